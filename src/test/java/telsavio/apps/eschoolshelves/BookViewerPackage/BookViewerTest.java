/*
 * Checks the book viewer on the test book from the local content server and on shared books. It
 * covers moving between pages by arrows, thumbnails and the go-to-page sheet, as well as pinch
 * zoom, full screen, rotation, and the expired and invalid views. setUp starts the server for
 * every test and tearDown stops it. Each test opens a book through AppHost and usually shows its
 * window, since the page image loads only once the window is shown. The helpers wait for both the
 * "n / 3" label and the pager item, because both change only after a click has been processed.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telsavio.apps.eschoolshelves.AppHost;
import telsavio.apps.eschoolshelves.BookViewerPackage.Fragments.BookViewerFragment;
import telsavio.apps.eschoolshelves.R;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BookViewerTest {
    /**
     * The activity under test; each test sets it before the helpers use it.
     */
    private BookViewerActivity viewer;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /**
     * Opens the test book, shows its window and waits until page 1 is current.
     */
    private void openTestBook() {
        this.viewer = AppHost.openTestBook();
        AppHost.showWindow(this.viewer);
        this.waitForPage(1);
    }

    /**
     * The label is one-based and the pager zero-based, so page 2 means pager item 1.
     */
    private void waitForPage(int page) {
        AppHost.waitFor(() -> (page + " / 3").equals(this.viewer.pageNumberTextView.getText().toString())
                && this.viewer.viewPager.getCurrentItem() == page - 1);
    }

    private int visibility(int id) {
        return this.viewer.findViewById(id).getVisibility();
    }

    /**
     * Clicks, then idles 100 ms so the work the click posts can run.
     */
    private void click(int id) {
        this.viewer.findViewById(id).performClick();
        AppHost.idle(100);
    }

    /**
     * Builds a multi-touch event from flat x,y pairs, one pointer per pair, with ids 0 upward; the
     * count is xy.length / 2, so an odd last value is ignored. For example (150, 300, 250, 400)
     * gives two pointers.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Title, page image, pinch zoom, label, arrows that hide at the ends, go-to-page clamped to the last page. */
    @Test
    public void readsTheTestBookPageByPage() {
        this.openTestBook();
        assertEquals("Test Book", ((TextView) this.viewer.findViewById(R.id.toolbar_book_name_text_view)).getText().toString());
        assertEquals(3, this.viewer.viewPager.getAdapter().getItemCount());
        // The page image comes from the stand-in server (the book is not downloaded).
        AppHost.waitFor(() -> this.viewer.bookViewerFragmentsAdapter.currentBookViewerFragment.imageInfoGlobal != null);
        // Two fingers moving apart zoom the page in.
        ViewGroup page = this.viewer.bookViewerFragmentsAdapter.currentBookViewerFragment.getView().findViewById(R.id.frame_layout);
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150, 300));
        // The second finger goes down as pointer index 1, which is shifted into the action's index
        // bits.
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 300, 250, 400));
        // Each move spreads both fingers by 50 more on each axis: with d = 150 they sit at (0,150)
        // and (400,550), 400 apart on each axis against 100 at the start.
        for (int d = 50; d <= 150; d += 50) {
            page.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150 - d, 300 - d, 250 + d, 400 + d));
        }
        // Pointer 1 lifts first, then pointer 0 with the final UP.
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 150, 400, 550));
        page.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 150));
        // The scale is read from the frame's first child, and the spread must take it past 1.5.
        assertTrue(page.getChildAt(0).getScaleX() > 1.5f);

        click(R.id.full_screen_image_view);
        // In full screen the label is visible, and tapping it opens the go-to-page sheet.
        click(R.id.page_number_text_view);
        assertEquals(View.VISIBLE, visibility(R.id.go_to_page_bottom_sheet));
        assertEquals(View.INVISIBLE, visibility(R.id.go_to_previous_page_arrow_image_view));
        // The sheet shows the total page count, 3.
        assertEquals("3", ((TextView) this.viewer.findViewById(R.id.page_number_bottom_sheet_text_view)).getText().toString());
        click(R.id.go_to_next_page_arrow_image_view);
        this.waitForPage(2);
        click(R.id.go_to_next_page_arrow_image_view);
        this.waitForPage(3);
        // On the last page the next arrow hides; on page 2 both arrows show again.
        assertEquals(View.INVISIBLE, visibility(R.id.go_to_next_page_arrow_image_view));
        click(R.id.go_to_previous_page_arrow_image_view);
        this.waitForPage(2);
        assertEquals(View.VISIBLE, visibility(R.id.go_to_previous_page_arrow_image_view));

        // A page past the end is clamped: 9 leads to page 3, and the field is rewritten to 3.
        this.viewer.pageNumberBottomSheetEditText.setText("9");
        this.viewer.pageNumberBottomSheetEditText.onEditorAction(EditorInfo.IME_ACTION_GO);
        this.waitForPage(3);
        assertEquals("3", this.viewer.pageNumberBottomSheetEditText.getText().toString());
    }

    /** A page left before its image arrives shows it, with its layers, once it is back. */
    @Test
    public void pageLeftBeforeItsImageArrivesShowsItWhenBack() {
        // The window is not shown yet, so no image loads.
        this.viewer = AppHost.openTestBook();
        // Page 1 is current but has no image yet, because there is no window.
        this.waitForPage(1);
        // Keeps the first page's fragment so the test can check it after leaving that page.
        BookViewerFragment first = this.viewer.bookViewerFragmentsAdapter.currentBookViewerFragment;
        click(R.id.go_to_next_page_arrow_image_view);
        this.waitForPage(2);
        AppHost.showWindow(this.viewer);
        // The first page's image arrives while page 2 is on screen.
        AppHost.waitFor(() -> first.imageInfoGlobal != null);
        click(R.id.go_to_previous_page_arrow_image_view);
        this.waitForPage(1);
        // Once page 1 is back, its loader must hide, which shows the image that arrived while away
        // was applied.
        AppHost.waitFor(() -> first.getView().findViewById(R.id.gallery_loader_container_view).getVisibility() == View.GONE);
    }

    /** Turning the phone keeps the viewer, its page and its arrows. */
    @Test
    public void rotationKeepsTheViewer() {
        this.openTestBook();
        click(R.id.go_to_next_page_arrow_image_view);
        this.waitForPage(2);
        // Adds the landscape qualifier and sends a configuration change; the same activity
        // instance must survive, and its arrows must still work.
        RuntimeEnvironment.setQualifiers("+land");
        AppHost.viewerController.configurationChange();
        assertSame(this.viewer, AppHost.viewerController.get());
        click(R.id.go_to_next_page_arrow_image_view);
        this.waitForPage(3);
    }

    /** An expired book opens the expired view instead of pages. */
    @Test
    public void expiredBookShowsTheExpiredView() {
        // history-5 opened by user-1 must show the expired view instead of pages.
        this.viewer = AppHost.openSharedBook("user-1", "token-1", "history-5");
        assertEquals(View.VISIBLE, visibility(R.id.invalid_book_container_relative_view));
        assertEquals(View.GONE, visibility(R.id.book_container_relative_view));
        assertEquals(View.GONE, visibility(R.id.primary_actions_bottom_sheet));
        assertEquals(this.viewer.getString(R.string.expired_book), ((TextView) this.viewer.findViewById(R.id.invalid_book_text_view)).getText().toString());
    }

    /** A book the user may not open shows the invalid view. */
    @Test
    public void inaccessibleBookShowsTheInvalidView() {
        // user-2 may not open science-3, which user-1 can open in the bookmark test.
        this.viewer = AppHost.openSharedBook("user-2", "token-2", "science-3");
        assertEquals(View.VISIBLE, visibility(R.id.invalid_book_container_relative_view));
        assertEquals(View.GONE, visibility(R.id.book_container_relative_view));
        assertEquals(this.viewer.getString(R.string.invalid_book), ((TextView) this.viewer.findViewById(R.id.invalid_book_text_view)).getText().toString());
        // Only the message and the close button: no download, no full screen.
        assertEquals(View.GONE, visibility(R.id.download_offline_image_view));
        assertEquals(View.GONE, visibility(R.id.full_screen_image_view));
    }

    /**
     * The string form of Fresco's controller names its request's uri, which tells where a thumb
     * loads from.
     */
    private static String thumbRequest(RecyclerView thumbs, int position) {
        SimpleDraweeView thumb = thumbs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumb_image_view);
        return String.valueOf(thumb.getController());
    }

    /** One thumb a page (a downloaded one from its file), the current one selected, a tap moves the pager. */
    @Test
    public void thumbnailStripMovesToTheTappedPage() throws Exception {
        this.openTestBook();
        // Page 2's thumb as the offline download stores it.
        File thumbsFolder = new File(this.viewer.getExternalFilesDir(null), ".test-ebook/Thumbs");
        thumbsFolder.mkdirs();
        // An empty file named thumb_<page>_<lastUpdate>.png in the book's hidden Thumbs folder
        // under the external files directory is enough for page 2's thumb to load from disk.
        new File(thumbsFolder, "thumb_2_" + this.viewer.offlineEBookObjectDB.realmGet$lastUpdate() + ".png").createNewFile();
        click(R.id.show_hide_thumbs_bottom_sheet_item);
        RecyclerView thumbs = this.viewer.findViewById(R.id.thumbs_recycler_view);
        assertEquals(View.VISIBLE, thumbs.getVisibility());
        // One thumb for each of the three pages.
        AppHost.waitFor(() -> thumbs.getChildCount() == 3);
        // The thumb of the current page, page 1, is selected.
        assertTrue(thumbs.findViewHolderForAdapterPosition(0).itemView.isSelected());
        // Fresco's controller names its request's uri: the server's thumb, or the stored file.
        assertTrue(thumbRequest(thumbs, 0).contains("uri=http://127.0.0.1:"));
        assertTrue(thumbRequest(thumbs, 1).contains("uri=file:///") && thumbRequest(thumbs, 1).contains("thumb_2_"));

        // Tapping the third thumb moves the pager to page 3, and the selection follows it.
        thumbs.findViewHolderForAdapterPosition(2).itemView.performClick();
        this.waitForPage(3);
        AppHost.waitFor(() -> thumbs.findViewHolderForAdapterPosition(2).itemView.isSelected()
                && !thumbs.findViewHolderForAdapterPosition(0).itemView.isSelected());

        click(R.id.show_hide_thumbs_bottom_sheet_item);
        assertEquals(View.GONE, thumbs.getVisibility());
    }

    /** Full screen hides the bars and shows the label; exit brings the bars back. */
    @Test
    public void fullScreenHidesAndExitShowsTheBars() {
        this.openTestBook();
        // The test book is a demo book: no download button.
        assertEquals(View.GONE, visibility(R.id.download_offline_image_view));
        // Outside full screen the label stays invisible but still takes up its space.
        assertEquals(View.INVISIBLE, visibility(R.id.page_number_text_view));

        // Full screen hides the toolbar and the bottom sheet and shows the exit button and the
        // label.
        click(R.id.full_screen_image_view);
        assertEquals(View.GONE, visibility(R.id.toolbar));
        assertEquals(View.GONE, visibility(R.id.primary_actions_bottom_sheet));
        assertEquals(View.VISIBLE, visibility(R.id.exit_full_screen_image_view));
        assertEquals(View.VISIBLE, visibility(R.id.page_number_text_view));

        // Exiting restores every earlier visibility, and the download button stays hidden.
        click(R.id.exit_full_screen_image_view);
        assertEquals(View.VISIBLE, visibility(R.id.toolbar));
        assertEquals(View.VISIBLE, visibility(R.id.primary_actions_bottom_sheet));
        assertEquals(View.GONE, visibility(R.id.exit_full_screen_image_view));
        assertEquals(View.INVISIBLE, visibility(R.id.page_number_text_view));
        assertEquals(View.GONE, visibility(R.id.download_offline_image_view));
    }
}
