/*
 * Carries one photo address of an image media item between screens as a Parcelable, with a single
 * url field that may be null.
 */
package telsavio.apps.eschoolshelves.BookViewerPackage.Responses;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotosUrlDto implements Parcelable {
    public String url;

    public PhotosUrlDto() {
    }

    protected PhotosUrlDto(Parcel in) {
        // Reads the one string that writeToParcel writes; the two must keep the same fields in the
        // same order.
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PhotosUrlDto> CREATOR = new Creator<PhotosUrlDto>() {
        @Override
        public PhotosUrlDto createFromParcel(Parcel in) {
            return new PhotosUrlDto(in);
        }

        @Override
        public PhotosUrlDto[] newArray(int size) {
            return new PhotosUrlDto[size];
        }
    };
}
