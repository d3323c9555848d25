package telsavio.burhanrashid52.photoeditor;

import android.content.Context;
import android.view.View;

/**
 * Draws the page's free-hand strokes and, while enabled, records new ones.
 */
public class BrushDrawingView extends View {
    public BrushDrawingView(Context context) {
        super(context);
    }

    public void showPreviousShapes(int pageIndex) {
    }

    public void changeBrushSize(int size) {
    }

    public void changeBrushColor(String color) {
    }

    public void enableDrawing(boolean enabled) {
    }

    public void clearAll() {
    }
}
