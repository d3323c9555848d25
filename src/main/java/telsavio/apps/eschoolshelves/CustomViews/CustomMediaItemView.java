package telsavio.apps.eschoolshelves.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.BookEditorDto;

public class CustomMediaItemView extends RelativeLayout {
    public CustomMediaItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initByType(BookEditorDto bookEditorDto) {
    }
}
