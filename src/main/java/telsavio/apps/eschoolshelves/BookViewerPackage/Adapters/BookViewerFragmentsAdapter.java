/*
 * Feeds a ViewPager2 from an offline record that has already been mapped. The page count comes
 * from pagesUrls. Each created fragment gets that page's URL, index and media list in a Bundle,
 * plus a reference to this adapter, through which it reports itself as the current page.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage.Adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import telsavio.apps.eschoolshelves.BookViewerPackage.Fragments.BookViewerFragment;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.BookEditorDto;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;

import java.util.ArrayList;

/**
 * One BookViewerFragment a page of the book (the record's mapped pagesUrls). The fragment on
 * screen registers itself as currentBookViewerFragment when it resumes.
 */
public class BookViewerFragmentsAdapter extends FragmentStateAdapter {
    public BookViewerFragment currentBookViewerFragment;
    /**
     * Its pagesUrls and bookConfigDto.pages must be filled, in the same page order, before the
     * adapter is used.
     */
    private final OfflineEBookObjectDB offlineEBookObjectDB;

    public BookViewerFragmentsAdapter(@NonNull FragmentActivity activity, OfflineEBookObjectDB offlineEBookObjectDB) {
        super(activity);
        this.offlineEBookObjectDB = offlineEBookObjectDB;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Index position is read from pages, so pages needs at least as many entries as pagesUrls.
        ArrayList<BookEditorDto> bookEditorDtos = this.offlineEBookObjectDB.bookConfigDto.pages.get(position).bookEditorDtos;
        Bundle bundle = new Bundle();
        bundle.putString("URL_BUNDLE_KEY", this.offlineEBookObjectDB.pagesUrls.get(position));
        bundle.putInt("PAGE_INDEX_BUNDLE_KEY", position);
        // The fragment walks this list without a null check.
        bundle.putParcelableArrayList("PAGE_MEDIA_OBJECT_BUNDLE_KEY", bookEditorDtos != null ? bookEditorDtos : new ArrayList<BookEditorDto>());
        // The adapter is passed in so that the fragment can call setCurrentFragment.
        BookViewerFragment bookViewerFragment = new BookViewerFragment(this);
        bookViewerFragment.setArguments(bundle);
        return bookViewerFragment;
    }

    @Override
    public int getItemCount() {
        return this.offlineEBookObjectDB.pagesUrls.size();
    }

    public void setCurrentFragment(BookViewerFragment bookViewerFragment) {
        this.currentBookViewerFragment = bookViewerFragment;
    }
}
