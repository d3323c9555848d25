/*
 * Drives the book viewer's free-hand annotation tool with touch events on a page's drawing view.
 * It checks that strokes are stored per book and page with the chosen size and colour, that a
 * newly built editor view redraws them from storage, and that clear-all removes both the stored
 * record and the drawn paths. Legacy graphics mode lets the canvas shadow report each path and
 * paint it was asked to draw. The test starts the content server itself, and tearDown stops it
 * even when an assertion fails.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import telsavio.apps.eschoolshelves.AppHost;
import telsavio.apps.eschoolshelves.BookViewerPackage.Fragments.BookViewerFragment;
import telsavio.apps.eschoolshelves.DatabaseObjects.PageAnnotationObjectDB;
import telsavio.apps.eschoolshelves.R;
import telsavio.burhanrashid52.ShapesContainerDB;
import telsavio.burhanrashid52.photoeditor.PhotoEditorView;

import java.lang.reflect.Field;

// Legacy graphics keep a record of the paths a canvas was asked to draw.
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@RunWith(RobolectricTestRunner.class)
public class AnnotationTest {
    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    /**
     * Sends a single-pointer event at (x, y) with zero times; the result is whether the view
     * consumed it, which tells whether drawing is enabled.
     */
    private static boolean touch(View view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Draws the view once onto a fresh 320 by 480 bitmap; the shadow's path history then counts
     * the strokes drawn in that pass.
     */
    private static ShadowCanvas drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /** Two strokes with the chosen size and colour are stored, drawn again, and cleared. */
    @Test
    public void strokesAreStoredRedrawnAndCleared() throws Exception {
        AppHost.startServer();
        BookViewerActivity viewer = AppHost.openTestBook();
        AppHost.showWindow(viewer);
        // The current page fragment and its editor appear only after the book opens, and the test
        // reads both right after.
        AppHost.waitFor(() -> viewer.bookViewerFragmentsAdapter.currentBookViewerFragment != null
                && viewer.bookViewerFragmentsAdapter.currentBookViewerFragment.mPhotoEditor != null);
        BookViewerFragment fragment = viewer.bookViewerFragmentsAdapter.currentBookViewerFragment;
        // photoEditorView is private, so reflection reaches it to get the drawing view that the
        // touches go to.
        Field field = BookViewerFragment.class.getDeclaredField("photoEditorView");
        field.setAccessible(true);
        View drawing = ((PhotoEditorView) field.get(fragment)).mDrawingView;
        // Before a tool is chosen, the drawing view ignores touches.
        assertFalse(touch(drawing, MotionEvent.ACTION_DOWN, 5, 5));

        viewer.findViewById(R.id.free_hand_bottom_sheet_item).performClick();
        // With free hand active, the pager no longer takes swipes.
        assertFalse(viewer.viewPager.isUserInputEnabled());
        SeekBar seekBar = viewer.findViewById(R.id.annotation_brush_size_seekbar);
        seekBar.setProgress(10);
        // The activity's listener is called by hand, as the end of a user's drag would; progress
        // 10 is stored as size 12 below.
        viewer.onStopTrackingTouch(seekBar);
        viewer.brushColorCode = "#FF2196F3";
        viewer.updateColorSelector();
        // Two strokes of down, move and up; the down y is 20 then 21, so the second stroke differs
        // from the first.
        for (int i = 0; i < 2; i++) {
            assertTrue(touch(drawing, MotionEvent.ACTION_DOWN, 10, 20 + i));
            touch(drawing, MotionEvent.ACTION_MOVE, 30, 40);
            touch(drawing, MotionEvent.ACTION_UP, 50, 60);
        }

        // Records are keyed by ebook id and zero-based page index, so 0 is the first page.
        PageAnnotationObjectDB page = AppHost.main().getDatabaseFunctions().getPageAnnotationObjectDB("test-ebook", 0);
        assertEquals(2, page.realmGet$shapes().size());
        ShapesContainerDB second = page.realmGet$shapes().get(1);
        assertEquals(12, second.realmGet$size());
        assertEquals("#FF2196F3", second.realmGet$color());
        // x,y pairs joined by semicolons in touch order: the second stroke's down (10,21), move
        // (30,40) and up (50,60).
        assertEquals("10.0,21.0;30.0,40.0;50.0,60.0", second.realmGet$points());
        // A page never drawn on has no record.
        assertEquals(null, AppHost.main().getDatabaseFunctions().getPageAnnotationObjectDB("test-ebook", 1));

        // A separate editor view, not tied to the fragment, loads page 0's stored shapes and must
        // draw both paths, the second with width 12 and the chosen colour.
        PhotoEditorView fresh = new PhotoEditorView(viewer, 320, 480, null);
        fresh.mDrawingView.showPreviousShapes(0);
        ShadowCanvas canvas = drawn(fresh.mDrawingView);
        assertEquals(2, canvas.getPathPaintHistoryCount());
        assertEquals(12f, canvas.getDrawnPathPaint(1).getStrokeWidth(), 0f);
        assertEquals(Color.parseColor("#FF2196F3"), canvas.getDrawnPathPaint(1).getColor());

        viewer.findViewById(R.id.annotation_clear_all_button).performClick();
        assertEquals(null, AppHost.main().getDatabaseFunctions().getPageAnnotationObjectDB("test-ebook", 0));
        assertEquals(0, drawn(drawing).getPathPaintHistoryCount());

        // Closing the tool gives swiping back to the pager and stops the drawing view from taking
        // touches.
        viewer.findViewById(R.id.annotation_brush_close_image_view).performClick();
        assertTrue(viewer.viewPager.isUserInputEnabled());
        assertFalse(touch(drawing, MotionEvent.ACTION_DOWN, 5, 5));
    }
}
