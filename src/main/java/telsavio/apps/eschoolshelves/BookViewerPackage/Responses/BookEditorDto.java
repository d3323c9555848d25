/*
 * Carries one media item of a page through a Bundle. The fields are written and read back in one
 * fixed order, with a presence byte before the optional location and a typed list for photos, and
 * CREATOR rebuilds instances on the receiving side.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage.Responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One media item on a page. location holds fractions of the page; the margins and size are the
 * pixels that BookViewerFragment works out from them.
 */
public class BookEditorDto implements Parcelable {
    public String itemType;
    public Location location;
    public String url;
    public List<PhotosUrlDto> photos;
    public int leftMargin;
    public int topMargin;
    public int width;
    public int height;

    public static class Location {
        public float x;
        public float y;
        public float width;
        public float height;
    }

    public BookEditorDto() {
    }

    /**
     * Reads must follow writeToParcel's order field for field; changing one side alone shifts
     * every later value.
     */
    protected BookEditorDto(Parcel in) {
        itemType = in.readString();
        // A nonzero byte means four floats follow; zero leaves location null.
        if (in.readByte() != 0) {
            location = new Location();
            location.x = in.readFloat();
            location.y = in.readFloat();
            location.width = in.readFloat();
            location.height = in.readFloat();
        }
        url = in.readString();
        // A list written as null comes back null, and each photo is rebuilt by
        // PhotosUrlDto.CREATOR.
        photos = in.createTypedArrayList(PhotosUrlDto.CREATOR);
        leftMargin = in.readInt();
        topMargin = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemType);
        dest.writeByte((byte) (location != null ? 1 : 0));
        if (location != null) {
            dest.writeFloat(location.x);
            dest.writeFloat(location.y);
            dest.writeFloat(location.width);
            dest.writeFloat(location.height);
        }
        dest.writeString(url);
        // A null photos list is written as null rather than as an empty list.
        dest.writeTypedList(photos == null ? null : new ArrayList<>(photos));
        dest.writeInt(leftMargin);
        dest.writeInt(topMargin);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    public static final Creator<BookEditorDto> CREATOR = new Creator<BookEditorDto>() {
        @Override
        public BookEditorDto createFromParcel(Parcel in) {
            return new BookEditorDto(in);
        }

        @Override
        public BookEditorDto[] newArray(int size) {
            return new BookEditorDto[size];
        }
    };
}
