/*
 * Shows one book page image in a zoomable container, with an animated loader over it until the
 * page's overlays are built. The fragment arguments supply the page URL, its zero-based index and
 * its media items. loadImageOnlineOrOffline uses a stored file for the page when one exists and
 * the URL otherwise. The first final image records its size in imageInfoGlobal and starts
 * MediaLayerAdditionAsyncTask, whose main-thread step places the media items from the image's
 * aspect ratio, adds a media layer and a drawing layer above the page, and hides the loader.
 * onPause cancels pending tasks and sets fragmentPaused, and onResume reruns the media task when
 * the image is loaded but the loader still shows.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage.Fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import telsavio.apps.eschoolshelves.AppUtils.FileUtils;
import telsavio.apps.eschoolshelves.BookViewerPackage.Adapters.BookViewerFragmentsAdapter;
import telsavio.apps.eschoolshelves.BookViewerPackage.BookViewerActivity;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.BookEditorDto;
import telsavio.apps.eschoolshelves.CustomViews.CustomMediaItemView;
import telsavio.apps.eschoolshelves.CustomViews.ZoomFrameLayout;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;
import telsavio.apps.eschoolshelves.EnumsPackage.MediaItemType;
import telsavio.apps.eschoolshelves.R;
import telsavio.burhanrashid52.photoeditor.PhotoEditor;
import telsavio.burhanrashid52.photoeditor.PhotoEditorView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class BookViewerFragment extends Fragment {
    /**
     * Root container; the page image is added first, then the media layer and the annotation layer
     * are stacked over it.
     */
    ZoomFrameLayout frameLayout;
    FrameLayout mediaFrameLayout, annotationFrameLayout;
    public LayoutInflater inflater;
    public BookViewerFragmentsAdapter bookViewerFragmentsAdapter;
    /**
     * Zero-based; the stored-file lookup and the activity's download array use index + 1.
     */
    public Integer currentPageIndex;
    SimpleDraweeView imageView, loaderImageView;
    RelativeLayout loaderContainerView;
    String urlString;
    List<BookEditorDto> bookEditorDtos;
    DraweeController controller;
    /**
     * Size of the first final image for the current view; null means the layers are not built yet,
     * and both layer methods divide by its width.
     */
    public ImageInfo imageInfoGlobal;
    public AnnotationLayerAdditionAsyncTask annotationLayerAdditionAsyncTask;
    public MediaLayerAdditionAsyncTask mediaLayerAdditionAsyncTask;
    public PhotoEditor mPhotoEditor;
    PhotoEditorView photoEditorView = null;
    /**
     * Set on pause and on teardown, cleared on resume; the media task checks it before attaching
     * views.
     */
    private boolean fragmentPaused = false;

    public BookViewerFragment(){}

    /**
     * Only a fragment built with an adapter reports itself as current and sends its page number to
     * the activity in onResume.
     */
    public BookViewerFragment(BookViewerFragmentsAdapter bookViewerFragmentsAdapter){
        this.bookViewerFragmentsAdapter = bookViewerFragmentsAdapter;
        imageInfoGlobal = null;
    }

    public static BookViewerFragment newInstance() {
        BookViewerFragment fragment = new BookViewerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.book_viewer_fragment_main_layout, container, false);
        // A view recreated for the same instance still holds the previous container, so its
        // children are cleared before the reference is replaced, and the new view's first image
        // sets up its layers again.
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            imageInfoGlobal = null;
        }
        frameLayout = view.findViewById(R.id.frame_layout);
        frameLayout.setFocusable(true);

        View imageView = getLayoutInflater().inflate(R.layout.book_image_page_layout, frameLayout, false);

        // The local view named imageView shadows the field, so the field is reached through this.
        this.imageView = imageView.findViewById(R.id.gallery_image_preview_view);
        loaderImageView = imageView.findViewById(R.id.gallery_loader_image_preview_view);
        loaderContainerView = imageView.findViewById(R.id.gallery_loader_container_view);



        // Arguments are required here; the three keys give the page URL, the index and the media
        // item list.
        urlString = getArguments().getString("URL_BUNDLE_KEY");
        currentPageIndex = getArguments().getInt("PAGE_INDEX_BUNDLE_KEY");
        bookEditorDtos = getArguments().getParcelableArrayList("PAGE_MEDIA_OBJECT_BUNDLE_KEY");

        frameLayout.addView(imageView);

        // This local controller plays the looping loader animation from the app's assets and is
        // separate from the page controller field.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri("asset:///ebook_loader.gif"))
                .setAutoPlayAnimations(true)
                .build();
        loaderImageView.setController(controller);

        loadImageOnlineOrOffline();

        return view;
    }

    /**
     * Asks the activity for the offline book record and, if there is one, for a stored file
     * matching its code, the 1-based page number and its last-update value. Both branches attach
     * the same listener and enable tap-to-retry.
     */
    public void loadImageOnlineOrOffline() {
        Uri imageUri = null;
        OfflineEBookObjectDB offlineEBookObjectDB = ((BookViewerActivity)getActivity()).getOfflineEBookObjectDB();



        if (offlineEBookObjectDB != null) {
            // Page index 0 is looked up as file number 1.
            imageUri = FileUtils.getFileUriIfExists(getActivity(), offlineEBookObjectDB.realmGet$eBookCode(), (currentPageIndex + 1), offlineEBookObjectDB.realmGet$lastUpdate());
        }

        if(imageUri == null) {
            controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(urlString))
                    .setControllerListener(listener)
                    .setTapToRetryEnabled(true)
                    .build();

            ((BookViewerActivity)getActivity()).removePageIndexFromEBookDownloadArray(currentPageIndex + 1);
        } else {
            controller = Fresco.newDraweeControllerBuilder()
                    .setUri(imageUri)
                    .setControllerListener(listener)
                    .setTapToRetryEnabled(true)
                    .build();
        }

        imageView.setController(controller);
    }

    public ControllerListener listener = new BaseControllerListener<ImageInfo>() {

        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            super.onIntermediateImageSet(id, imageInfo);
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {

        }

        @Override
        public void onRelease(String id) {
            super.onRelease(id);
        }

        @Override
        public void onFinalImageSet(
                String id,
                final ImageInfo imageInfo,
                Animatable animatable) {

            // Only the view's first loaded image sets up the media and annotation layers.
            if(imageInfoGlobal == null) {
                imageInfoGlobal = imageInfo;

                mediaLayerAdditionAsyncTask = new MediaLayerAdditionAsyncTask();
                mediaLayerAdditionAsyncTask.execute();
            }
        }
    };

    /**
     * Wraps a PhotoEditorView in a transparent full-size frame and adds it on top. The editor is
     * as wide as the view and as tall as that width times the image's height-to-width ratio, plus
     * 100; a 1000×1500 image in a 720-wide view gives 720×1180. The page's earlier shapes are
     * redrawn through showPreviousShapes with currentPageIndex.
     */
    public void addAnnotationLayer(){
        annotationFrameLayout = new FrameLayout(getActivity());
        annotationFrameLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        annotationFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int imageHeight = imageInfoGlobal.getHeight();
        int imageWidth = imageInfoGlobal.getWidth();
        int imageViewWidth = imageView.getWidth();
        int imageViewHeight = imageView.getHeight();
        float ratio = (float) imageHeight / (float)imageWidth;

        Bitmap myBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.transparent_drawable);
        photoEditorView = new PhotoEditorView(getContext(), imageViewWidth, ((int) (imageViewWidth * ratio)) + 100,
                myBitmap);
        mPhotoEditor = new PhotoEditor.Builder(getContext(), photoEditorView)
                .setPinchTextScalable(false) // set flag to make text scalable when pinch
                .build(); // build photo editor sdk
        mPhotoEditor.setBrushDrawingMode(true);
        photoEditorView.mDrawingView.showPreviousShapes(currentPageIndex);

        annotationFrameLayout.removeAllViews();
        frameLayout.removeView(annotationFrameLayout);
        annotationFrameLayout.addView(photoEditorView);
        frameLayout.addView(annotationFrameLayout);

        // Drawing mode ends switched off, so the layer stays passive until turnOnOffBrush turns it
        // on.
        mPhotoEditor.setBrushDrawingMode(false);
    }

    /**
     * Has no effect until addAnnotationLayer has built the editor; changeBrushColor follows the
     * same rule.
     */
    public void changeBrushSize(int brushSize){
        if(mPhotoEditor != null) {
            photoEditorView.mDrawingView.changeBrushSize(brushSize);
        }
    }

    public void changeBrushColor(String color){
        if(mPhotoEditor != null) {
            photoEditorView.mDrawingView.changeBrushColor(color);
        }
    }

    /**
     * Turning on enables both the editor's brush mode and the drawing view and applies the given
     * size and color; turning off disables both.
     */
    public void turnOnOffBrush(boolean isOn, int brushSize, String brushColor){
        if(mPhotoEditor != null) {
            if(isOn) {
                mPhotoEditor.setBrushDrawingMode(true);
                photoEditorView.mDrawingView.enableDrawing(true);
                photoEditorView.mDrawingView.changeBrushSize(brushSize);
                photoEditorView.mDrawingView.changeBrushColor(brushColor);
            }
            else{
                mPhotoEditor.setBrushDrawingMode(false);
                photoEditorView.mDrawingView.enableDrawing(false);
            }
        }
    }

    /**
     * Converts each item's fractional location into pixels and writes the results into the item
     * objects themselves. For a 720×1280 view and a 1000×1500 image, scaleHeight is 1080 and diff
     * is 100. An item at x 0.5, y 0.25, width 0.2 and height 0.1 then gets left 360, top 370,
     * width 144 and height 108. Returns true in every case.
     */
    public boolean addMediaLayerViews(){

        int imageHeight = imageInfoGlobal.getHeight();
        int imageWidth = imageInfoGlobal.getWidth();
        int imageViewWidth = imageView.getWidth();
        int imageViewHeight = imageView.getHeight();

        float ratio = (float) imageHeight / (float)imageWidth;
        // The page is taken to fill the view's width, so its drawn height is that width scaled by
        // the aspect ratio.
        int scaleHeight = (int) (imageViewWidth * ratio);

        // Vertical offset of the centered page image inside the view.
        int diff = (int) ((imageViewHeight - scaleHeight) / 2.0f);

        for(int i = 0; i < bookEditorDtos.size(); i++) {
            if(bookEditorDtos.get(i) != null) {

                bookEditorDtos.get(i).leftMargin = (int) (imageViewWidth * bookEditorDtos.get(i).location.x);
                bookEditorDtos.get(i).topMargin = (int) (scaleHeight * bookEditorDtos.get(i).location.y) + diff;

                // Audio items, matched by the enum constant's name, keep their own size through
                // WRAP_CONTENT; every other type gets a size from its location.
                if (bookEditorDtos.get(i).itemType.equals(MediaItemType.audio.toString()) == false) {
                    bookEditorDtos.get(i).width = (int) (imageViewWidth * bookEditorDtos.get(i).location.width);
                    bookEditorDtos.get(i).height = (int) (scaleHeight * bookEditorDtos.get(i).location.height);
                } else {
                    bookEditorDtos.get(i).width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    bookEditorDtos.get(i).height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentPaused = false;
        // An image that arrived while the page was paused gets its layers now. A task of its own
        // that is still to run builds them itself.
        if(imageInfoGlobal != null && loaderContainerView.getVisibility() == View.VISIBLE
                && (mediaLayerAdditionAsyncTask.isCancelled() || mediaLayerAdditionAsyncTask.getStatus() == AsyncTask.Status.FINISHED)) {
            mediaLayerAdditionAsyncTask = new MediaLayerAdditionAsyncTask();
            mediaLayerAdditionAsyncTask.execute();
        }

        // A fragment made with the no-argument constructor has no adapter and skips these calls.
        if(bookViewerFragmentsAdapter != null) {
            bookViewerFragmentsAdapter.setCurrentFragment(this);
            setCurrentPageNumberInActivity();
        }
    }

    public void setCurrentPageNumberInActivity(){
        ((BookViewerActivity) getActivity()).setCurrentPageNumberInActivity(currentPageIndex);
    }


    @Override
    public void onPause() {
        fragmentPaused = true;
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so a pending task
        // attaches nothing once the page is paused.
        if(mediaLayerAdditionAsyncTask != null)
            mediaLayerAdditionAsyncTask.cancel(true);
        if(annotationLayerAdditionAsyncTask != null)
            annotationLayerAdditionAsyncTask.cancel(true);
        super.onPause();
    }

    @Override
    public void onDetach() {
        fragmentPaused = true;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        fragmentPaused = true;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        fragmentPaused = true;
        super.onDestroy();
    }

    private class AnnotationLayerAdditionAsyncTask extends AsyncTask<Void, Void, Void> {
        Bitmap image;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads the bitmap from the page URL off the main thread; any exception is printed and
            // leaves image null.
            try
            {
                URL url = new URL(urlString);
                URLConnection connection = url.openConnection();
                InputStream inputStream = connection.getInputStream();
                image = BitmapFactory.decodeStream(inputStream);
            }
            catch (Exception ex)
            {
                System.out.println(ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            if(fragmentPaused){
                return;
            }
        }
    }

    private class MediaLayerAdditionAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        /**
         * No background work is done; the task only moves the layer building into onPostExecute on
         * the main thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            // Positions are written into the items before the pause check, so they are updated
            // even when no views are added.
            addMediaLayerViews();

            // A paused page keeps its loader visible, which is what onResume checks to run this
            // task again.
            if(fragmentPaused){
                return;
            }

            mediaFrameLayout = new FrameLayout(getActivity());
            mediaFrameLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            mediaFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            for(int i = 0; i < bookEditorDtos.size(); i++){
                if(bookEditorDtos.get(i) != null) {
                    // Inflated with the media frame as parent only for layout parameters; it is
                    // attached below with the computed size and margins.
                    CustomMediaItemView customMediaItemView = (CustomMediaItemView) inflater.inflate(R.layout.book_media_item_layout, mediaFrameLayout, false);

                    customMediaItemView.initByType(bookEditorDtos.get(i));

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bookEditorDtos.get(i).width, bookEditorDtos.get(i).height);
                    layoutParams.leftMargin = bookEditorDtos.get(i).leftMargin;
                    layoutParams.topMargin = bookEditorDtos.get(i).topMargin;
                    customMediaItemView.setLayoutParams(layoutParams);

                    mediaFrameLayout.addView(customMediaItemView);
                }

                // Removing before adding keeps a single copy of the media frame in the container,
                // as its last child.
                frameLayout.removeView(mediaFrameLayout);
                frameLayout.addView(mediaFrameLayout);
            }

            // Hiding the loader marks the layers as built, so a later onResume does not rebuild
            // them.
            loaderImageView.setVisibility(View.GONE);
            loaderContainerView.setVisibility(View.GONE);

            // Added after the media layer, so the drawing surface sits on top of it.
            addAnnotationLayer();

        }
    }

    /**
     * Requires addAnnotationLayer to have run first; before that photoEditorView is null.
     */
    public void clearAll(){
        photoEditorView.mDrawingView.clearAll();
    }

}
