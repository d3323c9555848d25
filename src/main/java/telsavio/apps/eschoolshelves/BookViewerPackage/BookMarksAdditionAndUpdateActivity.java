/*
 * Shows, adds and edits the bookmarks of the current e-book, then sends the full set to Main for
 * saving. onCreate registers the activity with Main, binds the views and loads the stored
 * bookmarks into a list adapter. The stored text of an offline copy of the book takes precedence
 * over the config response's when both are non-blank. The add button validates the text and page
 * and either appends a bookmark or updates the one already on that page. The save button rebuilds
 * a JSON object keyed by storage URL and passes it to Main.callPostSaveBookMarks behind a loader,
 * which onSaveBookMarksSucceed or onSaveBookMarksFailed closes.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import telsavio.apps.eschoolshelves.BookViewerPackage.Adapters.BookMarksListAdapter;
import telsavio.apps.eschoolshelves.BookViewerPackage.Requests.SaveBookMarksRequest;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.BookConfigDto;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.BookMarkStorageValueDto;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.EBookLocalStorageDto;
import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.GetEBookConfigResponse;
import telsavio.apps.eschoolshelves.DatabaseObjects.OfflineEBookObjectDB;
import telsavio.apps.eschoolshelves.Main;
import telsavio.apps.eschoolshelves.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for all four clickable views in onClick and taps on bookmark rows in onItemClick,
 * so both listeners are this activity itself.
 */
public class BookMarksAdditionAndUpdateActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    //Variables
    private Main main;
    /**
     * Set by populateData during onCreate and read by the add and save paths. It must be non-null
     * before either runs.
     */
    GetEBookConfigResponse getEBookConfigResponse = null;
    /**
     * Offline record looked up by the same ebookNewName. It stays null when the book has no
     * offline copy.
     */
    OfflineEBookObjectDB offlineEBookObjectDB = null;
    /////////////////////////////Views/////////////////////////////////////
    private ListView bookMarksListView;
    private TextView saveBookMarksToolbarButton;
    private TextView addOrUpdateBookMarksButton;
    private View colorSelectorView;
    private ImageView toolbarBackArrowImageView;
    private EditText pageNumberInputEditText;
    private EditText bookMarkInputEditText;
    ///////////////////////////////////////////////////////////////////////

    //Data
    private BookMarksListAdapter bookMarksListAdapter;
    /**
     * Color string in "#RRGGBB" form, as Color.parseColor reads it. Each new bookmark takes this
     * value. The picker and tapping a list row both change it.
     */
    private String selectedColor = "#ff5522";
    /**
     * Null whenever no loader has been built or after dismissLoader, which lets showLoader tell
     * whether it must create one.
     */
    private Dialog loadingDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because findViewById returns null without it.
        setContentView(R.layout.book_mark_addition_and_update_layout);
        main = (Main) getApplication();
        // Main keeps a reference to this activity. finishThisActivity and onDestroy clear it again.
        main.setBookMarksAdditionAndUpdateActivity(BookMarksAdditionAndUpdateActivity.this);
        initViews();

        // Runs after initViews because it sets the adapter on bookMarksListView.
        populateData();
    }

    public void initViews() {
        bookMarksListView = (ListView) findViewById(R.id.bookmarks_list_view);

        saveBookMarksToolbarButton = (TextView) findViewById(R.id.save_bookmarks_toolbar_button);
        addOrUpdateBookMarksButton = (TextView) findViewById(R.id.add_or_update_bookmarks_button);
        colorSelectorView = findViewById(R.id.color_selector_view);
        toolbarBackArrowImageView = (ImageView) findViewById(R.id.back_arrow_image_view);


        // Paints the swatch with the default color so it matches selectedColor from the start.
        colorSelectorView.setBackgroundColor(Color.parseColor(selectedColor));
        pageNumberInputEditText = (EditText) findViewById(R.id.page_number_input_edit_text);
        bookMarkInputEditText = (EditText) findViewById(R.id.book_mark_input_edit_text);
        //OnClicks/////////////////////////////////
        saveBookMarksToolbarButton.setOnClickListener(this);
        addOrUpdateBookMarksButton.setOnClickListener(this);
        colorSelectorView.setOnClickListener(this);
        toolbarBackArrowImageView.setOnClickListener(this);
        ////////////////////////////////////////////
        bookMarksListView.setOnItemClickListener(this);
    }


    /**
     * Reads the response's stored bookmarks first, then overwrites them with the offline copy's
     * when that text is non-blank. With neither, the adapter stays null and the list shows
     * nothing. addBookMarkToAdapter creates the adapter on the first add.
     */
    public void populateData() {
        getEBookConfigResponse = main.getDatabaseFunctions().getCurrentGetEBookConfigResponse();

        EBookLocalStorageDto bookMarksLocalStorage = null;
        // Null or whitespace-only storage text is skipped, so mapEBookLocalStorageDto only ever
        // parses non-blank text.
        if (getEBookConfigResponse.realmGet$ebookLocalStorage() != null && !getEBookConfigResponse.realmGet$ebookLocalStorage().trim().equals("")) {
            getEBookConfigResponse.mapEBookLocalStorageDto();
            bookMarksLocalStorage = (getEBookConfigResponse.getBookMarksLocalStorage());
        }


        //Checking if there offline eBook
        offlineEBookObjectDB = main.getDatabaseFunctions().getOfflineEBookObjectDB(getEBookConfigResponse.realmGet$ebookNewName());
        // The offline check runs second, so its bookmarks replace any loaded from the response.
        if (offlineEBookObjectDB != null) {
            if (offlineEBookObjectDB.realmGet$ebookLocalStorage() != null && !offlineEBookObjectDB.realmGet$ebookLocalStorage().trim().equals("")) {
                offlineEBookObjectDB.mapEBookLocalStorageDto();
                bookMarksLocalStorage = (offlineEBookObjectDB.getBookMarksLocalStorage());
            }
        }

        if (bookMarksLocalStorage != null) {
            bookMarksListAdapter = new BookMarksListAdapter(BookMarksAdditionAndUpdateActivity.this, R.layout.book_mark_list_view_item_layout, main.getAppLocale());
            bookMarksListAdapter.addAll(bookMarksLocalStorage.bookMarkStorageValueDto);
            bookMarksListView.setAdapter(bookMarksListAdapter);
        }
    }

    /**
     * Does nothing when the adapter is null, meaning nothing was stored and nothing has been
     * added. Otherwise it shows the loader and builds the request from the adapter's current rows.
     */
    public void postSaveBookMarks() {
        if (bookMarksListAdapter != null) {
            showLoader();
            // Same precedence as populateData: the offline list replaces the response's list when
            // its stored text is non-blank.
            List<EBookLocalStorageDto> ebookLocalStorageDto = null;

            if (getEBookConfigResponse.realmGet$ebookLocalStorage() != null && !getEBookConfigResponse.realmGet$ebookLocalStorage().trim().equals("")) {
                getEBookConfigResponse.mapEBookLocalStorageDto();
                ebookLocalStorageDto = getEBookConfigResponse.ebookLocalStorageDto;
            }

            //Checking if there offline eBook
            if (offlineEBookObjectDB != null) {
                if (offlineEBookObjectDB.realmGet$ebookLocalStorage() != null && !offlineEBookObjectDB.realmGet$ebookLocalStorage().trim().equals("")) {
                    offlineEBookObjectDB.mapEBookLocalStorageDto();
                    ebookLocalStorageDto = offlineEBookObjectDB.ebookLocalStorageDto;
                }

            }

            /////////////////////////////////////////////////////////////////////////////////////////
            SaveBookMarksRequest saveBookMarksRequest = new SaveBookMarksRequest();
            // Parallel arrays in adapter order. For example, rows on pages 5 and 12 give pageArr
            // [5, 12].
            BookMarkStorageValueDto[] bookMarkStorageValueDtoArr = new BookMarkStorageValueDto[bookMarksListAdapter.getCount()];
            Integer[] pageArr = new Integer[bookMarksListAdapter.getCount()];

            JSONObject ebookLocalStorageObj = new JSONObject();
            boolean isBookMarksLocalStorageInserted = false;

            for (int i = 0; i < bookMarksListAdapter.getCount(); i++) {
                bookMarkStorageValueDtoArr[i] = (BookMarkStorageValueDto) bookMarksListAdapter.getItem(i);
                pageArr[i] = ((BookMarkStorageValueDto) bookMarksListAdapter.getItem(i)).page;
            }


            //////////////////////////////////////Adding the BookMarksStorage/////////////////////////////////////////
            if (ebookLocalStorageDto != null) {
                for (EBookLocalStorageDto eBookLocalStorageDto : ebookLocalStorageDto) {
                    // Updates the entry in place, so the list later serialized for Main carries
                    // the same bookmarks as the request.
                    if (eBookLocalStorageDto.storageUrl != null && eBookLocalStorageDto.storageUrl.contains("BookMarks")) {
                        isBookMarksLocalStorageInserted = true;
                        eBookLocalStorageDto.bookMarkStorageValueDto = bookMarkStorageValueDtoArr;
                        JSONArray obj = new JSONArray();
                        for (int i = 0; i < bookMarkStorageValueDtoArr.length; i++) {
                            obj.put(mapBookMarkStorageValueDto(bookMarkStorageValueDtoArr[i]));
                        }

                        // The entry keeps the array as JSON text. The outgoing object gets the
                        // JSONArray itself, so it nests as an array instead of a quoted string.
                        eBookLocalStorageDto.storageValue = obj.toString();

                        try {
                            ebookLocalStorageObj.put(eBookLocalStorageDto.storageUrl, obj);
                        } catch (JSONException e) {
                            // A JSONException from put is rethrown unchecked, which stops the save
                            // with the loader still showing.
                            throw new RuntimeException(e);
                        }


                    } else if (eBookLocalStorageDto.storageUrl != null && eBookLocalStorageDto.storageUrl.contains("BookMarkPages")) {
                        // Arrays.asList feeds the boxed page numbers straight into the array, for
                        // example [5,12].
                        JSONArray obj = new JSONArray(Arrays.asList(pageArr));
                        eBookLocalStorageDto.storageValue = obj.toString();
                        try {
                            ebookLocalStorageObj.put(eBookLocalStorageDto.storageUrl, obj);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }

                    } else {
                        try {
                            // Android's JSONObject.put throws JSONException on a null name, so an
                            // entry with a null storageUrl ends here in the rethrow.
                            ebookLocalStorageObj.put(eBookLocalStorageDto.storageUrl, eBookLocalStorageDto.storageValue);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }

                }
            }


            //Adding the localStorageBookMarks
            if (!isBookMarksLocalStorageInserted) {
                JSONArray jsonArr = new JSONArray();
                for (int i = 0; i < bookMarkStorageValueDtoArr.length; i++) {
                    jsonArr.put(mapBookMarkStorageValueDto(bookMarkStorageValueDtoArr[i]));
                }


                try {
                    ebookLocalStorageObj.put("eBook-" + getEBookConfigResponse.realmGet$ebookNewName() + "-BookMarks", jsonArr);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                getEBookConfigResponse.ebookLocalStorageDto = new ArrayList<>();
                EBookLocalStorageDto eBookLocalStorageDto = new EBookLocalStorageDto();
                eBookLocalStorageDto.storageUrl = "eBook-" + getEBookConfigResponse.realmGet$ebookNewName() + "-BookMarks";
                eBookLocalStorageDto.storageValue = jsonArr.toString();
                getEBookConfigResponse.ebookLocalStorageDto.add(eBookLocalStorageDto);

                //For the pages
                JSONArray jsonAPagersArr = new JSONArray(Arrays.asList(pageArr));
                EBookLocalStorageDto eBookLocalStorageDtoB = new EBookLocalStorageDto();
                eBookLocalStorageDtoB.storageUrl = "eBook-" + getEBookConfigResponse.realmGet$ebookNewName() + "-BookMarkPages";
                eBookLocalStorageDtoB.storageValue = jsonAPagersArr.toString();
                getEBookConfigResponse.ebookLocalStorageDto.add(eBookLocalStorageDtoB);

                // From here the list passed to Main is the new two-entry list, so it is never null
                // at the call below.
                ebookLocalStorageDto = getEBookConfigResponse.ebookLocalStorageDto;

                try {
                    ebookLocalStorageObj.put("eBook-" + getEBookConfigResponse.realmGet$ebookNewName() + "-BookMarkPages", jsonAPagersArr);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

            }
            //////////////////////////////////////Adding the BookMarksStorage/////////////////////////////////////////
            saveBookMarksRequest.ebookLocalStorage = ebookLocalStorageObj.toString();
            saveBookMarksRequest.ebookNewName = getEBookConfigResponse.realmGet$ebookNewName();

            // The third argument is the Jackson JSON of the storage list. It is null if
            // serialization fails.
            main.callPostSaveBookMarks(saveBookMarksRequest, getEBookConfigResponse.realmGet$authToken(), mapEBookLocalStorageDto(ebookLocalStorageDto));

        }
    }

    /**
     * Serializes the list with Jackson. On a JsonProcessingException it prints the stack trace and
     * returns null instead of throwing.
     */
    public String mapEBookLocalStorageDto(List<EBookLocalStorageDto> ebookLocalStorageDto) {
        ObjectMapper mapperObj = new ObjectMapper();
        String jsonString = null;
        try {
            jsonString = mapperObj.writeValueAsString(ebookLocalStorageDto);

        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }


        return jsonString;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Ids that have no case are ignored.
        switch (v.getId()) {
            case R.id.save_bookmarks_toolbar_button:
                postSaveBookMarks();
                break;
            case R.id.add_or_update_bookmarks_button:
                addBookMarkToAdapter();
                break;
            case R.id.back_arrow_image_view:
                finishThisActivity();
                break;
            case R.id.color_selector_view:
                launchColorPicker();
                break;
        }
    }

    public void finishThisActivity() {
        // Clears Main's reference before finishing. onDestroy then finds it already cleared and
        // skips its own reset.
        main.setBookMarksAdditionAndUpdateActivity(null);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Also left by the system back button, or recreated, without finishThisActivity.
        if (main.getBookMarksAdditionAndUpdateActivity() == this) {
            main.setBookMarksAdditionAndUpdateActivity(null);
        }
        super.onDestroy();
    }

    /**
     * Both fields must be non-blank after trimming, and the page must fall within the book's
     * range. The page number is the bookmark's identity. For existing pages [5, 12], entering 7
     * appends a row and clears the inputs, while entering 12 passes the new object to updateItem
     * and leaves the inputs and the "UPDATE" label as they are.
     */
    public void addBookMarkToAdapter() {
        if ((bookMarkInputEditText.getText() != null && !bookMarkInputEditText.getText().toString().trim().equals("")) && (pageNumberInputEditText.getText() != null && !pageNumberInputEditText.getText().toString().trim().equals(""))) {
            BookConfigDto bookConfigDto = null;

            if (getEBookConfigResponse.bookConfigDto != null) {
                bookConfigDto = getEBookConfigResponse.bookConfigDto;
            } else {
                //Checking if there offline eBook
                if (offlineEBookObjectDB != null) {
                    // The offline config is parsed from its stored text only when that text is
                    // non-blank. Otherwise bookConfigDto stays null and every page is rejected.
                    if (offlineEBookObjectDB.realmGet$bookConfig() != null && !offlineEBookObjectDB.realmGet$bookConfig().trim().equals("")) {
                        offlineEBookObjectDB.mapBookConfigDto();
                        bookConfigDto = offlineEBookObjectDB.bookConfigDto;
                    }

                }
            }

            // Trimmed like the blank check above. The field takes digits only, and the layout's
            // maxLength of 9 digits keeps the number within int range.
            int pageNumber = Integer.parseInt(pageNumberInputEditText.getText().toString().trim());
            // Valid pages run from 1 to totalPageCount inclusive. The online bookConfigDto is used
            // first, and the offline copy only when the response has none. With neither, no page
            // is valid.
            if (bookConfigDto != null && pageNumber > 0 && pageNumber <= bookConfigDto.totalPageCount) {
                BookMarkStorageValueDto bookMarkStorageValueDto = new BookMarkStorageValueDto();
                // The text is stored untrimmed, even though the blank check above trims it.
                bookMarkStorageValueDto.text = bookMarkInputEditText.getText().toString();
                bookMarkStorageValueDto.page = pageNumber;
                bookMarkStorageValueDto.color = selectedColor;

                // Created here when populateData found no stored bookmarks, so the first add on a
                // book works.
                if (bookMarksListAdapter == null) {
                    bookMarksListAdapter = new BookMarksListAdapter(BookMarksAdditionAndUpdateActivity.this, R.layout.book_mark_list_view_item_layout, main.getAppLocale());
                    bookMarksListView.setAdapter(bookMarksListAdapter);
                }

                // Collects the pages already listed so a second bookmark on the same page becomes
                // an update rather than a duplicate row.
                List<Integer> listOfExistingPages = new ArrayList<>();
                for (int i = 0; i < bookMarksListAdapter.getCount(); i++) {
                    listOfExistingPages.add(((BookMarkStorageValueDto) bookMarksListAdapter.getItem(i)).page);
                }
                if (!listOfExistingPages.contains(bookMarkStorageValueDto.page)) {
                    bookMarksListAdapter.add(bookMarkStorageValueDto);
                    bookMarkInputEditText.setText("");
                    pageNumberInputEditText.setText("");
                    addOrUpdateBookMarksButton.setText("ADD");
                } else {
                    bookMarksListAdapter.updateItem(bookMarkStorageValueDto);
                }

            } else {
                Toast.makeText(this, "Page Number is not valid!", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "Fill all the required fields!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Copies the tapped bookmark into the inputs and sets selectedColor to its color, so the next
     * add or update keeps that color unless the picker changes it. Color.parseColor throws
     * IllegalArgumentException if the stored color string is not a valid color.
     */
    public void setBookMarkInInputsToBeUpdated(BookMarkStorageValueDto bookMarkStorageValueDto) {
        bookMarkInputEditText.setText(bookMarkStorageValueDto.text);
        pageNumberInputEditText.setText(bookMarkStorageValueDto.page + "");
        colorSelectorView.setBackgroundColor(Color.parseColor(bookMarkStorageValueDto.color));
        selectedColor = bookMarkStorageValueDto.color;

        addOrUpdateBookMarksButton.setText("UPDATE");
    }

    /**
     * Round-trips through Jackson text into an org.json JSONObject, so the bookmark can be put
     * into a JSONArray as a nested object. Any failure is printed and null is returned.
     */
    public JSONObject mapBookMarkStorageValueDto(BookMarkStorageValueDto bookMarkStorageValueDto) {
        JSONObject jObj = null;
        ObjectMapper mapperObj = new ObjectMapper();
        try {
            jObj =  new JSONObject(mapperObj.writeValueAsString(bookMarkStorageValueDto));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jObj;
    }

    /**
     * Only the confirm button changes selectedColor and the swatch. Cancel just dismisses the
     * dialog.
     */
    public void launchColorPicker() {
        new ColorPickerDialog.Builder(this)
                .setTitle("ColorPicker Dialog")
                .setPreferenceName("MyColorPickerDialog")
                .setPositiveButton("confirm", new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                        // The picker's hex code includes the alpha pair first, so substring(2)
                        // keeps only RRGGBB. For example "FF3366CC" becomes "#3366CC", and the
                        // chosen color is stored fully opaque.
                        selectedColor = "#" + envelope.getHexCode().substring(2);
                        colorSelectorView.setBackgroundColor(Color.parseColor(selectedColor));

                    }
                })
                .setNegativeButton("cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                .attachAlphaSlideBar(true)
                .attachBrightnessSlideBar(false)
                .attachAlphaSlideBar(false)
                .setBottomSpace(12) // set a bottom space between the last slidebar and buttons.
                .show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the bookmarks list registers this listener, but the id check keeps other lists from
        // being treated as bookmark rows.
        switch (adapterView.getId()) {
            case R.id.bookmarks_list_view:
                // The position indexes the same adapter that backs the list, so the item matches
                // the tapped row.
                setBookMarkInInputsToBeUpdated((BookMarkStorageValueDto) bookMarksListAdapter.getItem(i));
                break;
        }
    }

    /**
     * Builds a new dialog when none exists or the current one is hidden, and otherwise shows the
     * existing one again. The dialog cannot be cancelled by the user, so only dismissLoader closes
     * it.
     */
    public void showLoader() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new Dialog(BookMarksAdditionAndUpdateActivity.this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.loader_layout);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.getWindow().getDecorView().setBackgroundResource(R.drawable.loader_container_background);
            loadingDialog.getWindow().setDimAmount(0);
            loadingDialog.show();
        } else {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    public void dismissLoader() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulled after dismissal so the next showLoader builds a fresh dialog.
            loadingDialog = null;
        }
    }

    /**
     * Both save callbacks show their message and close the loader opened by postSaveBookMarks. The
     * activity stays open, so the user can keep editing and save again.
     */
    public void onSaveBookMarksSucceed() {
        Toast.makeText(BookMarksAdditionAndUpdateActivity.this, "Bookmarks saved successfully!", Toast.LENGTH_LONG).show();
        dismissLoader();

    }

    public void onSaveBookMarksFailed() {
        Toast.makeText(BookMarksAdditionAndUpdateActivity.this, "Bookmarks save failed! please try again.", Toast.LENGTH_LONG).show();
        dismissLoader();
    }


}
