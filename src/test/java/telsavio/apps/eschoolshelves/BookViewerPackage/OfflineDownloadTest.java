/*
 * Drives the book viewer's offline-download dialog against the local server from AppHost, through
 * a full download: start, pause after the first page, resume into failure, retry to completion,
 * then delete. Robolectric's DownloadManager never fetches anything, so hostDownloads plays the
 * system's part: it copies each newly enqueued request's URI into its destination, sets its status
 * and broadcasts ACTION_DOWNLOAD_COMPLETE. The handled set carries state between hostDownloads
 * calls so that each download id is answered once. The helpers check the dialog's texts, the
 * stored status ordinal, the download icon's resource and the page files on disk.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import telsavio.apps.eschoolshelves.AppHost;
import telsavio.apps.eschoolshelves.AppUtils.FileUtils;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;
import telsavio.apps.eschoolshelves.EnumsPackage.DownloadStates;
import telsavio.apps.eschoolshelves.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {
    /**
     * Download ids already answered by hostDownloads. JUnit makes a new instance for each test, so
     * the set starts empty in every test.
     */
    private final Set<Long> handled = new HashSet<>();
    private BookViewerActivity viewer;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // Opened after the server starts. tearDown stops the server after each test.
        this.viewer = AppHost.openSharedBook("user-1", "token-1", "science-3");
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void downloadsPageByPagePausesFailsResumesAndDeletes() throws Exception {
        // The download icon opens customOfflineEBookDialog for the current book.
        this.viewer.findViewById(R.id.download_offline_image_view).performClick();
        assertTrue(this.viewer.customOfflineEBookDialog.isShowing());
        assertDialog(R.string.download_this_book);
        // In the "download this book" state the action button starts the download, which is stored
        // as in progress.
        click(R.id.ebook_state_action_button);
        assertDialog(R.string.downloading_book);
        assertStored(DownloadStates.bookDownloadInProgress);

        // This answers only the requests enqueued so far, which brings the progress to the first
        // of three pages.
        hostDownloads(true);
        assertProgress("1 / 3");
        // While downloading, the same action button pauses, and only page index "1" is kept in the
        // record.
        click(R.id.ebook_state_action_button);
        assertDialog(R.string.download_paused);
        assertStored(DownloadStates.bookDownloadPaused);
        assertEquals("[1]", record().realmGet$downloadedPagesIndexes().toString());
        assertNotNull(pageFile(1));

        click(R.id.ebook_state_action_button);
        assertDialog(R.string.downloading_book);
        // Every request made by the resume is failed, which must leave the book in the error state
        // with the error icon.
        List<String> fetched = hostDownloads(false);
        // Pause cancelled page 2 and thumb 2; resume asks for page 2 (and thumbs from 1) again.
        assertEquals(fetched.toString(), 2, fetched.size());
        assertTrue(fetched.toString(), fetched.get(0).endsWith("/pages/2.png"));
        assertStored(DownloadStates.bookDownloadError);
        assertIcon(R.drawable.ebook_download_error_state_button_icon);
        reopenDialog();
        assertDialog(R.string.download_error);

        // The action button on the error dialog retries. Each later hostDownloads call then
        // answers one more round of requests, so the progress goes from 2 / 3 to 3 / 3.
        click(R.id.ebook_state_action_button);
        hostDownloads(true);
        assertProgress("2 / 3");
        hostDownloads(true);
        assertProgress("3 / 3");
        assertStored(DownloadStates.bookDownloadCompleted);
        assertIcon(R.drawable.ebook_download_completed_state_button_icon);
        // The dialog left open follows: the finished book, with delete and close.
        assertDialog(R.string.book_downloaded);
        assertEquals(this.viewer.getString(R.string.delete_button_text), text(R.id.ebook_state_action_button));
        assertEquals(this.viewer.getString(R.string.close_button_text), text(R.id.ebook_state_passive_button));
        for (int page = 1; page <= 3; page++) {
            assertNotNull(pageFile(page));
        }
        reopenDialog();
        assertDialog(R.string.book_downloaded);

        // On a finished book the action button deletes. The record goes back to pending and no
        // page file is left for its lastUpdate.
        click(R.id.ebook_state_action_button);
        assertDialog(R.string.download_this_book);
        assertStored(DownloadStates.bookDownloadPending);
        assertIcon(R.drawable.ebook_download_pending_download_state_button_icon);
        for (int page = 1; page <= 3; page++) {
            assertNull(pageFile(page));
        }
    }

    /**
     * The host's part of every download the app has enqueued so far: fetch it into its destination
     * (or fail it), set its status, and broadcast its completion. Returns the fetched URLs, oldest first.
     */
    private List<String> hostDownloads(boolean succeed) throws Exception {
        DownloadManager manager = (DownloadManager) this.viewer.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowManager = shadowOf(manager);
        List<Long> ids = new ArrayList<>();
        // An empty Query matches every request the shadow manager holds, including requests
        // answered earlier, which the handled set filters out.
        Cursor cursor = manager.query(new DownloadManager.Query());
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            // All ids are collected before any broadcast, so requests the app enqueues while it
            // handles a completion wait for the next call.
            if (this.handled.add(id)) {
                ids.add(id);
            }
        }
        List<String> urls = new ArrayList<>();
        for (long id : ids) {
            ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowManager.getRequest(id));
            urls.add(request.getUri().toString());
            if (succeed) {
                // The destination is the file path the app set on the request. Its folder may not
                // exist yet, so it is created first.
                File destination = new File(request.getDestination().getPath());
                destination.getParentFile().mkdirs();
                try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                    Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // The status is set before the broadcast, so a query the app makes while handling the
            // broadcast sees the final result.
            request.setStatus(succeed ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
            this.viewer.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            AppHost.idle(0);
        }
        return urls;
    }

    private void click(int buttonId) {
        this.viewer.customOfflineEBookDialog.findViewById(buttonId).performClick();
        AppHost.idle(0);
    }

    private void reopenDialog() {
        // The dialog is dismissed and rebuilt from the icon, so its title reflects the stored
        // state rather than the dialog that was left open.
        this.viewer.dismissDialog();
        this.viewer.findViewById(R.id.download_offline_image_view).performClick();
    }

    private String text(int id) {
        return ((TextView) this.viewer.customOfflineEBookDialog.findViewById(id)).getText().toString();
    }

    private void assertDialog(int title) {
        assertEquals(this.viewer.getString(title), text(R.id.ebook_state_title_text_view));
    }

    private void assertProgress(String text) {
        assertEquals(text, text(R.id.ebook_download_progress_text_view));
    }

    private void assertStored(DownloadStates state) {
        // The record stores the status as the DownloadStates ordinal, so the comparison depends on
        // the enum's order.
        assertEquals(state.ordinal(), record().realmGet$downloadStatus());
    }

    private void assertIcon(int drawable) {
        ImageButton icon = this.viewer.findViewById(R.id.download_offline_image_view);
        // The shadow drawable reports the resource it was created from, which tells the state
        // icons apart.
        assertEquals(drawable, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    private OfflineEBookObjectDB record() {
        return this.viewer.getOfflineEBookObjectDB();
    }

    /**
     * The file is looked up by book code, page and the record's current lastUpdate. The tests read
     * null as "no file".
     */
    private Object pageFile(int page) {
        return FileUtils.getFileUriIfExists(this.viewer, record().realmGet$eBookCode(), page, record().realmGet$lastUpdate());
    }
}
