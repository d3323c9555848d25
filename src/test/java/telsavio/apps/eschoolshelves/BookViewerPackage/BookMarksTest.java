/*
 * Exercises the bookmark editor that the book viewer starts: input checks and their toasts,
 * adding, editing an entry by tapping it, deleting, saving, and the viewer's indicator that shows
 * only on a bookmarked page. The saved bookmarks are read back from the offline ebook record,
 * parsed with mapEBookLocalStorageDto, and compared with the local storage of the current config
 * response. A second editor built from the same intent must then list them again. The shared book
 * science-3 has three pages, as the "n / 3" label the helpers wait for shows.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import telsavio.apps.eschoolshelves.AppHost;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.BookMarkStorageValueDto;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;
import telsavio.apps.eschoolshelves.R;

@RunWith(RobolectricTestRunner.class)
public class BookMarksTest {
    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /**
     * Fills in the page and text fields and presses the single add-or-update button; when an entry
     * is selected for editing, the same press updates that entry.
     */
    private static void add(BookMarksAdditionAndUpdateActivity screen, String page, String text) {
        ((TextView) screen.findViewById(R.id.page_number_input_edit_text)).setText(page);
        ((TextView) screen.findViewById(R.id.book_mark_input_edit_text)).setText(text);
        screen.findViewById(R.id.add_or_update_bookmarks_button).performClick();
    }

    /**
     * Presses next once and waits for the label; page is only the label expected, so callers must
     * pass the page that follows the current one.
     */
    private static void goToPage(BookViewerActivity viewer, int page) {
        viewer.findViewById(R.id.go_to_next_page_arrow_image_view).performClick();
        AppHost.waitFor(() -> (page + " / 3").equals(viewer.pageNumberTextView.getText().toString()));
    }

    /**
     * Visibility of the indicator inside the bottom sheet's bookmark item.
     */
    private static int indicator(BookViewerActivity viewer) {
        return viewer.findViewById(R.id.bookmark_bottom_sheet_item).findViewById(R.id.indicator_view).getVisibility();
    }

    /** Add (with both error toasts), tap to edit, delete, save; the viewer marks the page. */
    @Test
    public void bookmarksAreEditedSavedAndMarkTheirPage() throws Exception {
        AppHost.startServer();
        BookViewerActivity viewer = AppHost.openSharedBook("user-1", "token-1", "science-3");
        AppHost.showWindow(viewer);
        goToPage(viewer, 2);
        // Page 2 carries no bookmark yet.
        assertEquals(View.GONE, indicator(viewer));

        viewer.findViewById(R.id.bookmark_bottom_sheet_item).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // editor from that intent.
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        BookMarksAdditionAndUpdateActivity screen = Robolectric.buildActivity(BookMarksAdditionAndUpdateActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.bookmarks_list_view);
        TextView button = screen.findViewById(R.id.add_or_update_bookmarks_button);

        // Text made only of a space counts as a missing field.
        add(screen, "2", " ");
        assertEquals("Fill all the required fields!", ShadowToast.getTextOfLatestToast());
        // An eleven-digit page number is rejected, and so is page 4 of a three-page book.
        add(screen, "99999999999", "Rocks");
        assertEquals("Page Number is not valid!", ShadowToast.getTextOfLatestToast());
        add(screen, "2", "Plants");
        add(screen, "4", "Rocks");
        assertEquals("Page Number is not valid!", ShadowToast.getTextOfLatestToast());
        // Spaces around the page number are accepted, so the list now holds the page 2 and page 3
        // entries.
        add(screen, " 3 ", "Rocks");
        assertEquals(2, list.getAdapter().getCount());

        // Tapping the first entry loads it into the inputs and turns the button into UPDATE; the
        // next press replaces that entry's text instead of adding a row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("UPDATE", button.getText().toString());
        assertEquals("2", ((TextView) screen.findViewById(R.id.page_number_input_edit_text)).getText().toString());
        add(screen, "2", "Roots");
        // Deletes the second row, the page 3 entry, through its own delete icon.
        list.getAdapter().getView(1, null, list).findViewById(R.id.bookmark_delete_image_view).performClick();
        assertEquals(1, list.getAdapter().getCount());

        screen.findViewById(R.id.save_bookmarks_toolbar_button).performClick();
        assertEquals("Bookmarks saved successfully!", ShadowToast.getTextOfLatestToast());
        // Any dialog shown while saving is closed once the save succeeds.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        OfflineEBookObjectDB stored = AppHost.main().getDatabaseFunctions().getOfflineEBookObjectDB("science-3");
        // The record kept for the book and the current config response must hold the same local
        // storage.
        assertEquals(stored.realmGet$ebookLocalStorage(), AppHost.main().getDatabaseFunctions().getCurrentGetEBookConfigResponse().realmGet$ebookLocalStorage());
        stored.mapEBookLocalStorageDto();
        BookMarkStorageValueDto[] bookMarks = stored.getBookMarksLocalStorage().bookMarkStorageValueDto;
        assertEquals(1, bookMarks.length);
        assertEquals("Roots", bookMarks[0].text);
        assertEquals(2, bookMarks[0].page);
        // The test never sets this colour; the editor assigns it.
        assertEquals("#ff5522", bookMarks[0].color);
        assertEquals(Integer.valueOf(2), stored.getBookMarksPagesLocalStorage().bookMarkPagesStorageValueArray[0]);

        screen.findViewById(R.id.back_arrow_image_view).performClick();
        assertTrue(screen.isFinishing());
        // A new editor from the same intent must load the saved list, not start empty.
        BookMarksAdditionAndUpdateActivity again = Robolectric.buildActivity(BookMarksAdditionAndUpdateActivity.class, intent).setup().get();
        ListView listAgain = again.findViewById(R.id.bookmarks_list_view);
        assertEquals(1, listAgain.getAdapter().getCount());
        assertEquals("Roots", ((BookMarkStorageValueDto) listAgain.getAdapter().getItem(0)).text);

        // Back in the viewer (its fragments stay resumed).
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(viewer);
        // The resumed viewer shows the indicator, since page 2 is bookmarked now.
        assertEquals(View.VISIBLE, indicator(viewer));
        goToPage(viewer, 3);
        // Page 3 has no bookmark, so the indicator hides again.
        assertEquals(View.GONE, indicator(viewer));
    }
}
