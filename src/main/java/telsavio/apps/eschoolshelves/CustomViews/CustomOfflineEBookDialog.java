package telsavio.apps.eschoolshelves.CustomViews;

import android.app.Dialog;

import telsavio.apps.eschoolshelves.BookViewerPackage.BookViewerActivity;

public class CustomOfflineEBookDialog extends Dialog {
    private final BookViewerActivity activity;

    public CustomOfflineEBookDialog(BookViewerActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void initViewByState(int state) {
    }

    public void updateProgressBar(int downloadedPagesNumber, int allPagesNumber) {
    }
}
