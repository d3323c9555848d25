package telsavio.apps.eschoolshelves.BookViewerPackage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import telsavio.apps.eschoolshelves.AppUtils.FileUtils;
import telsavio.apps.eschoolshelves.BookViewerPackage.Adapters.BookViewerFragmentsAdapter;
import telsavio.apps.eschoolshelves.BookViewerPackage.Adapters.ThumbsRecyclerViewAdapter;
import telsavio.apps.eschoolshelves.BookViewerPackage.Fragments.AudioPlayerBottomSheetFragment;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.EBookLocalStorageDto;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.GetEBookConfigResponse;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.PhotosUrlDto;
import telsavio.apps.eschoolshelves.CustomViews.CustomBottomSheetVerticalItemView;
import telsavio.apps.eschoolshelves.CustomViews.CustomOfflineEBookDialog;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;
import telsavio.apps.eschoolshelves.DatabaseObjects.PageAnnotationObjectDB;
import telsavio.apps.eschoolshelves.EnumsPackage.DownloadStates;
import telsavio.apps.eschoolshelves.GalleryViewerPackage.GalleryViewerActivity;
import telsavio.apps.eschoolshelves.Main;
import telsavio.apps.eschoolshelves.R;
import telsavio.burhanrashid52.ShapesContainerDB;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The three listener interfaces all point at this activity: onClick dispatches on view id,
 * onEditorAction handles the go-to-page field, and of the seek bar callbacks only
 * onStopTrackingTouch acts.
 */
public class BookViewerActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener,
        SeekBar.OnSeekBarChangeListener {
    private ImageView fullScreenImageView,
            closeAnnotationBottomSheetImageView, exitFullScreenImageView, toolbarCloseImageView;
    private LinearLayout bottomBar, annotationBottomSheet;
    private RelativeLayout bookContainerRelativeView, goToPageBottomSheet;
    private LinearLayout invalidBookContainerRelativeView;
    private ImageView invalidBookImageView;
    private TextView invalidBookTextView;
    /**
     * Pages the book. Swiping is switched off while the annotation brush is on and switched back
     * on when the brush is closed.
     */
    public ViewPager2 viewPager;
    private CustomBottomSheetVerticalItemView expandCollapseBottomSheetItem, showHideThumbsBottomSheetItem,
            freeHandBottomSheetItem, bookMarkBottomSheetItem;
    private TextView bookNameTextView;
    /**
     * The full-screen label shows "n / total" using a 1-based page number and the size of
     * pagesUrls. It is only made visible in full-screen mode.
     */
    public TextView pageNumberTextView;
    /**
     * Holds the 1-based page number the user types. Pressing GO on the keyboard sends that number
     * to onEditorAction.
     */
    public EditText pageNumberBottomSheetEditText;
    public TextView pageNumberBottomSheetTextView;
    private ImageView goToPreviousPageArrowImageView, goToNextPageArrowImageView;
    private RecyclerView thumbsRecyclerView;
    public BookViewerFragmentsAdapter bookViewerFragmentsAdapter;
    private ThumbsRecyclerViewAdapter thumbsRecyclerViewAdapter;
    private AppBarLayout appBarLayout;
    /**
     * Null until fillData runs, and fillData only runs for an accessible, unexpired book.
     * insertOrUpdatePageAnnotationObjectDB reloads it from the database before saving.
     */
    GetEBookConfigResponse getEBookConfigResponse = null;
    /**
     * Keys are 1-based page numbers, because lookups use currentPageIndex + 1. Values are color
     * strings handed to Color.parseColor for the bookmark indicator.
     */
    HashMap<Integer, String> bookMarksPagesIndexesAndColors;
    /**
     * Loaded and mapped in fillData. Its bookConfigDto must be non-null for initFragments to build
     * the adapter, and pagesUrls.size() is used as the page count throughout.
     */
    OfflineEBookObjectDB offlineEBookObjectDB = null;
    private ImageButton downloadOfflineImageView;
    /**
     * Both flags stay false unless the intent carries IS_BOOK_ACCESSIBLE, which sends onCreate to
     * the invalid-book view.
     */
    boolean accessibleBook;
    boolean expired;
    private View annotationBrushColorView;
    /**
     * Starts as a '#'-prefixed color code. The color picker replaces it, and it must stay in a
     * form Color.parseColor accepts.
     */
    String brushColorCode = "#FF4081";
    /**
     * Always the seek bar progress plus 2, so the default of 4 puts the bar at progress 2.
     */
    int brushSize = 4;
    private SeekBar annotationBrushSizeSeekbar;
    private LinearLayout annotationClearAllButton;
    /**
     * Zero-based and null until a page is first set. The arrow clicks unbox it, so they depend on
     * a page having been reported first.
     */
    public Integer currentPageIndex;
    private Main main;
    AudioPlayerBottomSheetFragment audioPlayerFragment;
    /**
     * Cleared and refilled on every resume, so it mirrors the stored bookmark array rather than
     * piling up entries.
     */
    List<Integer> bookMarksPagesIndexes = new ArrayList<>();
    /**
     * Set back to null by dismissDialog, which makes showOfflineEBookByState build a fresh dialog
     * next time.
     */
    CustomOfflineEBookDialog customOfflineEBookDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.book_viewer_activity_main_layout);
        // The application object must be a Main, or this cast throws. Main is given this activity
        // here and has it cleared in finishThisActivity.
        this.main = ((Main) this.getApplication());
        main.setBookViewerActivity(this);
        Intent intent = this.getIntent();
        // The expiry flag is only read when the accessibility extra is present. Without that extra
        // both flags stay false.
        if (intent.hasExtra("IS_BOOK_ACCESSIBLE")) {
            this.accessibleBook = intent.getBooleanExtra("IS_BOOK_ACCESSIBLE", false);
            this.expired = intent.getBooleanExtra("IS_BOOK_EXPIRED", false);
        }
        // Views are bound first, because fillData, initFragments and showInvalidBookContainerView
        // all write to them.
        this.initViews();
        if (this.accessibleBook && !this.expired) {
            // The order matters. fillData sets offlineEBookObjectDB and getEBookConfigResponse,
            // which initFragments and updateUserInterfaceByCase then read.
            this.fillData();
            this.initFragments();
            this.updateUserInterfaceByCase();
            this.bookContainerRelativeView.setVisibility(View.VISIBLE);
            this.invalidBookContainerRelativeView.setVisibility(View.GONE);
        } else {
            this.showInvalidBookContainerView();
        }
    }

    /**
     * Looks up every view from the layout and points its click, editor and seek bar events at this
     * activity. It must run before any method that touches a view field.
     */
    private void initViews() {
        this.bookContainerRelativeView = this.findViewById(R.id.book_container_relative_view);
        this.invalidBookContainerRelativeView = this.findViewById(R.id.invalid_book_container_relative_view);
        this.invalidBookImageView = this.findViewById(R.id.invalid_book_image_view);
        this.invalidBookTextView = this.findViewById(R.id.invalid_book_text_view);
        this.viewPager = this.findViewById(R.id.pager);
        // With a limit of 1, ViewPager2 keeps one page on each side of the current one created as
        // well.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.invalidateItemDecorations();
        this.fullScreenImageView = this.findViewById(R.id.full_screen_image_view);
        this.exitFullScreenImageView = this.findViewById(R.id.exit_full_screen_image_view);
        this.downloadOfflineImageView = this.findViewById(R.id.download_offline_image_view);
        this.appBarLayout = this.findViewById(R.id.toolbar);
        this.bottomBar = this.findViewById(R.id.primary_actions_bottom_sheet);
        this.annotationBottomSheet = this.findViewById(R.id.annotation_bottom_sheet);
        this.goToPageBottomSheet = this.findViewById(R.id.go_to_page_bottom_sheet);
        this.toolbarCloseImageView = this.findViewById(R.id.close_image_view);
        this.expandCollapseBottomSheetItem = this.findViewById(R.id.expand_collapse_bottom_sheet_item);
        this.showHideThumbsBottomSheetItem = this.findViewById(R.id.show_hide_thumbs_bottom_sheet_item);
        this.freeHandBottomSheetItem = this.findViewById(R.id.free_hand_bottom_sheet_item);
        this.bookMarkBottomSheetItem = this.findViewById(R.id.bookmark_bottom_sheet_item);
        this.thumbsRecyclerView = this.findViewById(R.id.thumbs_recycler_view);
        this.pageNumberTextView = this.findViewById(R.id.page_number_text_view);
        this.pageNumberBottomSheetTextView = this.findViewById(R.id.page_number_bottom_sheet_text_view);
        this.pageNumberBottomSheetEditText = this.findViewById(R.id.page_number_input_edit_text);
        this.goToPreviousPageArrowImageView = this.findViewById(R.id.go_to_previous_page_arrow_image_view);
        this.goToNextPageArrowImageView = this.findViewById(R.id.go_to_next_page_arrow_image_view);
        this.bookNameTextView = this.findViewById(R.id.toolbar_book_name_text_view);
        this.closeAnnotationBottomSheetImageView = this.findViewById(R.id.annotation_brush_close_image_view);
        this.annotationBrushSizeSeekbar = this.findViewById(R.id.annotation_brush_size_seekbar);
        this.annotationBrushColorView = this.findViewById(R.id.annotation_brush_color_view);
        this.annotationClearAllButton = this.findViewById(R.id.annotation_clear_all_button);
        this.fullScreenImageView.setOnClickListener(this);
        this.exitFullScreenImageView.setOnClickListener(this);
        this.downloadOfflineImageView.setOnClickListener(this);
        this.expandCollapseBottomSheetItem.setOnClickListener(this);
        this.showHideThumbsBottomSheetItem.setOnClickListener(this);
        this.freeHandBottomSheetItem.setOnClickListener(this);
        this.bookMarkBottomSheetItem.setOnClickListener(this);
        this.toolbarCloseImageView.setOnClickListener(this);
        this.pageNumberTextView.setOnClickListener(this);
        this.closeAnnotationBottomSheetImageView.setOnClickListener(this);
        this.annotationBrushColorView.setOnClickListener(this);
        this.annotationClearAllButton.setOnClickListener(this);
        this.annotationBrushSizeSeekbar.setOnSeekBarChangeListener(this);
        this.goToPreviousPageArrowImageView.setOnClickListener(this);
        this.goToNextPageArrowImageView.setOnClickListener(this);
        this.pageNumberBottomSheetEditText.setOnEditorActionListener(this);
    }

    /**
     * Expired takes precedence, so a book that is both inaccessible and expired shows the expired
     * image and text. Also hides the bottom bar and the full-screen and download buttons.
     */
    public void showInvalidBookContainerView() {
        this.bookContainerRelativeView.setVisibility(View.GONE);
        this.invalidBookContainerRelativeView.setVisibility(View.VISIBLE);
        if (this.expired) {
            this.invalidBookImageView.setImageResource(R.drawable.expired_book_image_view_icon);
            this.invalidBookTextView.setText(R.string.expired_book);
        } else {
            this.invalidBookImageView.setImageResource(R.drawable.invalid_book_image_view_icon);
            this.invalidBookTextView.setText(R.string.invalid_book);
        }
        this.bottomBar.setVisibility(View.GONE);
        this.fullScreenImageView.setVisibility(View.GONE);
        this.downloadOfflineImageView.setVisibility(View.GONE);
    }

    /**
     * Builds the adapter only when the offline record and its mapped config exist. Otherwise the
     * pager stays empty and bookViewerFragmentsAdapter stays null, which the brush and clear-all
     * methods check before acting.
     */
    public void initFragments() {
        if (this.offlineEBookObjectDB != null && this.offlineEBookObjectDB.bookConfigDto != null) {
            this.bookContainerRelativeView.setVisibility(View.VISIBLE);
            this.invalidBookContainerRelativeView.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.VISIBLE);
            this.bookViewerFragmentsAdapter = new BookViewerFragmentsAdapter(this, this.offlineEBookObjectDB);
            this.viewPager.setAdapter(this.bookViewerFragmentsAdapter);
        }
    }

    /**
     * Runs once from onCreate. It loads the current config response and the offline record for the
     * same book name, sets the title, and seeds bookMarksPagesIndexes from whichever stored
     * local-storage string is read last.
     */
    public void fillData() {
        EBookLocalStorageDto bookMarksPagesLocalStorage = null;
        this.getEBookConfigResponse = this.main.getDatabaseFunctions().getCurrentGetEBookConfigResponse();
        if (this.getEBookConfigResponse != null) {
            // Removes existing files for the book's new name through FileUtils before the database
            // records are read.
            FileUtils.deleteFilesIfExist(this, this.getEBookConfigResponse.realmGet$ebookNewName());
            // Demo books never show the offline-download button.
            if (this.getEBookConfigResponse.realmGet$eBookDemo()) {
                this.downloadOfflineImageView.setVisibility(View.GONE);
            }
            this.offlineEBookObjectDB = this.main.getDatabaseFunctions().getOfflineEBookObjectDB(this.getEBookConfigResponse.realmGet$ebookNewName());
            if (this.offlineEBookObjectDB != null) {
                // mapBookConfigDto fills bookConfigDto, which the title, initFragments, showThumbs
                // and the page-count checks read afterwards.
                this.offlineEBookObjectDB.mapBookConfigDto();
            }
            // A blank or whitespace-only stored string is skipped, so the bookmark data from the
            // config is only used when there is something to map.
            if (this.getEBookConfigResponse.realmGet$ebookLocalStorage() != null && !this.getEBookConfigResponse.realmGet$ebookLocalStorage().trim().equals("")) {
                this.getEBookConfigResponse.mapEBookLocalStorageDto();
                bookMarksPagesLocalStorage = this.getEBookConfigResponse.getBookMarksPagesLocalStorage();
                this.bookMarksPagesIndexesAndColors = this.getEBookConfigResponse.getPagesWithColors();
            }
            // If the offline record has a title and a non-blank local-storage string, its
            // bookmarks overwrite those taken from the config. For example, config bookmarks {3}
            // and offline bookmarks {5, 9} give {5, 9}.
            if (this.offlineEBookObjectDB != null && this.offlineEBookObjectDB.bookConfigDto != null && this.offlineEBookObjectDB.bookConfigDto.title != null) {
                this.bookNameTextView.setText(this.offlineEBookObjectDB.bookConfigDto.title);
                if (this.offlineEBookObjectDB.realmGet$ebookLocalStorage() != null && !this.offlineEBookObjectDB.realmGet$ebookLocalStorage().trim().equals("")) {
                    this.offlineEBookObjectDB.mapEBookLocalStorageDto();
                    bookMarksPagesLocalStorage = this.offlineEBookObjectDB.getBookMarksPagesLocalStorage();
                    this.bookMarksPagesIndexesAndColors = this.offlineEBookObjectDB.getPagesWithColors();
                }
            }
            // Copies the stored page numbers one by one into the list, keeping their order and any
            // duplicates.
            if (bookMarksPagesLocalStorage != null && bookMarksPagesLocalStorage.bookMarkPagesStorageValueArray != null) {
                for (int i = 0; i < bookMarksPagesLocalStorage.bookMarkPagesStorageValueArray.length; i++) {
                    this.bookMarksPagesIndexes.add(bookMarksPagesLocalStorage.bookMarkPagesStorageValueArray[i]);
                }
            }
        }
    }

    /**
     * Re-reads bookmarks with the same precedence as fillData, so the list and indicator match
     * what the stored records hold whenever the screen comes back to the front. The title is also
     * set again from the offline record.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EBookLocalStorageDto bookMarksPagesLocalStorage = null;
        if (this.getEBookConfigResponse != null && this.getEBookConfigResponse.realmGet$ebookLocalStorage() != null && !this.getEBookConfigResponse.realmGet$ebookLocalStorage().trim().equals("")) {
            this.getEBookConfigResponse.mapEBookLocalStorageDto();
            bookMarksPagesLocalStorage = this.getEBookConfigResponse.getBookMarksPagesLocalStorage();
            this.bookMarksPagesIndexesAndColors = this.getEBookConfigResponse.getPagesWithColors();
        }
        if (this.offlineEBookObjectDB != null && this.offlineEBookObjectDB.bookConfigDto != null && this.offlineEBookObjectDB.bookConfigDto.title != null) {
            this.bookNameTextView.setText(this.offlineEBookObjectDB.bookConfigDto.title);
            if (this.offlineEBookObjectDB.realmGet$ebookLocalStorage() != null && !this.offlineEBookObjectDB.realmGet$ebookLocalStorage().trim().equals("")) {
                this.offlineEBookObjectDB.mapEBookLocalStorageDto();
                bookMarksPagesLocalStorage = this.offlineEBookObjectDB.getBookMarksPagesLocalStorage();
                this.bookMarksPagesIndexesAndColors = this.offlineEBookObjectDB.getPagesWithColors();
            }
        }
        // The stored pages replace the ones read before.
        this.bookMarksPagesIndexes.clear();
        if (bookMarksPagesLocalStorage != null && bookMarksPagesLocalStorage.bookMarkPagesStorageValueArray != null) {
            for (int i = 0; i < bookMarksPagesLocalStorage.bookMarkPagesStorageValueArray.length; i++) {
                this.bookMarksPagesIndexes.add(bookMarksPagesLocalStorage.bookMarkPagesStorageValueArray[i]);
            }
        }
        // The map is keyed by 1-based page number, so page index 4 looks up key 5. A null index or
        // map hides the indicator.
        if (this.bookMarksPagesIndexesAndColors != null && this.currentPageIndex != null && this.bookMarksPagesIndexesAndColors.containsKey(this.currentPageIndex + 1)) {
            // Colors the bookmark indicator drawable with the stored color for this page before
            // showing it.
            GradientDrawable gradientDrawable = ((GradientDrawable) AppCompatResources.getDrawable(this, R.drawable.bookmark_indicator_view_drawable));
            gradientDrawable.setColor(Color.parseColor(this.bookMarksPagesIndexesAndColors.get(this.currentPageIndex + 1)));
            this.bookMarkBottomSheetItem.setIndicatorColor(gradientDrawable);
            this.bookMarkBottomSheetItem.setIndicatorVisibility(View.VISIBLE);
        } else {
            this.bookMarkBottomSheetItem.setIndicatorVisibility(View.GONE);
        }
    }

    /**
     * Creates the thumbnail adapter only on the first call and reuses it afterwards. Each later
     * call only refreshes the selected page and shows the strip.
     */
    public void showThumbs() {
        if (this.thumbsRecyclerViewAdapter == null) {
            List<String> thumbsList = new ArrayList<>();
            // Builds one URL per page as thumbPath + pageNumber + ".jpg?" + lastUpdate. For
            // example, a totalPageCount of 3 gives the numbers 1, 2 and 3, each with the same
            // lastUpdate suffix.
            for (int i = 0; i < this.offlineEBookObjectDB.bookConfigDto.totalPageCount; i++) {
                thumbsList.add(this.offlineEBookObjectDB.bookConfigDto.thumbPath + (i + 1) + ".jpg?" + this.offlineEBookObjectDB.realmGet$lastUpdate());
            }
            this.thumbsRecyclerViewAdapter = new ThumbsRecyclerViewAdapter(this, thumbsList, this.offlineEBookObjectDB.realmGet$eBookCode(), this.offlineEBookObjectDB.realmGet$lastUpdate());
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            this.thumbsRecyclerView.setLayoutManager(linearLayoutManager);
            this.thumbsRecyclerView.setAdapter(this.thumbsRecyclerViewAdapter);
        }
        // Marks the current page and redraws every item, because only the selection changed.
        this.thumbsRecyclerViewAdapter.updateSelectedPage(this.currentPageIndex);
        this.thumbsRecyclerViewAdapter.notifyDataSetChanged();
        this.thumbsRecyclerView.setVisibility(View.VISIBLE);
    }

    public void hideThumbs() {
        this.thumbsRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Intentionally empty. The brush size is applied once, when the drag ends, in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Takes a zero-based index. For index 0 in a 120-page book, the label reads "1 / 120", the
     * field reads "1" and the total reads "120". It then clamps the index, moves the pager and
     * updates the bookmark indicator.
     */
    public void setCurrentPageNumberInActivity(Integer currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
        // Only refreshes thumbnails if the strip has been opened at least once, since the adapter
        // is created lazily.
        if (this.thumbsRecyclerViewAdapter != null) {
            this.thumbsRecyclerViewAdapter.updateSelectedPage(this.currentPageIndex);
            this.thumbsRecyclerViewAdapter.notifyDataSetChanged();
        }
        this.pageNumberTextView.setText((currentPageIndex + 1) + " / " + this.offlineEBookObjectDB.pagesUrls.size());
        this.pageNumberBottomSheetEditText.setText("" + (currentPageIndex + 1));
        this.pageNumberBottomSheetTextView.setText("" + this.offlineEBookObjectDB.pagesUrls.size());
        this.setCurrentPageNumberInActivityAndGoToPage(currentPageIndex);
        // Uses the same 1-based lookup as onResume to show or hide the bookmark indicator for the
        // new page.
        if (this.bookMarksPagesIndexesAndColors != null && this.bookMarksPagesIndexesAndColors.containsKey(this.currentPageIndex + 1)) {
            GradientDrawable gradientDrawable = ((GradientDrawable) AppCompatResources.getDrawable(this, R.drawable.bookmark_indicator_view_drawable));
            gradientDrawable.setColor(Color.parseColor(this.bookMarksPagesIndexesAndColors.get(this.currentPageIndex + 1)));
            this.bookMarkBottomSheetItem.setIndicatorColor(gradientDrawable);
            this.bookMarkBottomSheetItem.setIndicatorVisibility(View.VISIBLE);
        } else {
            this.bookMarkBottomSheetItem.setIndicatorVisibility(View.GONE);
        }
    }

    /**
     * Clamps the index to the range 0 to pageCount - 1 before storing it and moving the pager. For
     * 12 pages, an index of 15 becomes 11 and the field shows "12", while -1 becomes 0.
     */
    public void setCurrentPageNumberInActivityAndGoToPage(Integer currentPageIndex) {
        if (currentPageIndex >= this.offlineEBookObjectDB.pagesUrls.size()) {
            Integer maxNumber = this.offlineEBookObjectDB.pagesUrls.size() - 1;
            // When the index is past the end, the field is overwritten with the last page number
            // so it matches the page actually shown.
            this.pageNumberBottomSheetEditText.setText("" + this.offlineEBookObjectDB.pagesUrls.size());
            currentPageIndex = maxNumber;
        } else if (currentPageIndex < 0) {
            currentPageIndex = 0;
        }
        this.currentPageIndex = currentPageIndex;
        if (this.viewPager != null) {
            this.viewPager.setCurrentItem(this.currentPageIndex);
        }
        // The arrows use INVISIBLE rather than GONE, so the layout keeps their space. A one-page
        // book hides both arrows.
        if (this.currentPageIndex == 0) {
            this.goToPreviousPageArrowImageView.setVisibility(View.INVISIBLE);
        } else {
            this.goToPreviousPageArrowImageView.setVisibility(View.VISIBLE);
        }
        if (this.currentPageIndex == (this.offlineEBookObjectDB.pagesUrls.size() - 1)) {
            this.goToNextPageArrowImageView.setVisibility(View.INVISIBLE);
        } else {
            this.goToNextPageArrowImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case matches an id wired in initViews. Unknown ids fall through to default and do
        // nothing.
        switch (view.getId()) {
            case R.id.full_screen_image_view:
                // Full-screen hides the toolbar, the bottom bar, the download button and the
                // thumbnails, and shows the exit button and the page-number label.
                this.appBarLayout.setVisibility(View.GONE);
                this.bottomBar.setVisibility(View.GONE);
                this.exitFullScreenImageView.setVisibility(View.VISIBLE);
                this.pageNumberTextView.setVisibility(View.VISIBLE);
                this.downloadOfflineImageView.setVisibility(View.GONE);
                this.hideThumbs();
                break;
            case R.id.exit_full_screen_image_view:
                this.appBarLayout.setVisibility(View.VISIBLE);
                this.bottomBar.setVisibility(View.VISIBLE);
                this.exitFullScreenImageView.setVisibility(View.GONE);
                // The page label becomes invisible again, because it is only tappable in
                // full-screen mode. The go-to-page sheet closes with it.
                this.pageNumberTextView.setVisibility(View.INVISIBLE);
                this.goToPageBottomSheet.setVisibility(View.GONE);
                // Restores the download button only for non-demo books, matching fillData.
                if (!this.getEBookConfigResponse.realmGet$eBookDemo()) {
                    this.downloadOfflineImageView.setVisibility(View.VISIBLE);
                } else {
                    this.downloadOfflineImageView.setVisibility(View.GONE);
                }
                // The go-to-page field may still hold focus, so the keyboard is closed on leaving
                // full-screen.
                this.closeKeyboard();
                break;
            case R.id.download_offline_image_view:
                this.showOfflineEBookByState();
                break;
            case R.id.free_hand_bottom_sheet_item:
                // The bottom bar is made INVISIBLE rather than GONE while the annotation sheet is
                // open.
                this.bottomBar.setVisibility(View.INVISIBLE);
                this.annotationBottomSheet.setVisibility(View.VISIBLE);
                // Puts the seek bar at the stored brush size, less the handler's offset of 2,
                // before drawing is enabled.
                this.annotationBrushSizeSeekbar.setProgress(this.brushSize - 2);
                this.hideThumbs();
                // Pushes the current color to the page fragment and repaints the swatch before the
                // brush is turned on with that same size and color.
                this.updateColorSelector();
                this.turnOnOffBrush(true);
                break;
            case R.id.bookmark_bottom_sheet_item:
                this.launchBookMarkActivity();
                break;
            case R.id.annotation_brush_close_image_view:
                this.annotationBottomSheet.setVisibility(View.GONE);
                this.bottomBar.setVisibility(View.VISIBLE);
                // Turning the brush off also makes the pager swipeable again.
                this.turnOnOffBrush(false);
                break;
            case R.id.annotation_brush_color_view:
                this.launchColorPicker();
                break;
            case R.id.annotation_clear_all_button:
                this.deleteAllAnnotationsInThisPage();
                break;
            case R.id.show_hide_thumbs_bottom_sheet_item:
                // The thumbnail button toggles the strip according to its current visibility.
                if (this.thumbsRecyclerView.getVisibility() == View.VISIBLE) {
                    this.hideThumbs();
                } else {
                    this.showThumbs();
                }
                break;
            case R.id.close_image_view:
                this.finishThisActivity();
                break;
            case R.id.page_number_text_view:
                // Opens the go-to-page sheet. The label it is attached to is only visible in
                // full-screen mode.
                this.goToPageBottomSheet.setVisibility(View.VISIBLE);
                break;
            case R.id.go_to_previous_page_arrow_image_view:
                // Arrows step by one page. Out-of-range results are clamped by the callee, so a
                // tap on the first page stays on page 0.
                this.setCurrentPageNumberInActivityAndGoToPage(this.currentPageIndex - 1);
                break;
            case R.id.go_to_next_page_arrow_image_view:
                this.setCurrentPageNumberInActivityAndGoToPage(this.currentPageIndex + 1);
                break;
            default:
                break;
        }
    }

    /**
     * Clears Main's reference to this activity and drops the current fragment's imageInfoGlobal.
     * It then finishes the activity and ends the app's own process with killProcess.
     */
    public void finishThisActivity() {
        this.main.setBookViewerActivity(null);

        if (this.bookViewerFragmentsAdapter != null && this.bookViewerFragmentsAdapter.currentBookViewerFragment != null) {
            this.bookViewerFragmentsAdapter.currentBookViewerFragment.imageInfoGlobal = null;
        }
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Opens the bookmark screen with no extras.
     */
    public void launchBookMarkActivity() {
        Intent intent = new Intent(this, BookMarksAdditionAndUpdateActivity.class);
        this.startActivity(intent);
    }

    /**
     * Only the GO action is handled; other actions return false so the system treats them. The
     * typed number is 1-based, so "7" goes to index 6 and "0" becomes -1, which is then clamped to
     * 0.
     */
    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent) {
        if (action == EditorInfo.IME_ACTION_GO) {
            try {
                this.setCurrentPageNumberInActivityAndGoToPage(Integer.parseInt(textView.getText().toString()) - 1);
            } catch (NumberFormatException e) {
                // Empty or invalid page number: stay on the current page
            }
            // Hides the keyboard and clears focus after every GO, including when the number could
            // not be parsed. Returning true marks the action as consumed.
            InputMethodManager inputManager = (InputMethodManager) textView.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            textView.clearFocus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies the list into an ArrayList because putParcelableArrayList takes that type. The
     * gallery activity receives it under GALLERY_VIEWER_KEY.
     */
    public void launchGalleryViewerActivity(List<PhotosUrlDto> list) {
        Intent intent = new Intent(this, GalleryViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("GALLERY_VIEWER_KEY", new ArrayList<>(list));
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Opens the same gallery activity, but passes one video URL under a different key.
     */
    public void launchGalleryVideoViewerActivity(String videoUrl) {
        Intent intent = new Intent(this, GalleryViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("GALLERY_VIDEO_VIEWER_KEY", videoUrl);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * Keeps one fragment instance. A new URL is only applied when the sheet is neither added nor
     * visible, so a tap while it is open leaves the playing audio unchanged.
     */
    public void showAudioPlayerBottomSheet(String audioUrl) {
        if (this.audioPlayerFragment == null) {
            this.audioPlayerFragment = new AudioPlayerBottomSheetFragment();
        }
        if (!this.audioPlayerFragment.isVisible() && !this.audioPlayerFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString("AUDIO_PLAYER_KEY", audioUrl);
            this.audioPlayerFragment.setArguments(bundle);
            this.audioPlayerFragment.show(this.getSupportFragmentManager(), "TAG");
        }
    }

    /**
     * Looks up the annotation record for this book's new name and the given key.
     */
    public PageAnnotationObjectDB getPageAnnotationObjectDB(int key) {
        return this.main.getDatabaseFunctions().getPageAnnotationObjectDB(this.getEBookConfigResponse.realmGet$ebookNewName(), key);
    }

    /**
     * Reloads the config response before saving. It passes userHashId when that is set and falls
     * back to studentHashId, together with a key built from the current page index.
     */
    public void insertOrUpdatePageAnnotationObjectDB(RealmList<ShapesContainerDB> list) {
        this.getEBookConfigResponse = this.main.getDatabaseFunctions().getCurrentGetEBookConfigResponse();
        if (this.getEBookConfigResponse.realmGet$userHashId() != null) {
            this.main.getDatabaseFunctions().insertOrUpdatePageAnnotationObjectDB(list, this.generateGeneratedPageAnnotationObjectDBKey(), this.currentPageIndex, this.getEBookConfigResponse.realmGet$ebookNewName(), this.getEBookConfigResponse.realmGet$userHashId(), this);
        } else {
            this.main.getDatabaseFunctions().insertOrUpdatePageAnnotationObjectDB(list, this.generateGeneratedPageAnnotationObjectDBKey(), this.currentPageIndex, this.getEBookConfigResponse.realmGet$ebookNewName(), this.getEBookConfigResponse.realmGet$studentHashId(), this);
        }
    }

    public String generateGeneratedShapesContainerDBKey() {
        String userHashIdOrStudentHashId = "";
        if (this.getEBookConfigResponse.realmGet$userHashId() != null) {
            userHashIdOrStudentHashId = this.getEBookConfigResponse.realmGet$userHashId();
        }
        if (this.getEBookConfigResponse.realmGet$studentHashId() != null) {
            userHashIdOrStudentHashId = this.getEBookConfigResponse.realmGet$studentHashId();
        }
        return userHashIdOrStudentHashId + "@@" + this.getEBookConfigResponse.realmGet$ebookNewName() + "@@" + this.currentPageIndex + "@@" + UUID.randomUUID().toString();
    }

    /**
     * Same layout without the UUID, so repeated saves of one page by one id use the same key. It
     * uses the activity's currentPageIndex.
     */
    public String generateGeneratedPageAnnotationObjectDBKey() {
        String userHashIdOrStudentHashId = "";
        if (this.getEBookConfigResponse.realmGet$userHashId() != null) {
            userHashIdOrStudentHashId = this.getEBookConfigResponse.realmGet$userHashId();
        }
        if (this.getEBookConfigResponse.realmGet$studentHashId() != null) {
            userHashIdOrStudentHashId = this.getEBookConfigResponse.realmGet$studentHashId();
        }
        return userHashIdOrStudentHashId + "@@" + this.getEBookConfigResponse.realmGet$ebookNewName() + "@@" + this.currentPageIndex;
    }

    /**
     * Builds the same key for an explicit page index, checking isValid first because a Realm
     * object that is no longer valid cannot be read. An invalid object yields an empty string
     * instead of a key.
     */
    public String generateGeneratedPageAnnotationObjectDBKey(int key) {
        String userHashIdOrStudentHashId = "";
        if (this.getEBookConfigResponse.isValid()) {
            if (this.getEBookConfigResponse.realmGet$userHashId() != null) {
                userHashIdOrStudentHashId = this.getEBookConfigResponse.realmGet$userHashId();
            }
            if (this.getEBookConfigResponse.realmGet$studentHashId() != null) {
                userHashIdOrStudentHashId = this.getEBookConfigResponse.realmGet$studentHashId();
            }
            return userHashIdOrStudentHashId + "@@" + this.getEBookConfigResponse.realmGet$ebookNewName() + "@@" + key;
        } else {
            return "";
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.bookViewerFragmentsAdapter != null) {
            // Maps progress back to brush size by adding 2, so progress 0 gives 2 and progress 6
            // gives 8. This is the inverse of the setProgress call in the free-hand case.
            this.brushSize = seekBar.getProgress() + 2;
            if (this.bookViewerFragmentsAdapter.currentBookViewerFragment != null) {
                this.bookViewerFragmentsAdapter.currentBookViewerFragment.changeBrushSize(this.brushSize);
            }
        }
    }

    /**
     * Swiping is disabled while the brush is on, so drag gestures reach the page rather than
     * turning it. Nothing happens when no adapter was built.
     */
    public void turnOnOffBrush(boolean toBeEnabled) {
        if (this.bookViewerFragmentsAdapter != null) {
            if (toBeEnabled) {
                this.viewPager.setUserInputEnabled(false);
            } else {
                this.viewPager.setUserInputEnabled(true);
            }
            if (this.bookViewerFragmentsAdapter.currentBookViewerFragment != null) {
                this.bookViewerFragmentsAdapter.currentBookViewerFragment.turnOnOffBrush(toBeEnabled, this.brushSize, this.brushColorCode);
            }
        }
    }

    public void deleteAllAnnotationsInThisPage() {
        if (this.bookViewerFragmentsAdapter != null) {
            if (this.bookViewerFragmentsAdapter.currentBookViewerFragment != null) {
                // Deletes the stored annotations for the fragment's own page index, then clears
                // its canvas. The key is built with that same index, not the activity's
                // currentPageIndex.
                this.main.getDatabaseFunctions().deleteAllAnnotationsInThisPage(this.bookViewerFragmentsAdapter.currentBookViewerFragment.currentPageIndex, this.getEBookConfigResponse.realmGet$ebookNewName(), this, this.generateGeneratedPageAnnotationObjectDBKey(this.bookViewerFragmentsAdapter.currentBookViewerFragment.currentPageIndex));
                this.bookViewerFragmentsAdapter.currentBookViewerFragment.clearAll();
            }
        }
    }

    /**
     * Sends the brush color to the current page fragment when there is one, and always repaints
     * the color swatch. Color.parseColor throws IllegalArgumentException if brushColorCode is not
     * a form it accepts.
     */
    public void updateColorSelector() {
        if (this.bookViewerFragmentsAdapter != null) {
            if (this.bookViewerFragmentsAdapter.currentBookViewerFragment != null) {
                this.bookViewerFragmentsAdapter.currentBookViewerFragment.changeBrushColor(this.brushColorCode);
            }
        }
        GradientDrawable gradientDrawable = ((GradientDrawable) AppCompatResources.getDrawable(this, R.drawable.annotation_brush_color_view_drawable));
        gradientDrawable.setColor(Color.parseColor(this.brushColorCode));
        this.annotationBrushColorView.setBackgroundDrawable(gradientDrawable);
    }

    public void launchColorPicker() {
        new ColorPickerDialog.Builder(this)
                .setTitle("ColorPicker Dialog")
                .setPreferenceName("MyColorPickerDialog")
                .setPositiveButton("confirm",
                        new ColorEnvelopeListener() {
                            @Override
                            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                                // Adds the '#' that Color.parseColor needs in front of the
                                // picker's hex code, then refreshes the fragment and the swatch.
                                brushColorCode = "#" + envelope.getHexCode();
                                updateColorSelector();
                            }
                        }
                )
                .setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }
                )
                .attachAlphaSlideBar(true)
                .attachBrightnessSlideBar(true)
                .setBottomSpace(12)
                .show();
    }

    /**
     * Only hides the keyboard when some view has focus and is attached to a window. Otherwise it
     * does nothing.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Runs a fresh database lookup on each call rather than returning the field, and does not call
     * mapBookConfigDto on the result.
     */
    public OfflineEBookObjectDB getOfflineEBookObjectDB() {
        return this.main.getDatabaseFunctions().getOfflineEBookObjectDB(this.getCurrentGetEBookConfigResponse().realmGet$ebookNewName());
    }

    /**
     * Reads from the database on each call, independently of the getEBookConfigResponse field.
     */
    public GetEBookConfigResponse getCurrentGetEBookConfigResponse() {
        return this.main.getDatabaseFunctions().getCurrentGetEBookConfigResponse();
    }

    public void removePageIndexFromEBookDownloadArray(int pageIndex) {
        this.main.getDatabaseFunctions().removePageIndexFromEBookDownloadArray(this, pageIndex);
    }

    /**
     * Chooses the download button icon from the stored download status. A missing record, the
     * pending state and any unmatched status all get the pending-download icon.
     */
    public void updateUserInterfaceByCase() {
        if (this.getEBookConfigResponse != null) {
            OfflineEBookObjectDB offlineEBookObjectDB = this.main.getDatabaseFunctions().getOfflineEBookObjectDB(this.getEBookConfigResponse.realmGet$ebookNewName());
            // The stored status is compared with DownloadStates ordinals, so it must have been
            // saved as an ordinal of the same enum order.
            if (offlineEBookObjectDB != null && offlineEBookObjectDB.realmGet$downloadStatus() != DownloadStates.bookDownloadPending.ordinal()) {
                if (offlineEBookObjectDB.realmGet$downloadStatus() == DownloadStates.bookDownloadPaused.ordinal()) {
                    this.downloadOfflineImageView.setImageResource(R.drawable.ebook_download_paused_state_button_icon);
                } else if (offlineEBookObjectDB.realmGet$downloadStatus() == DownloadStates.bookDownloadError.ordinal()) {
                    this.downloadOfflineImageView.setImageResource(R.drawable.ebook_download_error_state_button_icon);
                } else if (offlineEBookObjectDB.realmGet$downloadStatus() == DownloadStates.bookDownloadInProgress.ordinal()) {
                    this.downloadOfflineImageView.setImageResource(R.drawable.ebook_download_inprogress_state_button_icon);
                } else if (offlineEBookObjectDB.realmGet$downloadStatus() == DownloadStates.bookDownloadCompleted.ordinal()) {
                    this.downloadOfflineImageView.setImageResource(R.drawable.ebook_download_completed_state_button_icon);
                } else if (offlineEBookObjectDB.realmGet$downloadStatus() == DownloadStates.bookNeedsUpdate.ordinal()) {
                    this.downloadOfflineImageView.setImageResource(R.drawable.ebook_download_needs_update_state_button_icon);
                } else {
                    this.downloadOfflineImageView.setImageResource(R.drawable.ebook_download_pending_download_state_button_icon);
                }
            } else {
                this.downloadOfflineImageView.setImageResource(R.drawable.ebook_download_pending_download_state_button_icon);
            }
        }
    }

    public void showOfflineEBookByState() {
        // Builds a new dialog unless one is already showing, so repeated taps do not stack
        // dialogs.
        if (this.customOfflineEBookDialog == null || !this.customOfflineEBookDialog.isShowing()) {
            this.customOfflineEBookDialog = new CustomOfflineEBookDialog(this);
            this.customOfflineEBookDialog.setContentView(R.layout.offline_ebook_state_dialog_layout);
            WindowManager.LayoutParams params = this.customOfflineEBookDialog.getWindow().getAttributes();
            // Anchors the dialog at the top right, offsets it down by 90 and dims the screen
            // behind it only lightly.
            params.gravity = Gravity.RIGHT | Gravity.TOP;
            params.y = 90;
            params.dimAmount = 0.1f;
            // Reads the offline record through Main rather than through this activity's lookup
            // methods, and maps its config so pagesUrls is available for the progress bar.
            OfflineEBookObjectDB offlineEBookObjectDB = this.main.getOfflineEBookObjectDB();
            if (offlineEBookObjectDB != null) {
                offlineEBookObjectDB.mapBookConfigDto();
                this.customOfflineEBookDialog.initViewByState(offlineEBookObjectDB.realmGet$downloadStatus());
                // Only an in-progress download fills the progress bar, with downloaded page count
                // against total pages, for example 30 of 120.
                if (offlineEBookObjectDB.realmGet$downloadStatus() == DownloadStates.bookDownloadInProgress.ordinal()) {
                    this.customOfflineEBookDialog.updateProgressBar(offlineEBookObjectDB.realmGet$downloadedPagesIndexes().size(), offlineEBookObjectDB.pagesUrls.size());
                }
            } else {
                // With no offline record, the dialog is set up in the pending state.
                this.customOfflineEBookDialog.initViewByState(DownloadStates.bookDownloadPending.ordinal());
            }
            this.customOfflineEBookDialog.show();
        }
    }

    /**
     * Does nothing when no dialog exists, so progress updates can arrive at any time.
     */
    public void updateProgressInDialog(int downloadedPagesIndexesNumber, int allPagesNumber) {
        if (this.customOfflineEBookDialog != null) {
            this.customOfflineEBookDialog.updateProgressBar(downloadedPagesIndexesNumber, allPagesNumber);
        }
    }

    /**
     * Hands both download calls to Main, first the book and then the thumbnails with an argument
     * of 1.
     */
    public void startDownloadingBook() {
        this.main.downloadOfflineButtonClicked();
        this.main.downloadThumbOfflineClicked(1);
    }

    /**
     * Nulls the field even when the dialog was already gone, so the next showOfflineEBookByState
     * builds a fresh one.
     */
    public void dismissDialog() {
        if (this.customOfflineEBookDialog != null) {
            this.customOfflineEBookDialog.dismiss();
        }
        this.customOfflineEBookDialog = null;
    }

    /**
     * Stops the download before deleting the files and resetting the state to pending.
     */
    public void stopAndDeleteDownloadingBook() {
        this.main.stopDownload();
        this.deleteBook();
    }

    /**
     * Stops the download and then records the paused state, so the paused icon and dialog state
     * can be shown later.
     */
    public void pauseDownloadingBook() {
        this.main.stopDownload();
        this.main.updateEbookDownloadState(DownloadStates.bookDownloadPaused);
    }

    /**
     * Deletes the book file and its thumbnail file for the current book name and marks the book
     * pending. It also resets an open dialog to the pending state.
     */
    public void deleteBook() {
        FileUtils.deleteFileIfExists(this, this.getCurrentGetEBookConfigResponse().realmGet$ebookNewName());
        FileUtils.deleteThumbFileIfExists(this, this.getCurrentGetEBookConfigResponse().realmGet$ebookNewName());
        this.main.updateEbookDownloadState(DownloadStates.bookDownloadPending);
        if (this.customOfflineEBookDialog != null) {
            this.customOfflineEBookDialog.initViewByState(DownloadStates.bookDownloadPending.ordinal());
        }
    }

    /**
     * Stops any running download whenever this activity stops, including when another activity is
     * opened on top of it.
     */
    @Override
    protected void onStop() {
        this.main.stopDownload();
        super.onStop();
    }

}
