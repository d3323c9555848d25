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
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView photoEditorView;
        private boolean pinchTextScalable;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.photoEditorView = photoEditorView;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
