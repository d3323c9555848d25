/*
 * Shows either one video or a list of photos, chosen by which intent extra is present. With a
 * video URL, the photo controls are hidden and a VideoView plays it, with a toast if it fails.
 * Otherwise the parcelable photo list is read and shown one photo at a time. The arrows step
 * currentPhotoIndex and the rotate button turns the photo in 90° steps; loadCurrentPhoto reads
 * both fields to rebuild the Fresco request. The activity registers itself with the application in
 * onCreate and clears that link in onDestroy.
 */
package telsavio.apps.eschoolshelves.GalleryViewerPackage;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;

import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.PhotosUrlDto;
import telsavio.apps.eschoolshelves.Main;
import telsavio.apps.eschoolshelves.R;

/**
 * Shows the GALLERY_VIEWER_KEY photos one at a time, or plays the GALLERY_VIDEO_VIEWER_KEY video.
 */
public class GalleryViewerActivity extends AppCompatActivity {
    SimpleDraweeView imagePreviewView;
    VideoView videoPreviewView;
    RelativeLayout leftArrowContainer, rightArrowContainer;
    ImageView rotateImageView, closeImageView;
    ArrayList<PhotosUrlDto> photos;
    /**
     * Position in photos of the photo on screen. Each arrow is visible only when a neighbour
     * exists, so taps keep this within 0 to size-1.
     */
    int currentPhotoIndex = 0;
    /**
     * Degrees, always 0, 90, 180 or 270; showPhoto resets it so each photo starts upright.
     */
    int rotationAngle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_viewer_layout);
        ((Main) getApplication()).setGalleryViewerActivity(this);

        this.imagePreviewView = findViewById(R.id.gallery_image_preview_view);
        this.videoPreviewView = findViewById(R.id.video_preview_view);
        this.leftArrowContainer = findViewById(R.id.gallery_left_arrow_container);
        this.rightArrowContainer = findViewById(R.id.gallery_right_arrow_container);
        this.rotateImageView = findViewById(R.id.rotate_image_view);
        this.closeImageView = findViewById(R.id.close_image_view);

        this.closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The video extra wins: when it is present, the photo list is never read and no arrow or
        // rotate listener is set.
        String videoUrl = getIntent().getStringExtra("GALLERY_VIDEO_VIEWER_KEY");
        if (videoUrl != null) {
            this.playVideo(videoUrl);
        } else {
            this.photos = getIntent().getParcelableArrayListExtra("GALLERY_VIEWER_KEY");
            this.leftArrowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPhoto(currentPhotoIndex - 1);
                }
            });
            this.rightArrowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPhoto(currentPhotoIndex + 1);
                }
            });
            this.rotateImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rotatePhoto();
                }
            });
            // Needs at least one photo, because loadCurrentPhoto reads
            // photos.get(currentPhotoIndex) straight away.
            this.showPhoto(0);
        }
    }

    private void playVideo(String videoUrl) {
        this.imagePreviewView.setVisibility(View.GONE);
        this.leftArrowContainer.setVisibility(View.GONE);
        this.rightArrowContainer.setVisibility(View.GONE);
        this.rotateImageView.setVisibility(View.GONE);
        this.videoPreviewView.setVisibility(View.VISIBLE);

        this.videoPreviewView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(GalleryViewerActivity.this, R.string.video_cannot_be_played, Toast.LENGTH_LONG).show();
                // Returning true marks the error as handled, so the completion listener is not
                // called after it.
                return true;
            }
        });
        this.videoPreviewView.setVideoURI(Uri.parse(videoUrl));
        this.videoPreviewView.start();
    }

    private void showPhoto(int index) {
        this.currentPhotoIndex = index;
        this.rotationAngle = 0;
        this.loadCurrentPhoto();

        // For 3 photos, index 0 shows only the right arrow, 1 shows both and 2 shows only the
        // left; a single photo shows neither.
        this.leftArrowContainer.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
        this.rightArrowContainer.setVisibility(index < this.photos.size() - 1 ? View.VISIBLE : View.GONE);
    }

    private void rotatePhoto() {
        // From 270 the sum is 360, which wraps to 0, so four taps bring the photo back upright.
        this.rotationAngle = (this.rotationAngle + 90) % 360;
        this.loadCurrentPhoto();
    }

    private void loadCurrentPhoto() {
        Uri uri = Uri.parse(this.photos.get(this.currentPhotoIndex).url);
        // forceRotation applies rotationAngle as a fixed rotation. Passing the old controller lets
        // the view swap images in place on each step or rotation.
        this.imagePreviewView.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setRotationOptions(RotationOptions.forceRotation(this.rotationAngle))
                        .build())
                .setOldController(this.imagePreviewView.getController())
                .build());
    }

    /**
     * Clears the application's reference before teardown, so it does not keep the finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        ((Main) getApplication()).setGalleryViewerActivity(null);
        super.onDestroy();
    }
}
