package telsavio.apps.eschoolshelves.BookViewerPackage.Adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import telsavio.apps.eschoolshelves.BookViewerPackage.BookViewerActivity;

import java.util.List;

public class ThumbsRecyclerViewAdapter extends RecyclerView.Adapter<ThumbsRecyclerViewAdapter.ThumbViewHolder> {
    private final BookViewerActivity activity;
    private final List<String> thumbsUrls;
    private final String eBookCode;
    private final String lastUpdate;
    private Integer selectedPage;

    public ThumbsRecyclerViewAdapter(BookViewerActivity activity, List<String> thumbsUrls, String eBookCode, String lastUpdate) {
        this.activity = activity;
        this.thumbsUrls = thumbsUrls;
        this.eBookCode = eBookCode;
        this.lastUpdate = lastUpdate;
    }

    public void updateSelectedPage(Integer selectedPage) {
        this.selectedPage = selectedPage;
    }

    @NonNull
    @Override
    public ThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return thumbsUrls.size();
    }

    static class ThumbViewHolder extends RecyclerView.ViewHolder {
        ThumbViewHolder(View itemView) {
            super(itemView);
        }
    }
}
