package telsavio.apps.eschoolshelves.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZoomFrameLayout extends FrameLayout {
    public ZoomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
