package telsavio.burhanrashid52.photoeditor;

import android.content.Context;

/**
 * Switches a page's drawing layer between drawing and passing touches on.
 */
public class PhotoEditor {
    private final PhotoEditorView photoEditorView;

    private PhotoEditor(Builder builder) {
        this.photoEditorView = builder.photoEditorView;
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        this.photoEditorView.mDrawingView.enableDrawing(brushDrawingMode);
    }

    public static class Builder {
        private final PhotoEditorView photoEditorView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.photoEditorView = photoEditorView;
        }

        /**
         * The layer holds no text, so there is nothing to scale.
         */
        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
