/*
 * Inserts placeholder image or video rows into MediaStore under DCIM/Gallery/ and returns their
 * content URIs; one shared instance, created on first use, serves all callers. If the insert
 * throws or returns null, the method returns the matching external collection's URI with id 0
 * appended, so callers never get null.
 */
package gallery.album;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.util.AppHolder;

public class TempUriFactory {
    private static TempUriFactory instance;

    private TempUriFactory() {
    }

    /**
     * Created on the first call and reused after that.
     */
    public static TempUriFactory getInstance() {
        if (instance == null) {
            instance = new TempUriFactory();
        }
        return instance;
    }

    public Uri createImageTempUri() {
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            // The name is delete_temp_ followed by the current time in milliseconds, so calls made
            // in different milliseconds get different names.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "delete_temp_" + System.currentTimeMillis() + ".jpg");
            // RELATIVE_PATH and the "external_primary" volume name are MediaStore features of
            // Android 10 and later. Any exception from the insert is swallowed, and the id-0
            // fallback below is used.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Gallery/");
            uri = AppHolder.getInstance().getContext().getContentResolver().insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
        } catch (Exception e) {
        }
        if (uri == null) {
            // The fallback URI points at id 0 in the image collection rather than at an inserted
            // row.
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0L);
        }
        return uri;
    }

    public Uri createVideoTempUri() {
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "delete_temp_" + System.currentTimeMillis() + ".mp4");
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Gallery/");
            uri = AppHolder.getInstance().getContext().getContentResolver().insert(MediaStore.Video.Media.getContentUri("external_primary"), values);
        } catch (Exception e) {
        }
        if (uri == null) {
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 0L);
        }
        return uri;
    }
}
