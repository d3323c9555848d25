/*
 * Launches SplashActivity through AppHost, either from the launcher or with a shared-book intent,
 * against a local server that a test may start, stop or restart with edited version data. It
 * checks which splash panel shows and what each button opens. The tests cover the no-data, failure
 * and retry panels, the recent-books grid, a refused share, opening a recent book offline, the
 * forced and recommended upgrade prompts with their user-record writes, releasing the splash after
 * Back, and the privacy link. tearDown stops the server after each test, and TemporaryFolder gives
 * each test its own copy of the server data. The helpers read views from the splash, from a grid
 * cell or from the viewer that was started.
 */
package telsavio.apps.eschoolshelves.SplashPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import telsavio.apps.eschoolshelves.AppHost;
import telsavio.apps.eschoolshelves.AppUtils.WebServicesHandleClass;
import telsavio.apps.eschoolshelves.BuildConfig;
import telsavio.apps.eschoolshelves.DatabaseObjects.UserObjectDB;
import telsavio.apps.eschoolshelves.DatabasePackage.DatabaseMigration;
import telsavio.apps.eschoolshelves.EnumsPackage.DownloadStates;
import telsavio.apps.eschoolshelves.Main;
import telsavio.apps.eschoolshelves.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Shared-book payload for user-1 with key-1 and no studentHashId. After the second upgrade
     * launch, the stored user must match it.
     */
    private static final String SHARED_SCIENCE = "{\"generatedUserKey\":\"key-1\",\"userHashId\":\"user-1\",\"authToken\":\"token-1\",\"ebookNewName\":\"science-3\"}";
    /**
     * Expected target of both the update and the recommended-update buttons.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=telsavio.apps.eschoolshelves";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private SplashActivity splash;

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    private void launch(Intent intent) {
        this.splash = AppHost.launchSplash(intent);
    }

    private void launchFromLauncher() {
        this.launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private int visibility(int id) {
        return this.splash.findViewById(id).getVisibility();
    }

    private void click(int id) {
        this.splash.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String viewerTitle(Activity viewer) {
        return text(viewer.getWindow().getDecorView(), R.id.toolbar_book_name_text_view);
    }

    /** The drawee controller's description names the image request's uri. */
    private static String thumbRequest(View cell) {
        return String.valueOf(((SimpleDraweeView) cell.findViewById(R.id.recent_ebook_grid_item_thumb_image_view)).getController());
    }

    private static Intent nextStarted() {
        // Pops the next intent started through the Main application, so each call returns a
        // different start.
        return shadowOf(AppHost.main()).getNextStartedActivity();
    }

    /** The user records, read back once from the stored file: just key-1's, with these values. */
    private static void assertOnlyUser(String userHashId, String studentHashId, String authToken) {
        // Opened with the same file name, VERSION_CODE as the schema version and the app's
        // migration, so it can read the file the app wrote.
        List<UserObjectDB> users = Realm.getInstance(new RealmConfiguration.Builder().name("contentRealm.realm").schemaVersion(BuildConfig.VERSION_CODE)
                .migration(new DatabaseMigration()).build()).where(UserObjectDB.class).findAll();
        assertEquals(1, users.size());
        assertEquals("key-1", users.get(0).realmGet$generatedUserKey());
        assertEquals(userHashId, users.get(0).realmGet$userHashId());
        assertEquals(studentHashId, users.get(0).realmGet$studentHashId());
        assertEquals(authToken, users.get(0).realmGet$authToken());
    }

    /** The stand-in's data with other version numbers in its application-domain answer. */
    private Path dataWithVersions(String forceUpdateVersion, String appVersion) throws Exception {
        Path dir = this.temp.newFolder().toPath();
        // Files.walk yields each directory before its contents, and copying a directory only
        // creates it empty, so folders exist before their files are copied. The root maps to dir
        // itself.
        try (Stream<Path> files = Files.walk(AppHost.DATA)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, dir.resolve(AppHost.DATA.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path app = dir.resolve("app.properties");
        // (?m) makes ^ and $ match at each line, so only the two property lines are rewritten.
        // Called with ("830000", "850000"), the file ends with forceUpdateVersion=830000 and
        // appVersion=850000.
        Files.writeString(app, Files.readString(app).replaceAll("(?m)^forceUpdateVersion=.*$", "forceUpdateVersion=" + forceUpdateVersion)
                .replaceAll("(?m)^appVersion=.*$", "appVersion=" + appVersion));
        return dir;
    }

    /** With nothing stored and no server, the failure panel shows; retry once it is back, then the test book. */
    @Test
    public void noDataPanelOpensTheTestBookAfterAFailureAndRetry() throws Exception {
        // Started and stopped: the app's server setting points at a port nobody listens on.
        AppHost.startServer();
        AppHost.stopServer();
        this.launchFromLauncher();
        // With nothing stored, only the no-data panel and its test-book button show.
        assertEquals(View.VISIBLE, visibility(R.id.splash_no_data_container));
        assertEquals(View.VISIBLE, visibility(R.id.splash_test_ebook_button));
        assertEquals(View.INVISIBLE, visibility(R.id.splash_loading_container));
        assertEquals(View.INVISIBLE, visibility(R.id.recent_books_grid_view_container));

        click(R.id.splash_test_ebook_button);
        // The request fails off the main thread, so the test polls until the failure panel
        // appears.
        AppHost.waitFor(() -> visibility(R.id.splash_failure_container) == View.VISIBLE);
        assertEquals("No internet connection. Try again later!", text(this.splash.getWindow().getDecorView(), R.id.splash_error_text_view));
        assertEquals(View.INVISIBLE, visibility(R.id.splash_no_data_container));
        // Retry with the server still down: the failure panel again.
        click(R.id.splash_retry_button);
        AppHost.waitFor(() -> visibility(R.id.splash_failure_container) == View.VISIBLE);
        assertEquals("No internet connection. Try again later!", text(this.splash.getWindow().getDecorView(), R.id.splash_error_text_view));

        AppHost.startServer();
        click(R.id.splash_retry_button);
        // Once the server is back, a retry returns to the no-data panel, and the test-book button
        // now opens the viewer.
        AppHost.waitFor(() -> visibility(R.id.splash_no_data_container) == View.VISIBLE);
        assertEquals(View.INVISIBLE, visibility(R.id.splash_failure_container));
        click(R.id.splash_test_ebook_button);
        assertEquals("Test Book", viewerTitle(AppHost.viewerStarted()));
    }

    /** Two opened books in the grid, with title, first-page thumb and state badge. */
    @Test
    public void recentBooksGridShowsTheStoredBooks() throws Exception {
        AppHost.startServer();
        AppHost.openSharedBook("user-1", "token-1", "science-3");
        AppHost.openTestBook();
        Main main = AppHost.main();
        // The test book's download is left running; the next start shows it paused.
        main.updateEbookDownloadState(DownloadStates.bookDownloadInProgress);
        // A local first-page thumb exists for science-3, so its cell must load that file. The test
        // book has none, so its cell asks the server.
        File thumb = new File(main.getExternalFilesDir(null), ".science-3/Thumbs/thumb_1_1000.png");
        thumb.getParentFile().mkdirs();
        thumb.createNewFile();

        this.launchFromLauncher();
        assertEquals(View.VISIBLE, visibility(R.id.recent_books_grid_view_container));
        assertEquals(View.INVISIBLE, visibility(R.id.splash_no_data_container));
        GridView grid = this.splash.findViewById(R.id.books_grid_view);
        // The two books are expected in the order they were opened: science-3 first, the test book
        // second.
        assertEquals(2, grid.getAdapter().getCount());
        View science = grid.getAdapter().getView(0, null, grid);
        View test = grid.getAdapter().getView(1, null, grid);
        assertEquals("Science 3", text(science, R.id.recent_ebook_grid_item_title_text_view));
        assertEquals("Test Book", text(test, R.id.recent_ebook_grid_item_title_text_view));
        assertTrue(thumbRequest(science).contains("uri=" + Uri.fromFile(thumb) + ","));
        assertTrue(thumbRequest(test).contains("uri=" + WebServicesHandleClass.serverUrl + "books/test-ebook/thumbs/1.jpg?100,"));
        // science-3 shows no state badge, while the test book's stored in-progress state shows as
        // paused.
        assertEquals(View.GONE, science.findViewById(R.id.recent_book_grid_item_state_container_view).getVisibility());
        assertEquals(View.VISIBLE, test.findViewById(R.id.recent_book_grid_item_state_container_view).getVisibility());
        assertEquals("Download paused", text(test, R.id.recent_book_grid_item_state_text_view));
    }

    /** A share the server refuses leaves the stored book's owner as it was. */
    @Test
    public void refusedShareKeepsTheStoredOwner() throws Exception {
        AppHost.startServer();
        AppHost.openSharedBook("user-1", "token-1", "science-3");
        // Same book, but with key-2 and a token the server rejects.
        this.launch(AppHost.sharedBookIntent("{\"generatedUserKey\":\"key-2\",\"userHashId\":\"user-2\",\"authToken\":\"wrong\",\"ebookNewName\":\"science-3\"}"));
        AppHost.waitFor(() -> visibility(R.id.splash_failure_container) == View.VISIBLE);
        assertEquals("Invalid credentials. Try again later!", text(this.splash.getWindow().getDecorView(), R.id.splash_error_text_view));
        // The offline record read through Main still names user-1 as the owner.
        assertEquals("user-1", AppHost.main().getDatabaseFunctions().getOfflineEBookObjectDB("science-3").realmGet$userHashId());
    }

    /** A tap on a recent book opens it in the viewer with no server. */
    @Test
    public void recentBookOpensWithoutServer() throws Exception {
        AppHost.startServer();
        AppHost.openSharedBook("user-1", "token-1", "science-3");
        AppHost.openTestBook();
        // The server stops before launch, so the grid and the viewer can only rely on stored data.
        AppHost.stopServer();

        this.launchFromLauncher();
        GridView grid = this.splash.findViewById(R.id.books_grid_view);
        // Position 0 is science-3. No item view is needed for the click.
        grid.performItemClick(null, 0, 0);
        assertEquals("Science 3", viewerTitle(AppHost.viewerStarted()));
    }

    /**
     * The store links: a forced update stops the shared book, a recommended one lets it
     * through. Each share writes its user's record; the same key again updates it in place.
     */
    @Test
    public void sharedBookShowsTheUpgradePrompts() throws Exception {
        // Both edited servers report appVersion 850000. forceUpdateVersion 850000 must force the
        // update, while 830000 must only recommend it.
        AppHost.startServer(this.dataWithVersions("850000", "850000"));
        this.launch(AppHost.sharedBookIntent("{\"generatedUserKey\":\"key-1\",\"userHashId\":\"user-2\",\"studentHashId\":\"student-2\",\"authToken\":\"token-2\",\"ebookNewName\":\"science-3\"}"));
        // The user record is checked before the prompt is awaited, so it is written as soon as the
        // share is received.
        assertOnlyUser("user-2", "student-2", "token-2");
        AppHost.waitFor(() -> visibility(R.id.splash_force_upgrade_container) == View.VISIBLE);
        assertEquals("This version is no longer supported. Please update the app.",
                text(this.splash.getWindow().getDecorView(), R.id.splash_force_upgrade_text_view));
        assertEquals(View.GONE, visibility(R.id.splash_recommend_upgrade_container));
        // Under a forced update the test-book button is hidden as well, so the only ways out are
        // the update and close buttons.
        assertEquals(View.GONE, visibility(R.id.splash_test_ebook_button));
        click(R.id.splash_update_button);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
        click(R.id.splash_close_button);
        assertTrue(this.splash.isFinishing());

        AppHost.startServer(this.dataWithVersions("830000", "850000"));
        // The same key-1 arrives with user-1, token-1 and no studentHashId. The single record must
        // be overwritten to those values, with studentHashId left null.
        this.launch(AppHost.sharedBookIntent(SHARED_SCIENCE));
        AppHost.waitFor(() -> visibility(R.id.splash_recommend_upgrade_container) == View.VISIBLE);
        assertEquals("A new version is available. Update now?",
                text(this.splash.getWindow().getDecorView(), R.id.splash_recommend_upgrade_text_view));
        assertEquals(View.GONE, visibility(R.id.splash_force_upgrade_container));
        click(R.id.splash_recommend_update_button);
        assertEquals(STORE, nextStarted().getDataString());
        // Under the recommendation, Continue goes on to open the shared book.
        click(R.id.splash_continue_button);
        assertEquals("Science 3", viewerTitle(AppHost.viewerStarted()));
        assertOnlyUser("user-1", null, "token-1");
    }

    /** A splash left with Back is no longer the one Main's callbacks reach. */
    @Test
    public void splashLeftWithBackIsReleased() {
        // Built directly rather than through AppHost, so that its lifecycle can be driven step by
        // step.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        assertSame(controller.get(), AppHost.main().getSplashActivity());
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        // Back alone is not enough. The activity is also taken through pause, stop and destroy
        // before Main's reference is checked.
        controller.pause().stop().destroy();
        assertNull(AppHost.main().getSplashActivity());
    }

    /** The privacy link opens the policy page in a browser. */
    @Test
    public void privacyPolicyLinkOpensThePolicyPage() {
        this.launchFromLauncher();
        assertEquals("Privacy policy", text(this.splash.getWindow().getDecorView(), R.id.privacy_policy_text_view));
        // The link must start an ACTION_VIEW intent for the policy page.
        click(R.id.privacy_policy_text_view);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.bookshelf-vendor.example/help/content-privacy.html", intent.getDataString());
    }
}
