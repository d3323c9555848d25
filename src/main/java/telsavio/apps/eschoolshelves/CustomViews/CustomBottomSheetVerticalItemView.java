package telsavio.apps.eschoolshelves.CustomViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomBottomSheetVerticalItemView extends LinearLayout {
    public CustomBottomSheetVerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColor(Drawable drawable) {
    }

    public void setIndicatorVisibility(int visibility) {
    }
}
