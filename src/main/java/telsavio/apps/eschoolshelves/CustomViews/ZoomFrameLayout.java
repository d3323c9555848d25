package telsavio.apps.eschoolshelves.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds one page (image, media and annotation layers) and scales them together with a two-finger
 * pinch, around the pinch's focus, between 1x and 4x. One-finger touches pass through to the
 * children (drawing) and the pager (swiping).
 */
public class ZoomFrameLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private final ScaleGestureDetector scaleGestureDetector;
    private float scale = MIN_SCALE;

    public ZoomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            // Keeps the pager from taking a pinch as a swipe.
            this.getParent().requestDisallowInterceptTouchEvent(true);
            this.scaleGestureDetector.onTouchEvent(event);
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        this.scaleGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        this.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, this.scale * detector.getScaleFactor()));
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            child.setPivotX(detector.getFocusX());
            child.setPivotY(detector.getFocusY());
            child.setScaleX(this.scale);
            child.setScaleY(this.scale);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
