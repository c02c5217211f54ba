/*
 * Turns file paths into URIs that other apps can open. getUri asks the app's FileProvider and
 * falls back to a plain file URI when the path lies outside what the provider serves. getFileUri
 * first looks the path up in the media store and falls back to getUri. The share helpers map
 * images to getUri one by one, keeping the list order.
 */
package app.gallery.ops;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * URIs for picture files handed to other apps: through the app's file provider
 * ("<package>.fileprovider"), or the media store's own URI for a file it knows.
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static boolean isValidPath(String path) {
        // A null or empty path fails before any disk access.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** A file-provider URI for path; a file URI if the provider does not serve it. */
    public static Uri getUri(Context context, String path) {
        File file = new File(path);
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (Exception e) {
            return Uri.fromFile(file);
        }
    }

    /** The media store's URI of path, or the file-provider URI when the store lacks it. */
    public static Uri getFileUri(Context context, String path) {
        Uri files = MediaStore.Files.getContentUri("external");
        // The path must equal the store's DATA column exactly; a store id of 42 gives the external
        // files URI with 42 appended.
        try (Cursor cursor = context.getContentResolver().query(files, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(files, cursor.getLong(0));
            }
        } catch (Exception ignored) {
        }
        // Reached when the query finds no row, returns no cursor, or throws (for example without
        // read permission); the exception is swallowed.
        return getUri(context, path);
    }

    public static Uri getShareUri(Context context, ImageEntity image) {
        return getUri(context, image.getPath());
    }

    public static ArrayList<Uri> getShareUris(Context context, List<ImageEntity> images) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (ImageEntity image : images) {
            uris.add(getShareUri(context, image));
        }
        return uris;
    }
}
