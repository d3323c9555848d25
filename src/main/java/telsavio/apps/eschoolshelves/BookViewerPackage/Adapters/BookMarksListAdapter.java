/*
 * Binds bookmark entries to list rows: each row shows the bookmark's text, a "page N" label and a
 * color swatch, plus a delete icon. Each row's child views are looked up once and cached in a
 * holder stored as the row's tag, so recycled rows skip the lookups. The adapter also handles
 * clicks on every delete icon, reading the row position from the icon's tag and removing that
 * entry. updateItem finds a bookmark by page number, copies the new text and color into the
 * existing entry in place, and then refreshes the list.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import telsavio.apps.eschoolshelves.BookViewerPackage.Responses.BookMarkStorageValueDto;
import telsavio.apps.eschoolshelves.R;

public class BookMarksListAdapter extends ArrayAdapter<BookMarkStorageValueDto> implements View.OnClickListener{
    /**
     * Layout id inflated for each new row.
     */
    private int resource;
    String locale;
    Context context;
    boolean succeed = true;
    int pageNumber = 0;

    public BookMarksListAdapter(Context context, int resource, String locale){
        // No list is passed to the superclass, so the adapter starts empty and is filled through
        // ArrayAdapter's add methods.
        super(context, resource);
        this.context = context;
        this.resource = resource;
        this.locale = locale;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    // Here we create a cache class to increase performance with ListView scrolling.
    private static class DataHandler {
        SimpleDraweeView bookPageThumbImageView;
        TextView bookMarkPageNumberTextView;
        View bookMarkColorView;
        TextView bookMarkTextView;
        ImageView deleteBookMarkImageView;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        DataHandler dataHandler = new DataHandler();
        // Only a new row is inflated and has its views looked up; a recycled row already carries
        // its filled holder as its tag.
        if(convertView == null){
            LayoutInflater vi;
            vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(resource, parent, false);

            dataHandler.bookPageThumbImageView = v.findViewById(R.id.bookmark_page_thumb_image_view);
            dataHandler.bookMarkPageNumberTextView = v.findViewById(R.id.book_mark_page_number_text_view);
            dataHandler.bookMarkColorView = v.findViewById(R.id.bookmark_color_view);
            dataHandler.bookMarkTextView = v.findViewById(R.id.book_mark_text_view);
            dataHandler.deleteBookMarkImageView = v.findViewById(R.id.bookmark_delete_image_view);

            v.setTag(dataHandler);
        }
        else {
            dataHandler = (DataHandler) v.getTag();
            // Here we get the holder we stored on the view
            // using setTag.
        }

        BookMarkStorageValueDto bookMarkStorageValueDto = getItem(position);
        if(bookMarkStorageValueDto != null){

            dataHandler.bookMarkTextView.setText(bookMarkStorageValueDto.text);
            // A bookmark on page 12 shows "page 12".
            dataHandler.bookMarkPageNumberTextView.setText("page " + bookMarkStorageValueDto.page);
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on a string it cannot parse.
            dataHandler.bookMarkColorView.setBackgroundColor(Color.parseColor(bookMarkStorageValueDto.color));
        }
        // The position tag lets onClick find the bookmark to delete.
        dataHandler.deleteBookMarkImageView.setTag(position);
        // Every row shares this one listener, the adapter itself.
        dataHandler.deleteBookMarkImageView.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        // getView stores an Integer tag, so converting it to text and back gives the position,
        // e.g. 3 becomes "3" and then 3.
        int position = Integer.parseInt(v.getTag().toString());

        switch (v.getId()){
            case R.id.bookmark_delete_image_view:
                // ArrayAdapter.remove notifies the list by default, and the redraw sets fresh
                // position tags on the shifted rows.
                remove(getItem(position));
                break;
        }

    }

    /**
     * Only the first entry with a matching page is changed. If none matches, nothing changes, but
     * the list is still told to redraw.
     */
    public void updateItem(BookMarkStorageValueDto bookMarkStorageValueDto){
        BookMarkStorageValueDto item;
        for(int i = 0; i < getCount(); i++){
            item = getItem(i);
            if(bookMarkStorageValueDto.page == item.page){
                item.text = bookMarkStorageValueDto.text;
                item.color = bookMarkStorageValueDto.color;
                break;
            }
        }

        notifyDataSetChanged();
    }

}
