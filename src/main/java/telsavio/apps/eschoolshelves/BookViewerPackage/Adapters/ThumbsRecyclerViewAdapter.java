package telsavio.apps.eschoolshelves.BookViewerPackage.Adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import telsavio.apps.eschoolshelves.BookViewerPackage.BookViewerActivity;
import telsavio.apps.eschoolshelves.R;

import java.io.File;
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
        // Same place and name as Main.downloadThumbImage writes to; page numbers are 1-based.
        File thumbFile = new File(this.activity.getExternalFilesDir(null), "." + this.eBookCode + File.separator + "Thumbs"
                + File.separator + "thumb_" + (position + 1) + "_" + this.lastUpdate + ".png");
        if (thumbFile.exists()) {
            holder.thumbImageView.setImageURI(Uri.fromFile(thumbFile));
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
