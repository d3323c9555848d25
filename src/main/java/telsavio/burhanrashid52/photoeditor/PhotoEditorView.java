package telsavio.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

/**
 * A page's annotation layer: the page-sized background and the drawing view over it.
 */
public class PhotoEditorView extends FrameLayout {
    public BrushDrawingView mDrawingView;

    public PhotoEditorView(Context context, int width, int height, Bitmap bitmap) {
        super(context);
        mDrawingView = new BrushDrawingView(context);
        addView(mDrawingView);
    }
}
