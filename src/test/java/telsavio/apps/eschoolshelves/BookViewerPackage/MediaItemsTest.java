/*
 * Checks the media items placed on a test-book page and what each opens: audio in the viewer's
 * player sheet, photos in the gallery activity, and video in the gallery's video view. Positions
 * come from fractions in the page's media data, scaled to the page image as it is fitted to the
 * view's width and centred vertically. Every MediaPlayer created is recorded through a
 * ShadowMediaPlayer listener, so the test can inspect the one the audio sheet makes. A second test
 * checks that items are still placed when the page image arrives while the viewer is paused.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import telsavio.apps.eschoolshelves.AppHost;
import telsavio.apps.eschoolshelves.BookViewerPackage.Fragments.BookViewerFragment;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.BookEditorDto;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.PhotosUrlDto;
import telsavio.apps.eschoolshelves.CustomViews.CustomMediaItemView;
import telsavio.apps.eschoolshelves.GalleryViewerPackage.GalleryViewerActivity;
import telsavio.apps.eschoolshelves.R;

@RunWith(RobolectricTestRunner.class)
public class MediaItemsTest {
    /**
     * Players in creation order; the test takes the first as the audio sheet's.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // The listener is set for each test, so only players from this test are collected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        AppHost.stopServer();
    }

    @Test
    public void pageMediaItemsArePlacedAndOpenTheirPlayers() {
        BookViewerActivity viewer = AppHost.openTestBook();
        AppHost.showWindow(viewer);
        List<CustomMediaItemView> items = new ArrayList<>();
        // Polls until the current page holds three items and the last one has been laid out,
        // collecting again each time so later additions are seen.
        AppHost.waitFor(() -> {
            BookViewerFragment page = viewer.bookViewerFragmentsAdapter.currentBookViewerFragment;
            items.clear();
            collect(page.getView(), items);
            return items.size() == 3 && items.get(2).getWidth() > 0;
        });
        BookViewerFragment page = viewer.bookViewerFragmentsAdapter.currentBookViewerFragment;
        // The page's media data, passed in the fragment's arguments in the same order as the
        // items.
        List<BookEditorDto> dtos = page.getArguments().getParcelableArrayList("PAGE_MEDIA_OBJECT_BUNDLE_KEY");

        // The book's locations (stubs/content-server/data/books/test-ebook) on the fitted page image.
        View pageImage = page.getView().findViewById(R.id.gallery_image_preview_view);
        int w = pageImage.getWidth();
        // The image keeps its aspect ratio at the view's width. For a 300 wide view and a 600 by
        // 800 image, scaled is 400; in a 500 high view, diff is 50.
        int scaled = (int) (w * ((float) page.imageInfoGlobal.getHeight() / page.imageInfoGlobal.getWidth()));
        int diff = (int) ((pageImage.getHeight() - scaled) / 2.0f);
        float[][] locations = {{0.1f, 0.1f}, {0.5f, 0.3f, 0.4f, 0.25f}, {0.2f, 0.7f, 0.6f, 0.2f}};
        int[] icons = {R.id.audio_media_view, R.id.image_media_view, R.id.video_media_view};
        for (int i = 0; i < 3; i++) {
            View item = items.get(i);
            float[] l = locations[i];
            // left is the width times x, and top is scaled times y plus diff. With the numbers
            // above, item 1 sits at 150 by 170. The audio item has only a position, so its size is
            // not checked.
            assertEquals((int) (w * l[0]), item.getLeft());
            assertEquals((int) (scaled * l[1]) + diff, item.getTop());
            if (i > 0) {
                assertEquals((int) (w * l[2]), item.getWidth());
                assertEquals((int) (scaled * l[3]), item.getHeight());
            }
            // Each item shows the icon for its type.
            assertEquals(View.VISIBLE, item.findViewById(icons[i]).getVisibility());
        }

        // Audio: the sheet prepares the item's URL, starts it, and play / pause drive the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dtos.get(0).url), new ShadowMediaPlayer.MediaInfo(75000, 100));
        items.get(0).performClick();
        // Idles past the preparation, so playback runs for about a second.
        AppHost.idle(1100);
        View sheet = viewer.audioPlayerFragment.getView();
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(dtos.get(0).url), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // 75000 ms is shown as 1:15, and the progress bar's maximum is the duration in ms.
        assertEquals("1:15", ((TextView) sheet.findViewById(R.id.audio_player_duration_text_view)).getText().toString());
        ProgressBar progress = sheet.findViewById(R.id.audio_player_progress_bar);
        assertEquals(75000, progress.getMax());
        assertTrue(progress.getProgress() >= 750);
        sheet.findViewById(R.id.audio_player_pause_image_view).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.audio_player_play_image_view).getVisibility());
        sheet.findViewById(R.id.audio_player_play_image_view).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Closing removes the sheet and ends its player.
        sheet.findViewById(R.id.audio_player_close_image_view).performClick();
        AppHost.idle(500);
        assertFalse(viewer.audioPlayerFragment.isAdded());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        // Image: the gallery shows the photos one at a time.
        items.get(1).performClick();
        // While it is alive, the main object refers to the gallery, and after destroy that
        // reference is null.
        ActivityController<GalleryViewerActivity> gallery = startedGallery(viewer);
        GalleryViewerActivity photos = gallery.get();
        assertSame(photos, AppHost.main().getGalleryViewerActivity());
        // With two photos, the left arrow hides on the first, and one step right reaches the last,
        // where the right arrow hides.
        assertEquals(View.GONE, photos.findViewById(R.id.gallery_left_arrow_container).getVisibility());
        photos.findViewById(R.id.gallery_right_arrow_container).performClick();
        assertEquals(View.VISIBLE, photos.findViewById(R.id.gallery_left_arrow_container).getVisibility());
        assertEquals(View.GONE, photos.findViewById(R.id.gallery_right_arrow_container).getVisibility());
        AppHost.showWindow(photos);
        PhotosUrlDto second = dtos.get(1).photos.get(1);
        // The second photo's URL lands in Fresco's disk cache once the gallery's window is shown.
        AppHost.waitFor(() -> Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(second.url)));
        photos.findViewById(R.id.close_image_view).performClick();
        assertTrue(photos.isFinishing());
        gallery.pause().stop().destroy();
        assertNull(AppHost.main().getGalleryViewerActivity());

        // Video: the gallery plays the item's URL.
        items.get(2).performClick();
        // The same gallery activity plays video: its view gets the item's URL and is started.
        GalleryViewerActivity video = startedGallery(viewer).get();
        ShadowVideoView videoView = shadowOf((VideoView) video.findViewById(R.id.video_preview_view));
        assertEquals(dtos.get(2).url, videoView.getVideoURIString());
        assertEquals(ShadowVideoView.START, videoView.getCurrentVideoState());
    }

    /** With a window over the viewer while the page loads, its items are placed once the viewer resumes. */
    @Test
    public void pageLoadedWhilePausedGetsItsItemsOnResume() {
        BookViewerActivity viewer = AppHost.openTestBook();
        // Paused before the window is shown, so the page image arrives while a window covers the
        // viewer.
        AppHost.viewerController.pause();
        AppHost.showWindow(viewer);
        BookViewerFragment page = (BookViewerFragment) viewer.getSupportFragmentManager().getFragments().get(0);
        // The first page fragment, index 0, is the one being loaded.
        assertEquals(Integer.valueOf(0), page.currentPageIndex);
        AppHost.waitFor(() -> page.imageInfoGlobal != null);
        AppHost.idle(500);
        // Resuming must place the three items that were skipped while paused.
        AppHost.viewerController.resume();
        List<CustomMediaItemView> items = new ArrayList<>();
        AppHost.waitFor(() -> {
            items.clear();
            collect(page.getView(), items);
            return items.size() == 3;
        });
    }

    /**
     * Checks that the recorded intent targets the gallery, then builds and sets up that activity
     * from it.
     */
    private static ActivityController<GalleryViewerActivity> startedGallery(BookViewerActivity viewer) {
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(GalleryViewerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GalleryViewerActivity.class, intent).setup();
    }

    /**
     * Depth-first search that stops at each item and does not descend into it, adding the items in
     * layout order.
     */
    private static void collect(View view, List<CustomMediaItemView> items) {
        if (view instanceof CustomMediaItemView) {
            items.add((CustomMediaItemView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }
}
