package telsavio.apps.eschoolshelves.BookViewerPackage.Adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import telsavio.apps.eschoolshelves.BookViewerPackage.Fragments.BookViewerFragment;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;

public class BookViewerFragmentsAdapter extends FragmentStateAdapter {
    public BookViewerFragment currentBookViewerFragment;
    private final OfflineEBookObjectDB offlineEBookObjectDB;

    public BookViewerFragmentsAdapter(@NonNull FragmentActivity activity, OfflineEBookObjectDB offlineEBookObjectDB) {
        super(activity);
        this.offlineEBookObjectDB = offlineEBookObjectDB;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return new BookViewerFragment(this);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void setCurrentFragment(BookViewerFragment bookViewerFragment) {
        this.currentBookViewerFragment = bookViewerFragment;
    }
}
