/*
 * Builds and cleans a folder tree under the app's external files directory, with one hidden folder
 * per book and Images and Thumbs folders inside it. The create methods make the folders and return
 * paths for downloads to target. The two lookups rebuild a page's file name from its 1-based
 * number and a version string, and return null when the file is absent so callers can fall back to
 * a URL. The delete methods empty one folder, or empty both while sparing the files of the version
 * stored in the database.
 */
package telsavio.apps.eschoolshelves.AppUtils;

import android.content.Context;
import android.net.Uri;

import telsavio.apps.eschoolshelves.Main;

import java.io.File;

/**
 * A book's downloads live in <external files dir>/.<code>/Images/image_<n>_<lastUpdate>.png and
 * .../Thumbs/thumb_<n>_<lastUpdate>.png, where Main.downloadImage / downloadThumbImage put them.
 */
public class FileUtils {
    public static void createEbookFolder(Context context, String eBookCode) {
        // mkdirs also makes any missing parent and does nothing when the folder already exists;
        // its result is ignored.
        ebookFolder(context, eBookCode).mkdirs();
    }

    public static String createEbookImagesFolder(Context context, String eBookCode) {
        File folder = new File(ebookFolder(context, eBookCode), "Images");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static String createEbookThumbsFolder(Context context, String eBookCode) {
        File folder = new File(ebookFolder(context, eBookCode), "Thumbs");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /**
     * Page 3 of version <v> resolves to .../Images/image_3_<v>.png, so a different version or page
     * number gives null.
     */
    public static Uri getFileUriIfExists(Context context, String eBookCode, int pageNumber, String lastUpdate) {
        File file = new File(new File(ebookFolder(context, eBookCode), "Images"), "image_" + pageNumber + "_" + lastUpdate + ".png");
        return file.exists() ? Uri.fromFile(file) : null;
    }

    public static Uri getThumbFileUriIfExists(Context context, String eBookCode, int pageNumber, String lastUpdate) {
        File file = new File(new File(ebookFolder(context, eBookCode), "Thumbs"), "thumb_" + pageNumber + "_" + lastUpdate + ".png");
        return file.exists() ? Uri.fromFile(file) : null;
    }

    public static void deleteFileIfExists(Context context, String eBookCode) {
        // A null suffix spares nothing: every file directly in Images is deleted, and the folder
        // itself stays.
        deleteFiles(new File(ebookFolder(context, eBookCode), "Images"), null);
    }

    public static void deleteThumbFileIfExists(Context context, String eBookCode) {
        deleteFiles(new File(ebookFolder(context, eBookCode), "Thumbs"), null);
    }

    /**
     * Removes the pages and thumbs of any other version than the book's stored one (the lastUpdate
     * of its OfflineEBookObjectDB).
     */
    public static void deleteFilesIfExist(Context context, String eBookCode) {
        String lastUpdate = ((Main) context.getApplicationContext()).getDatabaseFunctions().getOfflineEBookObjectDB(eBookCode).realmGet$lastUpdate();
        // With lastUpdate L the kept suffix is _L.png, so image_4_L.png survives while
        // image_4_K.png of an older version is deleted.
        deleteFiles(new File(ebookFolder(context, eBookCode), "Images"), "_" + lastUpdate + ".png");
        deleteFiles(new File(ebookFolder(context, eBookCode), "Thumbs"), "_" + lastUpdate + ".png");
    }

    private static File ebookFolder(Context context, String eBookCode) {
        return new File(context.getExternalFilesDir(null), "." + eBookCode);
    }

    /** Deletes the folder's files, except those whose name ends with keptSuffix. */
    private static void deleteFiles(File folder, String keptSuffix) {
        // listFiles gives null when the folder is missing, so deleting from a folder that was
        // never made does nothing.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (keptSuffix == null || !file.getName().endsWith(keptSuffix)) {
                    file.delete();
                }
            }
        }
    }
}
