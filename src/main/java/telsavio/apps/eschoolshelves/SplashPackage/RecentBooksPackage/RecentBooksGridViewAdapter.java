package telsavio.apps.eschoolshelves.SplashPackage.RecentBooksPackage;

import android.content.Context;
import android.widget.ArrayAdapter;

import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;

public class RecentBooksGridViewAdapter extends ArrayAdapter<OfflineEBookObjectDB> {
    public RecentBooksGridViewAdapter(Context context, int resource) {
        super(context, resource);
    }
}
