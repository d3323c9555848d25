/*
 * Shows an icon for an audio, image or video item on a book page and, when tapped, asks the
 * hosting viewer activity to play or display it. initByType stores the item, reveals the matching
 * icon and wires the tap; openItem later reads that same stored item, so both branch on the same
 * itemType string.
 */
package telsavio.apps.eschoolshelves.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import telsavio.apps.eschoolshelves.BookViewerPackage.BookViewerActivity;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.BookEditorDto;
import telsavio.apps.eschoolshelves.EnumsPackage.MediaItemType;
import telsavio.apps.eschoolshelves.R;

/**
 * One media item placed over a book page (root of book_media_item_layout). Its context must be the
 * BookViewerActivity, which opens the item when it is tapped.
 */
public class CustomMediaItemView extends RelativeLayout {
    /**
     * Null until initByType runs; the click listener exists only after that call, so openItem
     * never sees it unset.
     */
    private BookEditorDto bookEditorDto;

    public CustomMediaItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Item types other than audio, image and video show nothing and ignore taps.
     */
    public void initByType(BookEditorDto bookEditorDto) {
        this.bookEditorDto = bookEditorDto;

        // Matches the item type exactly against the enum constant's name, so a null itemType
        // throws here and a differently cased value matches nothing.
        if (bookEditorDto.itemType.equals(MediaItemType.audio.toString())) {
            findViewById(R.id.audio_media_view).setVisibility(View.VISIBLE);
        } else if (bookEditorDto.itemType.equals(MediaItemType.image.toString())) {
            findViewById(R.id.image_media_view).setVisibility(View.VISIBLE);
        } else if (bookEditorDto.itemType.equals(MediaItemType.video.toString())) {
            findViewById(R.id.video_media_view).setVisibility(View.VISIBLE);
        }

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openItem();
            }
        });
    }

    private void openItem() {
        // Inflating this view under any other context makes this cast throw ClassCastException on
        // tap.
        BookViewerActivity bookViewerActivity = (BookViewerActivity) getContext();

        if (this.bookEditorDto.itemType.equals(MediaItemType.audio.toString())) {
            bookViewerActivity.showAudioPlayerBottomSheet(this.bookEditorDto.url);
        } else if (this.bookEditorDto.itemType.equals(MediaItemType.image.toString())) {
            bookViewerActivity.launchGalleryViewerActivity(this.bookEditorDto.photos);
        } else if (this.bookEditorDto.itemType.equals(MediaItemType.video.toString())) {
            bookViewerActivity.launchGalleryVideoViewerActivity(this.bookEditorDto.url);
        }
    }
}
