/*
 * Adapts OfflineEBookObjectDB records into grid cells. getView inflates the cell layout only when
 * no recycled view is given and keeps its child views in a DataHandler tag. It then fills the
 * title from the book config and the thumb from the local page-1 file, falling back to the first
 * remote thumb URL. Finally it maps the stored downloadStatus ordinal to a badge through
 * showState. Items are supplied through the inherited ArrayAdapter methods.
 */
package telsavio.apps.eschoolshelves.SplashPackage.RecentBooksPackage;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import telsavio.apps.eschoolshelves.AppUtils.FileUtils;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;
import telsavio.apps.eschoolshelves.EnumsPackage.DownloadStates;
import telsavio.apps.eschoolshelves.R;

/**
 * One cell per recent book: its title, its first-page thumb and a badge for its download state.
 * The records must have been through mapBookConfigDto().
 */
public class RecentBooksGridViewAdapter extends ArrayAdapter<OfflineEBookObjectDB> {
    /**
     * Layout id inflated for each new cell; it is also handed to ArrayAdapter.
     */
    private int resource;
    Context context;

    public RecentBooksGridViewAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        this.resource = resource;
    }

    /**
     * Caches the child-view lookups so a recycled cell skips findViewById.
     */
    private static class DataHandler {
        SimpleDraweeView thumbImageView;
        TextView titleTextView;
        View stateContainerView;
        ImageView stateImageView;
        TextView stateTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        DataHandler dataHandler;
        if (convertView == null) {
            // attachToRoot is false because the grid attaches the returned view itself.
            v = LayoutInflater.from(this.context).inflate(this.resource, parent, false);
            dataHandler = new DataHandler();
            dataHandler.thumbImageView = v.findViewById(R.id.recent_ebook_grid_item_thumb_image_view);
            dataHandler.titleTextView = v.findViewById(R.id.recent_ebook_grid_item_title_text_view);
            dataHandler.stateContainerView = v.findViewById(R.id.recent_book_grid_item_state_container_view);
            dataHandler.stateImageView = v.findViewById(R.id.recent_book_grid_item_state_image_view);
            dataHandler.stateTextView = v.findViewById(R.id.recent_book_grid_item_state_text_view);
            v.setTag(dataHandler);
        } else {
            // Every recycled view came from the branch above, so its tag is always a DataHandler.
            dataHandler = (DataHandler) v.getTag();
        }

        OfflineEBookObjectDB offlineEBookObjectDB = getItem(position);
        dataHandler.titleTextView.setText(offlineEBookObjectDB.bookConfigDto.title);

        // Asks for page 1's thumb keyed by book code and lastUpdate. On null the first remote URL
        // is used, so thumbsUrls needs at least one entry.
        Uri thumbFileUri = FileUtils.getThumbFileUriIfExists(this.context, offlineEBookObjectDB.realmGet$eBookCode(), 1, offlineEBookObjectDB.realmGet$lastUpdate());
        if (thumbFileUri != null) {
            dataHandler.thumbImageView.setImageURI(thumbFileUri);
        } else {
            dataHandler.thumbImageView.setImageURI(offlineEBookObjectDB.thumbsUrls.get(0));
        }

        // The stored int indexes the enum's declaration order, e.g. 4 gives bookDownloadCompleted;
        // any value outside 0..7 throws.
        switch (DownloadStates.values()[offlineEBookObjectDB.realmGet$downloadStatus()]) {
            case bookDownloadCompleted:
                showState(dataHandler, R.drawable.recent_ebook_downloaded_state_icon, R.string.book_downloaded, R.color.downloaded_state_text_color);
                break;
            case bookDownloadPaused:
                showState(dataHandler, R.drawable.recent_ebook_paused_state_icon, R.string.download_paused, R.color.paused_state_text_color);
                break;
            case bookDownloadError:
                showState(dataHandler, R.drawable.recent_ebook_error_state_icon, R.string.download_error, R.color.error_state_text_color);
                break;
            case bookNeedsUpdate:
                showState(dataHandler, R.drawable.recent_ebook_needs_update_state_icon, R.string.book_needs_update, R.color.needs_update_state_text_color);
                break;
            // A recycled cell may still show an earlier badge, so hiding it here is required.
            // Ordinals 6 and 7 (succeed, failed) also land here.
            default:
                // Pending and in-progress books carry no badge.
                dataHandler.stateContainerView.setVisibility(View.GONE);
                break;
        }
        return v;
    }

    /**
     * Sets visibility explicitly, because the recycled cell may have had its badge hidden by the
     * default case.
     */
    private void showState(DataHandler dataHandler, int iconId, int textId, int colorId) {
        dataHandler.stateImageView.setImageResource(iconId);
        dataHandler.stateTextView.setText(textId);
        // The colour resource id is resolved to a colour int first; setTextColor would treat a raw
        // id as a colour value.
        dataHandler.stateTextView.setTextColor(ContextCompat.getColor(this.context, colorId));
        dataHandler.stateContainerView.setVisibility(View.VISIBLE);
    }
}
