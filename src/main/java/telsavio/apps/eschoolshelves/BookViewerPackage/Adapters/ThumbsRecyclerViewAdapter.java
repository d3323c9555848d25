package telsavio.apps.eschoolshelves.BookViewerPackage.Adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import telsavio.apps.eschoolshelves.AppUtils.FileUtils;
import telsavio.apps.eschoolshelves.BookViewerPackage.BookViewerActivity;
import telsavio.apps.eschoolshelves.R;

import java.util.List;

/**
 * The viewer's horizontal thumbnail strip, one thumb a page. A thumb loads from the file the
 * offline download wrote (thumb_<page>_<lastUpdate>.png) when it exists, else from its URL. The
 * thumb of the current page is selected; a tap moves the viewer to that page.
 */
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

    /**
     * Takes a 0-based page index (null before the first page is shown).
     */
    public void updateSelectedPage(Integer selectedPage) {
        this.selectedPage = selectedPage;
    }

    @NonNull
    @Override
    public ThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ThumbViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.book_page_thumb_image_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbViewHolder holder, int position) {
        // Page numbers of the downloaded thumbs are 1-based.
        Uri thumbFileUri = FileUtils.getThumbFileUriIfExists(this.activity, this.eBookCode, position + 1, this.lastUpdate);
        if (thumbFileUri != null) {
            holder.thumbImageView.setImageURI(thumbFileUri);
        } else {
            holder.thumbImageView.setImageURI(Uri.parse(this.thumbsUrls.get(position)));
        }
        holder.itemView.setSelected(this.selectedPage != null && this.selectedPage == position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.setCurrentPageNumberInActivityAndGoToPage(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.thumbsUrls.size();
    }

    static class ThumbViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView thumbImageView;

        ThumbViewHolder(View itemView) {
            super(itemView);
            this.thumbImageView = itemView.findViewById(R.id.thumb_image_view);
        }
    }
}
