/*
 * Application object that, at startup, sets up Fresco image loading, the app language, a Realm
 * database and the system DownloadManager. Activities register themselves here and call into it.
 * Offline reading downloads one page at a time: downloadOfflineButtonClicked picks the first
 * missing page, continueDownloadingBook enqueues a single DownloadManager request, and
 * onDownloadComplete checks the finished id against the stored reference before handing off to
 * DatabaseFunctions. Thumbnails follow the same path with their own reference. The download and
 * bookmark methods use databaseFunctions directly, so initContentRealm must have run first, as
 * onCreateInit ensures.
 */
package telsavio.apps.eschoolshelves;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;

import telsavio.apps.eschoolshelves.AppUtils.FileUtils;
import telsavio.apps.eschoolshelves.AppUtils.WebServicesHandleClass;
import telsavio.apps.eschoolshelves.BookViewerPackage.BookMarksAdditionAndUpdateActivity;
import telsavio.apps.eschoolshelves.BookViewerPackage.BookViewerActivity;
import telsavio.apps.eschoolshelves.BookViewerPackage.Requests.SaveBookMarksRequest;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.GetEBookConfigResponse;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;
import telsavio.apps.eschoolshelves.DatabasePackage.DatabaseFunctions;
import telsavio.apps.eschoolshelves.DatabasePackage.DatabaseMigration;
import telsavio.apps.eschoolshelves.EnumsPackage.DownloadStates;
import telsavio.apps.eschoolshelves.GalleryViewerPackage.GalleryViewerActivity;
import telsavio.apps.eschoolshelves.SplashPackage.SplashActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class Main extends MultiDexApplication {
    /**
     * Two-letter language code, limited to ar, en, fr or ku by onCreateInit.
     */
    private String appLocale;
    /**
     * The activity fields are set through their setters; null means no such screen is registered,
     * and every callback checks for that before forwarding.
     */
    private BookMarksAdditionAndUpdateActivity bookMarksAdditionAndUpdateActivity;
    private BookViewerActivity bookViewerActivity;
    private Realm contentRealm;
    private DatabaseFunctions databaseFunctions;
    private GalleryViewerActivity galleryViewerActivity;
    DownloadManager manager;
    private SplashActivity splashActivity;
    private WebServicesHandleClass webServicesHandleClass;
    /**
     * DownloadManager id of the page download in flight, or -1 when none. Only one id is kept, so
     * each enqueue replaces the previous one.
     */
    long reference = -1;
    /**
     * Same as reference, but for the thumbnail download.
     */
    long thumbReference = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        // All startup work is in onCreateInit, a public method, so the app can be re-initialised
        // after launch.
        onCreateInit();
    }

    public void onCreateInit() {
        // Fresco is shut down before initialize so that calling onCreateInit a second time starts
        // from a fresh pipeline.
        if (Fresco.hasBeenInitialized()) {
            Fresco.shutDown();
        }
        Fresco.initialize(this);
        // Example: a device set to "de" falls to the default branch and gets "en", while "fr"
        // stays "fr".
        String language = Locale.getDefault().getLanguage();
        this.appLocale = language;
        // Supported languages keep the device locale; anything else falls back to English
        switch (language) {
            case "ar":
            case "en":
            case "fr":
            case "ku":
                break;
            default:
                this.appLocale = "en";
                break;
        }
        // Any open book viewer is finished before the database is reopened, so no viewer keeps
        // working with the Realm that initContentRealm is about to close.
        destroyActivities();
        initContentRealm();
        this.webServicesHandleClass = new WebServicesHandleClass(this);
        this.manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void destroyActivities() {
        if (this.bookViewerActivity != null) {
            this.bookViewerActivity.finishThisActivity();
        }
    }

    public String getAppLocale() {
        return this.appLocale;
    }

    /**
     * Tries Chrome first. If no Chrome activity exists, the package restriction is cleared and any
     * handler for the URL is used. If that also fails, the error is swallowed and nothing opens.
     */
    public void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage("com.android.chrome");
        // The browser-application-id extra is set to this package, so browsers that honour it can
        // reuse one window for links from this app.
        intent.putExtra("com.android.browser.application_id", getPackageName());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                intent.setPackage(null);
                startActivity(intent);
            } catch (Exception e2) {
            }
        }
    }

    public void callGetEBookConfigService(String userHashId, String studentHashId, String authToken, String ebookNewName, boolean isTest) {
        this.webServicesHandleClass.getEBookConfig(userHashId, studentHashId, authToken, ebookNewName, isTest);
    }

    public void callGetApplicationDomainService() {
        this.webServicesHandleClass.postGetApplicationDomainService();
    }

    /**
     * Writes the bookmarks to the local database through DatabaseFunctions, using the book's local
     * storage name.
     */
    public void callPostSaveBookMarks(SaveBookMarksRequest saveBookMarksRequest, String authToken, String ebookLocalStorage) {
        this.databaseFunctions.updateBookMarksInDatabase(this, ebookLocalStorage);
    }

    /**
     * Forwards the finished bookmark save to the bookmarks screen if one is registered, and
     * otherwise does nothing.
     */
    public void onUpdateBookMarksInDatabaseFinished() {
        if (this.bookMarksAdditionAndUpdateActivity != null) {
            this.bookMarksAdditionAndUpdateActivity.onSaveBookMarksSucceed();
        }
    }

    public void onGetEBookConfigServiceSucceed() {
    }

    public SplashActivity getSplashActivity() {
        return this.splashActivity;
    }

    public void setSplashActivity(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    public BookViewerActivity getBookViewerActivity() {
        return this.bookViewerActivity;
    }

    public void setBookViewerActivity(BookViewerActivity bookViewerActivity) {
        this.bookViewerActivity = bookViewerActivity;
    }

    public BookMarksAdditionAndUpdateActivity getBookMarksAdditionAndUpdateActivity() {
        return this.bookMarksAdditionAndUpdateActivity;
    }

    public void setBookMarksAdditionAndUpdateActivity(BookMarksAdditionAndUpdateActivity bookMarksAdditionAndUpdateActivity) {
        this.bookMarksAdditionAndUpdateActivity = bookMarksAdditionAndUpdateActivity;
    }

    public GalleryViewerActivity getGalleryViewerActivity() {
        return this.galleryViewerActivity;
    }

    public void setGalleryViewerActivity(GalleryViewerActivity galleryViewerActivity) {
        this.galleryViewerActivity = galleryViewerActivity;
    }

    /**
     * Both branches build the same configuration. When an instance is already open, it is closed
     * first so that no open handle is left behind. The schema version is the app version code, so
     * a new version code makes Realm run DatabaseMigration on the existing file.
     */
    public void initContentRealm() {
        if (this.contentRealm == null) {
            Realm.init(this);
            RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().name("contentRealm.realm").schemaVersion(BuildConfig.VERSION_CODE).migration(new DatabaseMigration()).build();
            this.contentRealm = Realm.getInstance(realmConfiguration);
        } else {
            this.contentRealm.close();
            Realm.init(this);
            RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().name("contentRealm.realm").schemaVersion(BuildConfig.VERSION_CODE).migration(new DatabaseMigration()).build();
            this.contentRealm = Realm.getInstance(realmConfiguration);
        }
        // DatabaseFunctions keeps the Realm it was built with, so it must be rebuilt after every
        // reopen, or it would keep the closed instance.
        initDatabaseFunctions();
    }

    public void initDatabaseFunctions() {
        this.databaseFunctions = new DatabaseFunctions(this.contentRealm);
    }

    public DatabaseFunctions getDatabaseFunctions() {
        return this.databaseFunctions;
    }

    public void setDatabaseFunctions(DatabaseFunctions databaseFunctions) {
        this.databaseFunctions = databaseFunctions;
    }

    /**
     * If no offline record exists for the current book, one is created and nothing is downloaded
     * on this call. Otherwise the page count on the record decides between resuming and marking
     * the book complete.
     */
    public void downloadOfflineButtonClicked() {
        OfflineEBookObjectDB offlineEBookObjectDB = getOfflineEBookObjectDB();
        if (offlineEBookObjectDB == null) {
            createAndInsertOfflineEbook(this);
            return;
        }
        offlineEBookObjectDB.mapBookConfigDto();
        // Downloaded pages are kept as strings of 1-based page numbers. Example: 5 pages with
        // {"1","2"} done gives a start page of 3. With an empty list, the scan never matches and
        // the start stays at page 1.
        if (offlineEBookObjectDB.realmGet$downloadedPagesIndexes().size() < offlineEBookObjectDB.pagesUrls.size()) {
            int startPageNumber = 1;
            for (int pageNumber = 1; pageNumber <= offlineEBookObjectDB.pagesUrls.size(); pageNumber++) {
                if (!offlineEBookObjectDB.realmGet$downloadedPagesIndexes().isEmpty() && !offlineEBookObjectDB.realmGet$downloadedPagesIndexes().contains(pageNumber + "")) {
                    startPageNumber = pageNumber;
                    break;
                }
            }
            updateEbookDownloadState(DownloadStates.bookDownloadInProgress);
            continueDownloadingBook(startPageNumber, offlineEBookObjectDB);
        } else if (offlineEBookObjectDB.realmGet$downloadedPagesIndexes().size() == offlineEBookObjectDB.pagesUrls.size()) {
            updateEbookDownloadState(DownloadStates.bookDownloadCompleted);
        }
    }

    /**
     * A non-null num only skips the scan for the first missing thumbnail, so the download restarts
     * at thumbnail 1. The number itself is never used as an index.
     */
    public void downloadThumbOfflineClicked(Integer num) {
        OfflineEBookObjectDB offlineEBookObjectDB = getOfflineEBookObjectDB();
        offlineEBookObjectDB.mapBookConfigDto();
        int startThumbNumber = 1;
        // Thumbnail progress is measured against pagesUrls, which assumes one thumbnail per page.
        if (num == null && offlineEBookObjectDB.realmGet$downloadedThumbsIndexes().size() < offlineEBookObjectDB.pagesUrls.size()) {
            for (int thumbNumber = 1; thumbNumber <= offlineEBookObjectDB.pagesUrls.size(); thumbNumber++) {
                if (!offlineEBookObjectDB.realmGet$downloadedThumbsIndexes().isEmpty() && !offlineEBookObjectDB.realmGet$downloadedThumbsIndexes().contains(thumbNumber + "")) {
                    startThumbNumber = thumbNumber;
                    break;
                }
            }
        }
        continueDownloadThumb(startThumbNumber, offlineEBookObjectDB);
    }

    /**
     * Returns null when no current book config is stored. Otherwise it looks up the offline record
     * by the book's new name.
     */
    public OfflineEBookObjectDB getOfflineEBookObjectDB() {
        GetEBookConfigResponse currentGetEBookConfigResponse = getDatabaseFunctions().getCurrentGetEBookConfigResponse();
        if (currentGetEBookConfigResponse != null) {
            return getDatabaseFunctions().getOfflineEBookObjectDB(currentGetEBookConfigResponse.realmGet$ebookNewName());
        }
        return null;
    }

    public List<OfflineEBookObjectDB> getRecentOfflineEBookObjectDBList() {
        return getDatabaseFunctions().getRecentOfflineEBookObjectDBList();
    }

    public void createAndInsertOfflineEbook(Context context) {
        getDatabaseFunctions().createAndInsertOfflineEbook(context);
    }

    public void createAndInsertInitialOfflineEbook(Context context, GetEBookConfigResponse getEBookConfigResponse) {
        getDatabaseFunctions().createAndInsertInitialOfflineEbook(context, getEBookConfigResponse);
    }

    /**
     * Enqueues only the requested page. The page count is checked again here, so a call after the
     * last page has been stored marks the book complete instead of downloading.
     */
    public void continueDownloadingBook(int pageNumber, OfflineEBookObjectDB offlineEBookObjectDB) {
        if (offlineEBookObjectDB.realmGet$downloadedPagesIndexes().size() < offlineEBookObjectDB.pagesUrls.size()) {
            updateEbookDownloadState(DownloadStates.bookDownloadInProgress);
            downloadImage(pageNumber, offlineEBookObjectDB);
        } else if (offlineEBookObjectDB.realmGet$downloadedPagesIndexes().size() == offlineEBookObjectDB.pagesUrls.size()) {
            updateEbookDownloadState(DownloadStates.bookDownloadCompleted);
        }
    }

    public void continueDownloadThumb(int thumbNumber, OfflineEBookObjectDB offlineEBookObjectDB) {
        // A null thumbnail index list counts as nothing downloaded yet, so the thumbnail is
        // requested.
        if (offlineEBookObjectDB.realmGet$downloadedThumbsIndexes() == null || offlineEBookObjectDB.realmGet$downloadedThumbsIndexes().size() < offlineEBookObjectDB.pagesUrls.size()) {
            downloadThumbImage(thumbNumber, offlineEBookObjectDB);
        }
    }

    /**
     * pageNumber is 1-based, so it is pagesUrls[pageNumber - 1]. The file name includes
     * lastUpdate, so a newer book version downloads to new names rather than reusing old files.
     * The folder is the book code with a leading dot under the app's external files dir.
     */
    public void downloadImage(int pageNumber, OfflineEBookObjectDB offlineEBookObjectDB) {
        FileUtils.createEbookFolder(this, offlineEBookObjectDB.realmGet$eBookCode());
        FileUtils.createEbookImagesFolder(this, offlineEBookObjectDB.realmGet$eBookCode());
        offlineEBookObjectDB.mapBookConfigDto();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(offlineEBookObjectDB.pagesUrls.get(pageNumber - 1)));
        // Hidden, so no system notification shows for each page.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setTitle("image_" + pageNumber + "_" + offlineEBookObjectDB.realmGet$lastUpdate() + ".png");
        request.setDestinationInExternalFilesDir(this, null, "." + offlineEBookObjectDB.realmGet$eBookCode() + File.separator + "Images" + File.separator + "image_" + pageNumber + "_" + offlineEBookObjectDB.realmGet$lastUpdate() + ".png");
        // The returned id is what onDownloadComplete compares against, so that a finished download
        // can be matched to this page.
        this.reference = this.manager.enqueue(request);
    }

    public void downloadThumbImage(int thumbNumber, OfflineEBookObjectDB offlineEBookObjectDB) {
        FileUtils.createEbookFolder(this, offlineEBookObjectDB.realmGet$eBookCode());
        FileUtils.createEbookThumbsFolder(this, offlineEBookObjectDB.realmGet$eBookCode());
        offlineEBookObjectDB.mapBookConfigDto();
        // thumbNumber is 1-based like page numbers, so it reads thumbsUrls at thumbNumber - 1.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(offlineEBookObjectDB.thumbsUrls.get(thumbNumber - 1)));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setTitle("Thumbs" + thumbNumber + "_" + offlineEBookObjectDB.realmGet$lastUpdate() + ".png");
        request.setDestinationInExternalFilesDir(this, null, "." + offlineEBookObjectDB.realmGet$eBookCode() + File.separator + "Thumbs" + File.separator + "thumb_" + thumbNumber + "_" + offlineEBookObjectDB.realmGet$lastUpdate() + ".png");
        // Kept apart from reference so that page and thumbnail completions can be told apart even
        // when both are pending.
        this.thumbReference = this.manager.enqueue(request);
    }

    /**
     * Only ids matching a stored reference are acted on, and each reference is reset to -1 after
     * success, so a late duplicate event for the same id is ignored. A failed page download sets
     * the error state. A failed thumbnail matches no branch and is ignored.
     */
    public void onDownloadComplete(DownloadStates downloadStates, long downloadId) {
        if (downloadStates.equals(DownloadStates.succeed) && this.reference == downloadId) {
            this.databaseFunctions.updateEBookDownloadArrayAndState(this);
            this.reference = -1L;
        } else if (downloadStates.equals(DownloadStates.failed) && this.reference == downloadId) {
            updateEbookDownloadState(DownloadStates.bookDownloadError);
        } else if (downloadStates.equals(DownloadStates.succeed) && this.thumbReference == downloadId) {
            this.databaseFunctions.updateEBookThumbDownloadArrayAndState(this);
            this.thumbReference = -1L;
        }
    }

    /**
     * Forwards progress to the book viewer's dialog, and does nothing when no viewer is
     * registered.
     */
    public void updateProgressInDialog(int downloadedPagesIndexesNumber, int allPagesNumber) {
        if (getBookViewerActivity() != null) {
            getBookViewerActivity().updateProgressInDialog(downloadedPagesIndexesNumber, allPagesNumber);
        }
    }

    public void updateEbookDownloadState(DownloadStates downloadStates) {
        this.databaseFunctions.updateOfflineEBookObjectDBDownloadState(this, downloadStates);
    }

    public void updateUserInterfaceByCase() {
        if (getBookViewerActivity() != null) {
            getBookViewerActivity().updateUserInterfaceByCase();
        }
    }

    /**
     * Cancels the page and thumbnail downloads still tracked. The greater-than-zero checks skip
     * the -1 "none" value.
     */
    public void stopDownload() {
        if (this.manager != null) {
            if (this.reference > 0) {
                this.manager.remove(this.reference);
            }
        }
        if (this.manager != null) {
            if (this.thumbReference > 0) {
                this.manager.remove(this.thumbReference);
            }
        }
    }

    @Override
    public void onTerminate() {
        stopDownload();
        super.onTerminate();
    }

    /**
     * Both branches pass the same access and expiry flags. When a viewer is already open, it is
     * finished first and the new one is started with NO_HISTORY, so it is not kept on the back
     * stack once the user leaves it.
     */
    public void launchBookViewerActivity(boolean isBookAccessible, boolean isBookExpired) {
        Intent intent;
        if (getBookViewerActivity() == null) {
            intent = new Intent(this, BookViewerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_BOOK_ACCESSIBLE", isBookAccessible);
            bundle.putBoolean("IS_BOOK_EXPIRED", isBookExpired);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            getBookViewerActivity().finishThisActivity();
            intent = new Intent(this, BookViewerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_BOOK_ACCESSIBLE", isBookAccessible);
            bundle.putBoolean("IS_BOOK_EXPIRED", isBookExpired);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        startActivity(intent);
    }

    /**
     * Returns false when no expiry date is stored. Otherwise it compares the expiry day with
     * today, with both times cleared to midnight.
     */
    public boolean checkIfExpired(GetEBookConfigResponse getEBookConfigResponse) {
        if (getEBookConfigResponse.realmGet$expiryDate() != null) {
            Calendar gregorianCalendar = new GregorianCalendar();
            Calendar gregorianCalendar2 = new GregorianCalendar();
            // Calendar fields 11 to 14 are hour of day, minute, second and millisecond, so this
            // clears today's time of day.
            gregorianCalendar.set(11, 0);
            gregorianCalendar.set(12, 0);
            gregorianCalendar.set(13, 0);
            gregorianCalendar.set(14, 0);
            gregorianCalendar2.set(1, getEBookConfigResponse.realmGet$expiryDate().realmGet$year());
            // Calendar months count from 0, so the stored month is used on that scale.
            gregorianCalendar2.set(2, getEBookConfigResponse.realmGet$expiryDate().realmGet$month());
            gregorianCalendar2.set(5, getEBookConfigResponse.realmGet$expiryDate().realmGet$day());
            gregorianCalendar2.set(11, 0);
            gregorianCalendar2.set(12, 0);
            gregorianCalendar2.set(13, 0);
            gregorianCalendar2.set(14, 0);
            // Expired only when the expiry day is strictly before today. An expiry equal to today
            // compares as 0 and is still valid, while one day earlier compares negative and is
            // expired.
            return gregorianCalendar2.compareTo(gregorianCalendar) < 0;
        }
        return false;
    }
}
