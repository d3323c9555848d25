/*
 * Tests the storage layer through Main and a SplashActivity without a server. Config responses are
 * built in memory and stored with fillAllFieldsBeforeInsert, then read back through
 * DatabaseFunctions. The tests cover one offline record per accessible book and the needs-update
 * path, bookmarks and stroke annotations surviving onCreateInit, download records kept page by
 * page that resume after a relaunch, removal of another version's files, and the expiry-day
 * boundary. openSplash must run first, because store reaches the activity through
 * main.getSplashActivity().
 */
package telsavio.apps.eschoolshelves.DatabasePackage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import telsavio.apps.eschoolshelves.AppUtils.FileUtils;
import telsavio.apps.eschoolshelves.BookViewerPackage.Requests.SaveBookMarksRequest;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.EBookLocalStorageDto;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.EBookLocalStorageHolder;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.ExpiryDate;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.GetEBookConfigResponse;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;
import telsavio.apps.eschoolshelves.DatabaseObjects.PageAnnotationObjectDB;
import telsavio.apps.eschoolshelves.EnumsPackage.DownloadStates;
import telsavio.apps.eschoolshelves.Main;
import telsavio.apps.eschoolshelves.SplashPackage.SplashActivity;
import telsavio.burhanrashid52.ShapesContainerDB;

import io.realm.RealmList;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Main main;

    @Before
    public void openSplash() {
        this.main = (Main) RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so Main holds it as its
        // splash activity (compare splashLeftWithBackIsReleased).
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** What the content server's config answer maps to: a 3-page book. */
    private static GetEBookConfigResponse config(String code, String lastUpdate) {
        GetEBookConfigResponse response = new GetEBookConfigResponse();
        response.realmSet$ebookNewName(code);
        response.realmSet$accessibleBook(true);
        response.realmSet$lastUpdate(lastUpdate);
        String pages = "";
        for (int n = 1; n <= 3; n++) {
            pages += (n > 1 ? "," : "") + "{\"url\":\"http://127.0.0.1/" + code + "/pages/" + n + ".png\",\"bookEditorDtos\":[]}";
        }
        response.realmSet$bookConfig("{\"title\":\"T\",\"totalPageCount\":3,\"thumbPath\":\"http://127.0.0.1/t/\",\"pages\":[" + pages + "]}");
        return response;
    }

    private void store(GetEBookConfigResponse response) {
        this.main.getSplashActivity().fillAllFieldsBeforeInsert(response);
    }

    private OfflineEBookObjectDB record(String code) {
        return this.main.getDatabaseFunctions().getOfflineEBookObjectDB(code);
    }

    @Test
    public void configIsReplacedAndEachBookGetsOneRecord() {
        GetEBookConfigResponse first = config("a", "1");
        // Storing the same code twice must replace the config: the first managed object becomes
        // invalid, one recent record remains and its completed status survives.
        store(first);
        // updateEbookDownloadState and downloadOfflineButtonClicked act on the book stored most
        // recently.
        this.main.updateEbookDownloadState(DownloadStates.bookDownloadCompleted);
        store(config("a", "1"));
        assertFalse(first.isValid());
        assertEquals(1, this.main.getRecentOfflineEBookObjectDBList().size());
        assertEquals(DownloadStates.bookDownloadCompleted.ordinal(), record("a").realmGet$downloadStatus());

        store(config("b", "1"));
        GetEBookConfigResponse closed = config("c", "1");
        // A book that is not accessible still becomes the current config but gets no offline
        // record, so the recent list holds only a and b.
        closed.realmSet$accessibleBook(false);
        store(closed);
        assertEquals("c", this.main.getDatabaseFunctions().getCurrentGetEBookConfigResponse().realmGet$ebookNewName());
        assertNull(record("c"));
        assertEquals(2, this.main.getRecentOfflineEBookObjectDBList().size());

        // A newer version over the downloaded book: the old one stays readable until downloaded again.
        store(config("a", "2"));
        OfflineEBookObjectDB a = record("a");
        assertEquals(DownloadStates.bookNeedsUpdate.ordinal(), a.realmGet$downloadStatus());
        assertEquals("1", a.realmGet$lastUpdate());
        this.main.downloadOfflineButtonClicked();
        // a is not fetched again after the click. The managed Realm object shows the new
        // lastUpdate and status on its own.
        assertEquals("2", a.realmGet$lastUpdate());
        assertEquals(DownloadStates.bookDownloadInProgress.ordinal(), a.realmGet$downloadStatus());
    }

    @Test
    public void bookmarksAndStrokesAreStoredPerBookAndPage() throws Exception {
        store(config("a", "1"));
        EBookLocalStorageDto marks = new EBookLocalStorageDto();
        // The storage keys follow the pattern eBook-<code>-BookMarks and
        // eBook-<code>-BookMarkPages. The marks value gives each page its colour: page 2 red, page
        // 3 green.
        marks.storageUrl = "eBook-a-BookMarks";
        marks.storageValue = "[{\"text\":\"x\",\"page\":2,\"color\":\"#FF0000\"},{\"text\":\"y\",\"page\":3,\"color\":\"#00FF00\"}]";
        EBookLocalStorageDto pages = new EBookLocalStorageDto();
        pages.storageUrl = "eBook-a-BookMarkPages";
        pages.storageValue = "[2,3]";
        // The bookmarks screen refreshes only storageValue and leaves this array as it was.
        pages.bookMarkPagesStorageValueArray = new Integer[]{9};
        // The pair is sent as one JSON array string, together with an empty request and a null
        // second argument.
        this.main.callPostSaveBookMarks(new SaveBookMarksRequest(), null, new ObjectMapper().writeValueAsString(Arrays.asList(marks, pages)));

        RealmList<ShapesContainerDB> shapes = new RealmList<>();
        for (String points : new String[]{"1,1;2,2", "3,3;4,4"}) {
            ShapesContainerDB shape = new ShapesContainerDB();
            shape.realmSet$points(points);
            shapes.add(shape);
        }
        DatabaseFunctions db = this.main.getDatabaseFunctions();
        db.insertOrUpdatePageAnnotationObjectDB(shapes, "@@a@@1", 1, "a", null, null);
        shapes.remove(0);
        // The same key again with one shape removed must replace the page's shapes rather than
        // append to them, which leaves only "3,3;4,4".
        db.insertOrUpdatePageAnnotationObjectDB(shapes, "@@a@@1", 1, "a", null, null);

        // The app is re-initialised and the functions object is fetched again, so the checks read
        // what was stored rather than what was held in memory.
        this.main.onCreateInit();
        db = this.main.getDatabaseFunctions();
        for (EBookLocalStorageHolder holder : new EBookLocalStorageHolder[]{db.getCurrentGetEBookConfigResponse(), record("a")}) {
            holder.mapEBookLocalStorageDto();
            assertEquals(Map.of(2, "#FF0000", 3, "#00FF00"), holder.getPagesWithColors());
            // The array must come from the stored value "[2,3]", not from the 9 put in the
            // request.
            assertArrayEquals(new Integer[]{2, 3}, holder.getBookMarksPagesLocalStorage().bookMarkPagesStorageValueArray);
        }
        PageAnnotationObjectDB page = db.getPageAnnotationObjectDB("a", 1);
        assertEquals(1, page.realmGet$shapes().size());
        assertEquals("3,3;4,4", page.realmGet$shapes().get(0).realmGet$points());
        // Only page 1 got strokes, so page 0 has no record.
        assertNull(db.getPageAnnotationObjectDB("a", 0));
        db.deleteAllAnnotationsInThisPage(1, "a", null, "@@a@@1");
        assertNull(db.getPageAnnotationObjectDB("a", 1));
        // After the delete, the page object read earlier is no longer valid.
        assertFalse(page.isValid());
    }

    private void complete(long id) {
        // The completion is reported directly instead of by broadcast, and the main looper is
        // idled so any work it posts runs before the asserts.
        this.main.onDownloadComplete(DownloadStates.succeed, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadIsStoredPageByPageAndResumesAfterRelaunch() throws Exception {
        store(config("a", "1"));
        ShadowDownloadManager downloads = shadowOf((DownloadManager) this.main.getSystemService(Context.DOWNLOAD_SERVICE));
        this.main.downloadOfflineButtonClicked();
        long id = 0;
        // Request ids keep counting across tests.
        while (downloads.getRequest(id) == null && id < 1000) {
            id++;
        }
        assertEquals("http://127.0.0.1/a/pages/1.png", shadowOf(downloads.getRequest(id)).getUri().toString());
        // The host's part: the page lands where the request says, then completes.
        File page1 = new File(shadowOf(downloads.getRequest(id)).getDestination().getPath());
        // An empty file is enough: only the file's presence is checked, through
        // getFileUriIfExists.
        page1.createNewFile();
        complete(id);
        assertEquals(List.of("1"), record("a").realmGet$downloadedPagesIndexes());
        assertNotNull(FileUtils.getFileUriIfExists(this.main, "a", 1, "1"));
        assertNull(FileUtils.getFileUriIfExists(this.main, "a", 2, "1"));

        // Killed while page 2 downloads; the next start finds the book paused, resumable at page 2.
        this.main.onCreateInit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(DownloadStates.bookDownloadPaused.ordinal(), record("a").realmGet$downloadStatus());
        this.main.downloadOfflineButtonClicked();
        // id + 1 was the page 2 request left from before the restart, so the resumed page 2 is id
        // + 2 and page 3 follows as id + 3.
        assertEquals("http://127.0.0.1/a/pages/2.png", shadowOf(downloads.getRequest(id + 2)).getUri().toString());
        // No files are created for pages 2 and 3, yet both are recorded. The index list follows
        // the completion calls alone.
        complete(id + 2);
        complete(id + 3);
        assertEquals(List.of("1", "2", "3"), record("a").realmGet$downloadedPagesIndexes());
        assertEquals(DownloadStates.bookDownloadCompleted.ordinal(), record("a").realmGet$downloadStatus());

        // Opening the viewer removes an earlier version's files only.
        File old = new File(page1.getParentFile(), "image_1_0.png");
        File oldThumb = new File(FileUtils.createEbookThumbsFolder(this.main, "a"), "thumb_1_0.png");
        old.createNewFile();
        oldThumb.createNewFile();
        // Files for another lastUpdate go, while page1, written for the record's lastUpdate "1",
        // must stay.
        FileUtils.deleteFilesIfExist(this.main, "a");
        assertFalse(old.exists() || oldThumb.exists());
        assertTrue(page1.exists());
    }

    @Test
    public void expiredOnlyAfterTheExpiryDay() {
        GetEBookConfigResponse response = config("a", "1");
        // A response with no expiry date set counts as not expired.
        assertFalse(this.main.checkIfExpired(response));
        Calendar day = Calendar.getInstance();
        response.realmSet$expiryDate(expiryDate(day));
        assertFalse(this.main.checkIfExpired(response));
        // Yesterday's date: expiry starts only once the expiry day has passed, so today's date
        // above still passes.
        day.add(Calendar.DAY_OF_MONTH, -1);
        response.realmSet$expiryDate(expiryDate(day));
        assertTrue(this.main.checkIfExpired(response));
    }

    private static ExpiryDate expiryDate(Calendar day) {
        ExpiryDate expiryDate = new ExpiryDate();
        expiryDate.realmSet$year(day.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based (January is 0) and is stored unchanged. If checkIfExpired
        // read it as one-based, today's date would fall a month earlier and the check above would
        // fail.
        expiryDate.realmSet$month(day.get(Calendar.MONTH));
        expiryDate.realmSet$day(day.get(Calendar.DAY_OF_MONTH));
        return expiryDate;
    }
}
