/*
 * Drives the launch screen. onCreate reads an optional shared-book JSON from an ACTION_SEND
 * intent, registers this activity with the Main application object and binds the views. With a
 * shared book, it runs an upgrade check through Main; checkForUpgrade then shows a force or
 * recommend prompt, or fetches that book's config. A successful fetch opens the book viewer after
 * a delay and finishes this screen. Without a shared book, it asks the database helper to refresh
 * recent offline books, and populateRecentEbooks fills a grid whose taps open a stored book.
 * sharedDto chooses the branch at each step, while the loading, failure, no-data, upgrade and
 * recent-book panels are toggled between.
 */
package telsavio.apps.eschoolshelves.SplashPackage;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.ObjectMapper;

import telsavio.apps.eschoolshelves.ApplicationDomainServicePackage.Objects.TelsavioAppDto;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.GetEBookConfigResponse;
import telsavio.apps.eschoolshelves.BuildConfig;
import telsavio.apps.eschoolshelves.CommonDtosPackage.SharedDto;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;
import telsavio.apps.eschoolshelves.Main;
import telsavio.apps.eschoolshelves.R;
import telsavio.apps.eschoolshelves.SplashPackage.RecentBooksPackage.RecentBooksGridViewAdapter;

import java.util.List;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LinearLayout failureContainerView;
    private LinearLayout loadingContainerView;
    private LinearLayout noDataContainerView;
    private Button retryButton;
    private Button updateButton;
    private Button updateRecommendButton;
    private Button closeButton;
    private Button continueButton;
    private Button exitButton;
    private Button testEBookButton;
    private TextView forceUpgradeTextView;
    private RelativeLayout forceUpgradeContainer;
    private TextView recommendUpgradeTextView;
    private RelativeLayout recommendUpgradeContainer;

    private TextView failureTextView;
    /**
     * Set only in onCreate, from a send intent whose SHARED_EBOOK_KEY extra parses. While it is
     * null, every later branch takes the recent-books or failure path instead of the shared-book
     * path.
     */
    private SharedDto sharedDto;

    /**
     * Read once from Main in onCreate and used to pick the localized upgrade message.
     */
    private String locale;

    private Main main;

    private GridView recentBooksGridView;
    /**
     * Null whenever no loader is shown; dismissLoader resets it so the next showLoader builds a
     * fresh dialog.
     */
    private Dialog loadingDialog = null;

    /**
     * Created by populateRecentEbooks only when books exist; it stays null after an empty list,
     * which onItemClick checks before reading a position.
     */
    private RecentBooksGridViewAdapter recentBooksGridViewAdapter;

    private RelativeLayout recentBooksGridContainerView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Window features must be requested before setContentView, otherwise Android throws at
        // this call.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow( ).setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );

        setContentView( R.layout.splash_activity_main_layout );

        main = ( Main )getApplication( );
        locale = main.getAppLocale( );
        // Registers this instance so callbacks from Main reach it. finishThisActivity and
        // onDestroy clear it again.
        main.setSplashActivity( this );
        Intent intent = getIntent( );
        String action = intent.getAction( );
        String type = intent.getType( );

        // Only a send intent that carries a MIME type is read as a shared book. A plain launch
        // skips this block, and main.onCreateInit is not called here.
        if( Intent.ACTION_SEND.equals( action ) && type != null ){
            String sharedDtoAsString = intent.getStringExtra( "SHARED_EBOOK_KEY" );
            if( sharedDtoAsString != null && !sharedDtoAsString.trim( ).equals( "" ) ){
                sharedDto = mapSharedDto( sharedDtoAsString );
            }
            main.onCreateInit( );
        }
        // Views must be bound before the branches below, since callCheckForUpgradeService and the
        // recent-book path change their visibility.
        initView( );

        // Any book viewer that is still open is finished before this screen goes on.
        if( main.getBookViewerActivity( ) != null ){
            main.getBookViewerActivity( ).finishThisActivity( );
        }

        if( sharedDto != null ){
            // The user row is stored only when the shared data carries a generated key.
            if( sharedDto.generatedUserKey != null )
                main.getDatabaseFunctions( ).insertOrUpdateUser( main, sharedDto );
            callCheckForUpgradeService( );
            testEBookButton.setVisibility( View.GONE );
        } else{
            main.getDatabaseFunctions( ).updateRecentOfflineEBookDBStates( this );
        }
    }

    /**
     * Reached from checkForUpgrade when no prompt is needed and from the continue button. The
     * recommend panel is set to GONE, so it no longer takes layout space.
     */
    public void continueUsualFlow( ){
        recommendUpgradeContainer.setVisibility( View.GONE );
        if( sharedDto != null ){
            callGetEBookConfigService( );
            testEBookButton.setVisibility( View.GONE );
        } else{
            main.getDatabaseFunctions( ).updateRecentOfflineEBookDBStates( this );
        }
    }

    /**
     * Shows only the loading panel before asking Main for the application domain data. The retry
     * button reruns this as well, even when nothing was shared.
     */
    public void callCheckForUpgradeService( ){
        loadingContainerView.setVisibility( View.VISIBLE );
        noDataContainerView.setVisibility( View.INVISIBLE );
        failureContainerView.setVisibility( View.INVISIBLE );
        forceUpgradeContainer.setVisibility( View.INVISIBLE );
        recommendUpgradeContainer.setVisibility( View.INVISIBLE );
        main.callGetApplicationDomainService( );
    }

    public void callGetEBookConfigService( ){
        loadingContainerView.setVisibility( View.VISIBLE );
        noDataContainerView.setVisibility( View.INVISIBLE );
        failureContainerView.setVisibility( View.INVISIBLE );
        // Needs sharedDto to be non-null. The final false separates this request from
        // launchTestEBook, which passes nulls and true.
        main.callGetEBookConfigService( sharedDto.userHashId, sharedDto.studentHashId, sharedDto.authToken, sharedDto.ebookNewName, false );
    }

    public SharedDto mapSharedDto( String sharedDtoAsString ){
        ObjectMapper objectMapper = new ObjectMapper( );
        SharedDto sharedDto = new SharedDto( );
        // If parsing fails, this returns null, and onCreate goes on as with nothing shared.
        try {
            sharedDto = objectMapper.readValue( sharedDtoAsString, SharedDto.class );
        }catch( Exception e ){
            e.printStackTrace( );
            sharedDto = null;
        }
        return sharedDto;
    }

    /**
     * Routes all button clicks to onClick and grid taps to onItemClick. Each id must exist in the
     * splash layout, or the listener calls below fail on a null view.
     */
    private void initView( ){
        failureContainerView = ( LinearLayout )findViewById( R.id.splash_failure_container );
        loadingContainerView = ( LinearLayout )findViewById( R.id.splash_loading_container );
        noDataContainerView = ( LinearLayout )findViewById( R.id.splash_no_data_container );
        closeButton = ( Button )findViewById( R.id.splash_close_button );
        updateButton = ( Button )findViewById( R.id.splash_update_button );
        updateRecommendButton = ( Button )findViewById( R.id.splash_recommend_update_button );
        continueButton = ( Button )findViewById( R.id.splash_continue_button );
        retryButton = ( Button )findViewById( R.id.splash_retry_button );
        exitButton = ( Button )findViewById( R.id.splash_no_data_exit_button );
        testEBookButton = ( Button )findViewById( R.id.splash_test_ebook_button );
        forceUpgradeTextView = ( TextView )findViewById( R.id.splash_force_upgrade_text_view );
        forceUpgradeContainer = ( RelativeLayout )findViewById( R.id.splash_force_upgrade_container );
        recommendUpgradeTextView = ( TextView )findViewById( R.id.splash_recommend_upgrade_text_view );
        recommendUpgradeContainer = ( RelativeLayout )findViewById( R.id.splash_recommend_upgrade_container );
        failureTextView = ( TextView )findViewById( R.id.splash_error_text_view );


        recentBooksGridView = ( GridView )findViewById( R.id.books_grid_view );
        recentBooksGridContainerView = ( RelativeLayout )findViewById( R.id.recent_books_grid_view_container );

        initializePrivacyPolicyView( );

        closeButton.setOnClickListener( this );
        updateButton.setOnClickListener( this );
        updateRecommendButton.setOnClickListener( this );
        continueButton.setOnClickListener( this );
        retryButton.setOnClickListener( this );
        exitButton.setOnClickListener( this );
        testEBookButton.setOnClickListener( this );
        recentBooksGridView.setOnItemClickListener( this );
    }

    private void initializePrivacyPolicyView( ){
        TextView privacyPolicyTextView = ( TextView )findViewById( R.id.privacy_policy_text_view );
        String text = "" + getString( R.string.privacy_policy_string );
        SpannableString spannable = new SpannableString( text );
        // The underline covers the whole string, from 0 to its length, so the label reads as a
        // link.
        spannable.setSpan( new UnderlineSpan( ), 0, spannable.length( ), 0 );
        privacyPolicyTextView.setText( spannable );
        privacyPolicyTextView.setOnClickListener( this );
    }

    public void onGetEBookConfigServiceSucceed(final boolean accessibleBook, final boolean expired) {
        handleActivitiesLaunch(accessibleBook, expired);
    }

    /**
     * Example: the message "Network error" is shown as "Network error. Try again later!".
     */
    public void onGetEBookConfigFailure( String errorMessage ){
        loadingContainerView.setVisibility( View.INVISIBLE );
        failureContainerView.setVisibility( View.VISIBLE );
        failureTextView.setText( errorMessage + ". Try again later!" );
    }


    /**
     * Waits 2000 ms before opening the viewer. The no-argument Handler binds to the calling
     * thread's Looper, so this must run on a thread that has one, such as the main thread.
     */
    public void handleActivitiesLaunch(final boolean accessibleBook, final boolean expired) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                launchBookViewerActivity(accessibleBook, expired);
            }
        }, 2000);
    }

    public void launchBookViewerActivity(boolean accessibleBook, boolean expired) {
        main.launchBookViewerActivity(accessibleBook, expired);
        // Finishing after the launch also clears this activity's registration in Main.
        finishThisActivity();
    }

    private void finishThisActivity( ){
        // Cleared before finish so Main stops holding this instance.
        main.setSplashActivity( null );
        this.finish( );
    }

    @Override
    public void onClick( View view ){
        // Two pairs of ids share an action: close and exit both finish the screen, and update and
        // recommend-update both open the store page.
        switch( view.getId( ) ){
            case R.id.splash_close_button:
            case R.id.splash_no_data_exit_button: {
                finishThisActivity( );
                break;
            }
            case R.id.splash_update_button:
            case R.id.splash_recommend_update_button: {
                goToPlayStore( );
                break;
            }
            case R.id.splash_continue_button: {
                continueUsualFlow( );
                break;
            }
            case R.id.splash_retry_button: {
                callCheckForUpgradeService( );
                break;
            }
            case R.id.splash_test_ebook_button: {
                launchTestEBook( );
                break;
            }
            case R.id.privacy_policy_text_view: {
                loadPrivacyPolicyUrl( );
                break;
            }
        }
    }

    public void launchTestEBook( ){
        loadingContainerView.setVisibility( View.VISIBLE );
        noDataContainerView.setVisibility( View.INVISIBLE );
        failureContainerView.setVisibility( View.INVISIBLE );
        // Null ids with true ask Main for the test book instead of a shared one, behind the same
        // loading panel.
        main.callGetEBookConfigService( null, null, null, null, true );
    }

    private void goToPlayStore( ){
        // Opens the app's store listing in whatever app handles ACTION_VIEW for that link.
        Intent intent = new Intent( Intent.ACTION_VIEW );
        intent.setData( Uri.parse( "https://play.google.com/store/apps/details?id=telsavio.apps.eschoolshelves" ) );
        startActivity( intent );
    }


    public void loadPrivacyPolicyUrl( ){
        main.openBrowser( "https://www.bookshelf-vendor.example/help/content-privacy.html" );
    }

    /**
     * When a book was shared, copies the user's auth token, hash ids and book name into the
     * response; otherwise the response goes on unchanged. Either way it is then handed to the
     * database helper along with Main.
     */
    public void fillAllFieldsBeforeInsert(GetEBookConfigResponse getEBookConfigResponse) {
        if (sharedDto != null) {
            getEBookConfigResponse.realmSet$authToken(sharedDto.authToken);
            getEBookConfigResponse.realmSet$userHashId(sharedDto.userHashId);
            getEBookConfigResponse.realmSet$studentHashId(sharedDto.studentHashId);
            getEBookConfigResponse.realmSet$ebookNewName(sharedDto.ebookNewName);
        }
        main.getDatabaseFunctions().deleteAllGetEBookConfigResponses(main, getEBookConfigResponse);
    }

    public void handleUpgradeCases( TelsavioAppDto telsavioAppDto, boolean forceUpdate ){
        loadingContainerView.setVisibility( View.INVISIBLE );
        noDataContainerView.setVisibility( View.INVISIBLE );
        failureContainerView.setVisibility( View.INVISIBLE );
        // A localized message from the dto is preferred. The application_needs_update string is
        // the fallback for either prompt.
        if( forceUpdate ){
            if( telsavioAppDto.forceUpdateMessage != null )
                forceUpdate( telsavioAppDto.forceUpdateMessage.getLocalizedFiledByLocal( locale ) );
            else
                forceUpdate( getString( R.string.application_needs_update_string ) );
        }else{
            if( telsavioAppDto.recommendedUpdateMessage != null )
                recommendUpdate( telsavioAppDto.recommendedUpdateMessage.getLocalizedFiledByLocal( locale ) );
            else
                recommendUpdate( getString( R.string.application_needs_update_string ) );
        }
    }

    private void forceUpdate( String message ){
        // Loading and recommend panels are set to GONE so only the force prompt remains.
        loadingContainerView.setVisibility( View.GONE );
        forceUpgradeContainer.setVisibility( View.VISIBLE );
        recommendUpgradeContainer.setVisibility( View.GONE );
        forceUpgradeTextView.setText( message );
    }

    private void recommendUpdate( String message ){
        // Mirrors forceUpdate, with the force panel removed and the recommend panel shown.
        loadingContainerView.setVisibility( View.GONE );
        forceUpgradeContainer.setVisibility( View.GONE );
        recommendUpgradeContainer.setVisibility( View.VISIBLE );
        recommendUpgradeTextView.setText( message );
    }

    /**
     * A failed upgrade check does not stop the user. With a shared book it goes straight on to
     * fetching that book's config; without one it shows the failure panel again.
     */
    public void handleCheckForUpgradeFailure( String errorMessage ){
        if( sharedDto != null )
            callGetEBookConfigService( );
        else
            onGetEBookConfigFailure( errorMessage );
    }

    public void populateRecentEbooks( ){
        List<OfflineEBookObjectDB> offlineEBookObjectDBList = main.getRecentOfflineEBookObjectDBList( );
        // A null or empty list both lead to the no-data panel with the test-book button, and the
        // grid container is hidden.
        if( offlineEBookObjectDBList == null || offlineEBookObjectDBList.isEmpty( ) ){
            loadingContainerView.setVisibility( View.INVISIBLE );
            noDataContainerView.setVisibility( View.VISIBLE );
            testEBookButton.setVisibility( View.VISIBLE );
            recentBooksGridContainerView.setVisibility( View.INVISIBLE );
        } else {
            for (OfflineEBookObjectDB offlineEBookObjectDB: offlineEBookObjectDBList) {
                // Each row maps its book config before the adapter receives it.
                offlineEBookObjectDB.mapBookConfigDto();
            }
            // A fresh adapter replaces any earlier one, so calling this twice shows the list once
            // rather than appending duplicates.
            recentBooksGridViewAdapter = new RecentBooksGridViewAdapter(this, R.layout.recent_ebook_grid_view_item_layout);

            recentBooksGridViewAdapter.addAll(offlineEBookObjectDBList);
            recentBooksGridView.setAdapter(recentBooksGridViewAdapter);
            loadingContainerView.setVisibility( View.INVISIBLE );
            noDataContainerView.setVisibility( View.INVISIBLE );
            testEBookButton.setVisibility( View.INVISIBLE );
            recentBooksGridContainerView.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the recent-books grid registers this listener.
        switch (parent.getId()) {
            case R.id.books_grid_view:
                // The loader shows first; without an adapter it is dismissed at once, because the
                // dialog cannot be cancelled by the user.
                showLoader();
                if( recentBooksGridViewAdapter != null ){
                    OfflineEBookObjectDB eBook = recentBooksGridViewAdapter.getItem( position );
                    GetEBookConfigResponse response = new GetEBookConfigResponse( );
                    // The stored book code becomes ebookNewName, the book is marked accessible,
                    // and its stored expired flag is kept.
                    response.realmSet$ebookNewName( eBook.realmGet$eBookCode( ) );
                    response.realmSet$accessibleBook( true );
                    response.realmSet$expired( eBook.realmGet$expired( ) );
                    // The tapped grid is passed along with the response and Main.
                    main.getDatabaseFunctions().deleteAllGetEBookConfigResponsesOnFailWithView(main, response,parent);
                }else{
                    dismissLoader();
                }
                break;
        }
    }

    public void showLoader() {
        // A new dialog is built when there is none or the current one is hidden. If one is already
        // showing, it is only shown again, so two quick taps still leave one loader.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loader_layout);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().getDecorView().setBackgroundResource(R.drawable.loader_container_background);
            loadingDialog.getWindow().setDimAmount(0f);
            loadingDialog.show();
        } else if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public void dismissLoader() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // An undismissed dialog would leak its window once the activity is destroyed.
        dismissLoader();
        // Cleared only while Main still points at this instance, so a newer splash registration is
        // left in place.
        if( main.getSplashActivity( ) == this )
            main.setSplashActivity( null );
        super.onDestroy();
    }

    /**
     * A null dto, or neither version above this build's version code, skips every prompt and
     * continues the normal flow.
     */
    public void checkForUpgrade(TelsavioAppDto telsavioAppDto) {
        // Example with version code 10: forceUpdateVersion 9 and appVersion 12 pass this test
        // because 12 > 10, while 9 and 10 fail it and continue.
        if (telsavioAppDto != null &&
                (telsavioAppDto.forceUpdateVersion > BuildConfig.VERSION_CODE || telsavioAppDto.appVersion > BuildConfig.VERSION_CODE)) {
            // A recommendation needs the force version to be below the app version and no higher
            // than this build. With version code 10, forceUpdateVersion 9 and appVersion 12 give a
            // recommendation, while 11 and 12, or 12 and 11, force the update.
            if( (telsavioAppDto.forceUpdateVersion < telsavioAppDto.appVersion) && (telsavioAppDto.forceUpdateVersion <= BuildConfig.VERSION_CODE) ){
                handleUpgradeCases(telsavioAppDto, false);
            }else{
                handleUpgradeCases(telsavioAppDto, true);
            }
        } else {
            continueUsualFlow();
        }
    }

}
