package telsavio.apps.eschoolshelves.CustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import telsavio.apps.eschoolshelves.R;

/**
 * One action of the viewer's bottom bar: an image over a label, with an indicator dot (the page's
 * bookmark colour). A disabled item is dimmed, marked "soon" and ignores taps.
 */
public class CustomBottomSheetVerticalItemView extends LinearLayout {
    private View indicatorView;

    public CustomBottomSheetVerticalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.bottom_sheet_vertical_common_action_item_layout, this, true);
        ImageView imageView = this.findViewById(R.id.vertical_bottom_sheet_item_image_view);
        TextView textView = this.findViewById(R.id.vertical_bottom_sheet_item_text_view);
        this.indicatorView = this.findViewById(R.id.indicator_view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.customBottomSheetItemAttrs);
        imageView.setImageDrawable(typedArray.getDrawable(R.styleable.customBottomSheetItemAttrs_bottom_sheet_item_image_source));
        textView.setText(typedArray.getString(R.styleable.customBottomSheetItemAttrs_bottom_sheet_item_text_value));
        textView.setTextColor(typedArray.getColor(R.styleable.customBottomSheetItemAttrs_bottom_sheet_item_text_color, 0xFF222222));
        boolean enabled = typedArray.getBoolean(R.styleable.customBottomSheetItemAttrs_bottom_sheet_item_enabled_flag, true);
        typedArray.recycle();

        // setEnabled rather than setClickable: the activity's setOnClickListener makes the view
        // clickable again, but a disabled view still gets no click.
        this.setEnabled(enabled);
        if (!enabled) {
            this.setAlpha(0.5f);
            this.findViewById(R.id.vertical_bottom_sheet_soon_text_view).setVisibility(View.VISIBLE);
        }
    }

    public void setIndicatorColor(Drawable drawable) {
        this.indicatorView.setBackground(drawable);
    }

    public void setIndicatorVisibility(int visibility) {
        this.indicatorView.setVisibility(visibility);
    }
}
