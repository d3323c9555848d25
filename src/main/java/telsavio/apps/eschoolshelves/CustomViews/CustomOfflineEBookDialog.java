/*
 * Presents one offline book's download state in a dialog and routes its two buttons to the viewer
 * activity's download actions. initViewByState maps a stored state number to an icon, title, body
 * text and button styling, and remembers the state so onClick can decide what each button does.
 * updateProgressBar rereads the stored state from the activity's record before filling in the page
 * counts, so a state change made elsewhere redraws the dialog on the next progress call. Clicks
 * never change the dialog directly; they call the activity, whose stored change comes back here.
 */
package telsavio.apps.eschoolshelves.CustomViews;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import telsavio.apps.eschoolshelves.BookViewerPackage.BookViewerActivity;
import telsavio.apps.eschoolshelves.EnumsPackage.DownloadStates;
import telsavio.apps.eschoolshelves.R;

/**
 * Shows a book's download state with the one or two actions that state allows. The viewer sets
 * the content view after constructing the dialog, so the views are bound on the first
 * initViewByState.
 */
public class CustomOfflineEBookDialog extends Dialog implements View.OnClickListener {
    /**
     * Source of both the stored record read in updateProgressBar and the actions started from
     * onClick.
     */
    private final BookViewerActivity activity;
    private ImageView stateImageView;
    private TextView titleTextView;
    private TextView bodyTextView;
    private ProgressBar progressBar;
    private TextView progressTextView;
    private Button actionButton;
    private Button passiveButton;
    /**
     * The state last drawn; onClick reads it, so the buttons act on what the user currently sees.
     */
    private DownloadStates state;

    public CustomOfflineEBookDialog(BookViewerActivity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Looks up the views in the content view set by the viewer, so it must run after that content
     * view exists; both buttons share this dialog as their listener.
     */
    private void initViews() {
        this.stateImageView = this.findViewById(R.id.ebook_state_image_view);
        this.titleTextView = this.findViewById(R.id.ebook_state_title_text_view);
        this.bodyTextView = this.findViewById(R.id.ebook_state_body_text_view);
        this.progressBar = this.findViewById(R.id.ebook_download_progress_bar);
        this.progressTextView = this.findViewById(R.id.ebook_download_progress_text_view);
        this.actionButton = this.findViewById(R.id.ebook_state_action_button);
        this.passiveButton = this.findViewById(R.id.ebook_state_passive_button);
        this.actionButton.setOnClickListener(this);
        this.passiveButton.setOnClickListener(this);
    }

    public void initViewByState(int state) {
        // titleTextView doubles as the bound flag, so views are looked up once and later calls
        // only redraw.
        if (this.titleTextView == null) {
            this.initViews();
        }
        // The int is a DownloadStates ordinal as stored in the book record; a value outside the
        // enum's range throws ArrayIndexOutOfBoundsException.
        this.state = DownloadStates.values()[state];
        // Progress bar and counter show only while downloading; every other state hides both.
        int progressVisibility = this.state == DownloadStates.bookDownloadInProgress ? View.VISIBLE : View.GONE;
        this.progressBar.setVisibility(progressVisibility);
        this.progressTextView.setVisibility(progressVisibility);
        // Reset before the switch because the pending branch hides the passive button; without
        // this, a later state would keep it hidden.
        this.passiveButton.setVisibility(View.VISIBLE);
        switch (this.state) {
            case bookDownloadInProgress:
                this.setTexts(R.drawable.ebook_download_inprogress_state_button_icon, R.string.downloading_book, R.string.downloading_book_body_text);
                this.setButton(this.actionButton, R.string.pause_button_text, R.drawable.pause_ebook_active_button_background_drawable, R.color.pauseEBookActiveButtonTextColor);
                this.setButton(this.passiveButton, R.string.stop_delete_button_text, R.drawable.delete_ebook_active_button_background_drawable, R.color.deleteEBookActiveButtonTextColor);
                break;
            case bookDownloadPaused:
                this.setTexts(R.drawable.ebook_download_paused_state_button_icon, R.string.download_paused, R.string.download_paused_body_text);
                this.setButton(this.actionButton, R.string.resume_button_text, R.drawable.download_ebook_active_button_background_drawable, R.color.downloadEBookActiveButtonTextColor);
                this.setButton(this.passiveButton, R.string.stop_delete_button_text, R.drawable.delete_ebook_active_button_background_drawable, R.color.deleteEBookActiveButtonTextColor);
                break;
            case bookDownloadError:
                this.setTexts(R.drawable.ebook_download_error_state_button_icon, R.string.download_error, R.string.download_error_body_text);
                this.setButton(this.actionButton, R.string.resume_button_text, R.drawable.download_ebook_active_button_background_drawable, R.color.downloadEBookActiveButtonTextColor);
                this.setButton(this.passiveButton, R.string.delete_button_text, R.drawable.delete_ebook_active_button_background_drawable, R.color.deleteEBookActiveButtonTextColor);
                break;
            case bookDownloadCompleted:
                this.setTexts(R.drawable.ebook_download_completed_state_button_icon, R.string.book_downloaded, R.string.book_downloaded_body_text);
                this.setButton(this.actionButton, R.string.delete_button_text, R.drawable.delete_ebook_active_button_background_drawable, R.color.deleteEBookActiveButtonTextColor);
                this.setButton(this.passiveButton, R.string.close_button_text, R.drawable.offline_ebook_button_background, R.color.darkTextColor);
                break;
            case bookNeedsUpdate:
                this.setTexts(R.drawable.ebook_download_needs_update_state_button_icon, R.string.book_needs_update, R.string.book_needs_update_body_text);
                this.setButton(this.actionButton, R.string.download_button_text, R.drawable.download_ebook_active_button_background_drawable, R.color.downloadEBookActiveButtonTextColor);
                this.setButton(this.passiveButton, R.string.close_button_text, R.drawable.offline_ebook_button_background, R.color.darkTextColor);
                break;
            // Covers bookDownloadPending and any state not listed above: one download button and
            // no second action.
            default:
                this.setTexts(R.drawable.ebook_download_pending_download_state_button_icon, R.string.download_this_book, R.string.download_this_book_body_text);
                this.setButton(this.actionButton, R.string.download_button_text, R.drawable.download_ebook_active_button_background_drawable, R.color.downloadEBookActiveButtonTextColor);
                this.passiveButton.setVisibility(View.GONE);
                break;
        }
    }

    private void setTexts(int imageResource, int title, int body) {
        this.stateImageView.setImageResource(imageResource);
        this.titleTextView.setText(title);
        this.bodyTextView.setText(body);
    }

    /**
     * Text colour goes through ContextCompat, so a colour resource id is expected here, not a raw
     * colour value.
     */
    private void setButton(Button button, int text, int background, int textColor) {
        button.setText(text);
        button.setBackgroundResource(background);
        button.setTextColor(ContextCompat.getColor(this.getContext(), textColor));
    }

    /**
     * Every stored change reaches an open dialog here (a page landing or a new state), so it shows
     * the stored state, with its buttons, and these numbers.
     */
    public void updateProgressBar(int downloadedPagesNumber, int allPagesNumber) {
        this.initViewByState(this.activity.getOfflineEBookObjectDB().realmGet$downloadStatus());
        // Max is set before progress because ProgressBar clamps progress to the current max: with
        // an old max of 100, setting 150 of 200 first would stick at 100.
        this.progressBar.setMax(allPagesNumber);
        this.progressBar.setProgress(downloadedPagesNumber);
        // For 3 of 10 pages the counter reads 3 / 10.
        this.progressTextView.setText(downloadedPagesNumber + " / " + allPagesNumber);
    }

    /**
     * Start, pause and delete change the stored state, which redraws the dialog; close dismisses
     * it.
     */
    @Override
    public void onClick(View view) {
        // Action button: downloading pauses, a completed book is deleted, and the paused, error,
        // needs-update and pending states all start or resume the download.
        if (view == this.actionButton) {
            switch (this.state) {
                case bookDownloadInProgress:
                    this.activity.pauseDownloadingBook();
                    break;
                case bookDownloadCompleted:
                    this.activity.deleteBook();
                    break;
                default:
                    this.activity.startDownloadingBook();
                    break;
            }
        } else {
            // Passive button: while downloading or paused it stops and deletes, after an error it
            // deletes, and in the remaining states it closes the dialog; in pending it is hidden,
            // so that path is not reached from the screen.
            switch (this.state) {
                case bookDownloadInProgress:
                case bookDownloadPaused:
                    this.activity.stopAndDeleteDownloadingBook();
                    break;
                case bookDownloadError:
                    this.activity.deleteBook();
                    break;
                default:
                    this.activity.dismissDialog();
                    break;
            }
        }
    }
}
