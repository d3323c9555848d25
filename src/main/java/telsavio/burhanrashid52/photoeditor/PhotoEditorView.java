package telsavio.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A page's annotation layer: the page-sized background and the drawing view over it.
 */
public class PhotoEditorView extends FrameLayout {
    public BrushDrawingView mDrawingView;

    public PhotoEditorView(Context context, int width, int height, Bitmap bitmap) {
        super(context);
        // Centred like the page image, which fills the width and sits in the middle of its view.
        this.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        this.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        this.mDrawingView = new BrushDrawingView(context);
        this.addView(this.mDrawingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
