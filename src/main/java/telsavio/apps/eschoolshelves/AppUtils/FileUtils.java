package telsavio.apps.eschoolshelves.AppUtils;

import android.content.Context;
import android.net.Uri;

public class FileUtils {
    public static void createEbookFolder(Context context, String eBookCode) {
    }

    public static String createEbookImagesFolder(Context context, String eBookCode) {
        return null;
    }

    public static String createEbookThumbsFolder(Context context, String eBookCode) {
        return null;
    }

    public static Uri getFileUriIfExists(Context context, String eBookCode, int pageNumber, String lastUpdate) {
        return null;
    }

    public static void deleteFileIfExists(Context context, String eBookCode) {
    }

    public static void deleteThumbFileIfExists(Context context, String eBookCode) {
    }

    public static void deleteFilesIfExist(Context context, String eBookCode) {
    }
}
