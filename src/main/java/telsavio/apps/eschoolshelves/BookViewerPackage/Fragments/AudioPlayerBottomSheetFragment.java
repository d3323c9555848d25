/*
 * Shows a bottom sheet that streams one audio URL, with play, pause and close controls. Each view
 * creation prepares a new MediaPlayer asynchronously. Once it is prepared, the progress bar is
 * sized to the duration in milliseconds, the length is shown and playback starts at once. A
 * self-reposting runnable on the main-thread handler moves the bar while playing; play starts it,
 * and pause, completion and view destruction remove it.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage.Fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.IOException;
import java.util.Locale;

import telsavio.apps.eschoolshelves.R;

/**
 * Plays the AUDIO_PLAYER_KEY URL. BookViewerActivity reuses one instance, so each time the sheet is
 * shown a new player is made, and it is released when the sheet's view goes.
 */
public class AudioPlayerBottomSheetFragment extends BottomSheetDialogFragment {
    private static final int PROGRESS_INTERVAL_MS = 250;

    ImageView playImageView, pauseImageView, closeImageView;
    ProgressBar progressBar;
    TextView durationTextView;
    MediaPlayer mediaPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * It reposts itself every 250 ms, so it must be removed before the player is released, or it
     * would call getCurrentPosition on that player.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            progressBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.audio_player_bottom_sheet_layout, container, false);

        this.playImageView = view.findViewById(R.id.audio_player_play_image_view);
        this.pauseImageView = view.findViewById(R.id.audio_player_pause_image_view);
        this.closeImageView = view.findViewById(R.id.audio_player_close_image_view);
        this.progressBar = view.findViewById(R.id.audio_player_progress_bar);
        this.durationTextView = view.findViewById(R.id.audio_player_duration_text_view);

        this.playImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play();
            }
        });
        this.pauseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause();
            }
        });
        this.closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The arguments must hold AUDIO_PLAYER_KEY, and a new player is built on every view
        // creation.
        this.preparePlayer(getArguments().getString("AUDIO_PLAYER_KEY"));

        return view;
    }

    private void preparePlayer(String audioUrl) {
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The max and the progress both use milliseconds, so getCurrentPosition maps
                // straight onto the bar.
                progressBar.setMax(mp.getDuration());
                durationTextView.setText(formatDuration(mp.getDuration()));
                playImageView.setEnabled(true);
                play();
            }
        });
        // Also reached after an error, since no error listener is set.
        this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressUpdater);
                // Filling the bar to its max covers the last interval that the updater did not
                // reach.
                progressBar.setProgress(progressBar.getMax());
                showPlayButton(true);
            }
        });
        try {
            this.mediaPlayer.setDataSource(audioUrl);
            this.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // The play button stays disabled.
        }
    }

    private void play() {
        this.mediaPlayer.start();
        this.showPlayButton(false);
        // post rather than postDelayed gives an immediate first update.
        this.handler.post(this.progressUpdater);
    }

    private void pause() {
        this.mediaPlayer.pause();
        // Stopping the updater keeps the bar at the paused position.
        this.handler.removeCallbacks(this.progressUpdater);
        this.showPlayButton(true);
    }

    private void showPlayButton(boolean show) {
        // Only one of the play and pause buttons shows at a time.
        this.playImageView.setVisibility(show ? View.VISIBLE : View.GONE);
        this.pauseImageView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private static String formatDuration(int milliseconds) {
        // Integer division drops the remainder; for example, 125999 ms gives 125 s and "2:05".
        // Locale.US keeps Western digits under the app's other locales.
        int seconds = milliseconds / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onDestroyView() {
        // Removal comes first, since a pending update would otherwise touch the player after it is
        // released.
        this.handler.removeCallbacks(this.progressUpdater);
        this.mediaPlayer.release();
        this.mediaPlayer = null;
        super.onDestroyView();
    }
}
