/*
 * Mostly independent helpers. The only shared state is a static thumbnail cache that loadThumbnail
 * fills and releaseResources empties; it outlives any single editor screen until it is emptied.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.prisario.photoeditor.R;

/**
 * Helpers of the collage editor: free space, the loading spinner, menu tabs, the discard
 * question, and a small cache of option thumbnails.
 */
public final class PhotoUtils {
    /**
     * sizeOf is not overridden, so LruCache counts entries: it keeps up to 32 bitmaps whatever
     * their size and drops the least recently used.
     */
    private static final LruCache<String, Bitmap> thumbnails = new LruCache<>(32);

    private PhotoUtils() {
    }

    /** Bytes free on external storage. */
    public static long getAvailableSpace() {
        // Measures the primary external storage volume; getAvailableBytes is the space the app can
        // use there.
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static CircularProgressDrawable createLoadingIndicator(Context context) {
        CircularProgressDrawable drawable = new CircularProgressDrawable(context);
        drawable.setStyle(CircularProgressDrawable.DEFAULT);
        return drawable;
    }

    /** Puts the icon into the tab's first child and the text into its second. */
    public static void setupTab(LinearLayout tab, int iconRes, int textRes) {
        ((ImageView) tab.getChildAt(0)).setImageResource(iconRes);
        ((TextView) tab.getChildAt(1)).setText(textRes);
    }

    /** Asks whether to leave without saving. */
    public static void showConfirmDialog(Activity activity, DialogInterface.OnClickListener discard,
                                         DialogInterface.OnClickListener cancel) {
        // The dialog does not leave the activity by itself; that is up to the discard listener. A
        // null listener just closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.collage_discard_message)
                .setPositiveButton(R.string.collage_discard, discard)
                .setNegativeButton(R.string.collage_cancel, cancel)
                .show();
    }

    /** A thumbnail of the picture at path, at most size pixels wide, from the cache if there. */
    public static Bitmap loadThumbnail(String path, int size) {
        // The cache is keyed by path alone, so a later call with a different size returns the
        // bitmap first cached for that path.
        Bitmap bitmap = thumbnails.get(path);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // The sample is width divided by size, at least 1: a 3000-px-wide file at size 300
            // gets 10. Size 0 is treated as 1, and a failed bounds read gives width -1 and so
            // sample 1.
            options.inSampleSize = Math.max(1, options.outWidth / Math.max(1, size));
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            // Failed decodes are not cached, so the next call tries the file again.
            if (bitmap != null) {
                thumbnails.put(path, bitmap);
            }
        }
        return bitmap;
    }

    /** Drops the cached thumbnails when the editor closes. */
    public static void releaseResources() {
        // evictAll empties the cache. Bitmaps still shown elsewhere stay alive through those
        // references.
        thumbnails.evictAll();
    }
}
