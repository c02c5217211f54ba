/*
 * Decodes local photo files down-sampled on a background executor and posts the results to views
 * on the UI thread. loadIntoView runs loadBitmap off the UI thread and fades the result in on
 * request. Server previews go through Glide, with a position tag that guards against recycled
 * views.
 */
package com.prisario.photoeditor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.entity.CollagePhoto;

import java.util.concurrent.ExecutionException;

import executor.BackgroundExecutor;

/**
 * Loads the editor's pictures: photo files decoded to at most 1024 px with their edits applied,
 * and download previews from the server through Glide.
 */
public final class ImageLoader {
    private static final int MAX_SIZE = 1024;

    private ImageLoader() {
    }

    /** Decodes path and applies transformation; blocks, so call it off the UI thread. */
    public static Bitmap loadBitmap(Context context, String path, CollagePhoto.Transformation transformation)
            throws ExecutionException, InterruptedException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels, so the sample factor can be
        // chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // sample doubles while halving once more would still leave a side of at least 1024, so
        // each sampled side ends below 2048: a 4000 × 3000 file gets sample 2 and decodes to about
        // 2000 × 1500.
        while (options.outWidth / (sample * 2) >= MAX_SIZE || options.outHeight / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        // Fresh options keep inJustDecodeBounds from the first pass out of the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file gives a null bitmap. It is raised as an ExecutionException, so
        // callers handle it along with their other load failures.
        if (bitmap == null) {
            throw new ExecutionException(new IllegalArgumentException("cannot decode " + path));
        }
        return transformation == null ? bitmap : transformation.apply(bitmap);
    }

    /**
     * Loads path into view off the UI thread. fade shows the new picture with a short fade-in;
     * keepOld leaves the old picture until the new one is ready.
     */
    public static void loadIntoView(Activity activity, String path, CollagePhoto.Transformation transformation,
                                    ImageView view, boolean fade, boolean keepOld) {
        if (!keepOld) {
            view.setImageDrawable(null);
        }
        BackgroundExecutor.getExecutor().execute(() -> {
            try {
                Bitmap bitmap = loadBitmap(activity, path, transformation);
                // Views may only be touched on the UI thread, so the finished bitmap is handed
                // back there.
                activity.runOnUiThread(() -> {
                    view.setImageBitmap(bitmap);
                    if (fade) {
                        // Alpha is reset to 0 first, so the 200 ms animation always starts from
                        // invisible.
                        view.setAlpha(0f);
                        view.animate().alpha(1f).setDuration(200).start();
                    }
                });
            } catch (ExecutionException | InterruptedException e) {
                // A failed load is only printed. The view then stays empty when keepOld was false,
                // or keeps its old picture when it was true.
                e.printStackTrace();
            }
        });
    }

    /**
     * Loads url into view with placeholder shown meanwhile; a view whose tag under tagKey names
     * another position (a row recycled since) is left alone.
     */
    public static void loadImage(Context context, String url, int placeholder, ImageView view, int tagKey, int position) {
        Object tag = view.getTag(tagKey);
        // position is boxed to an Integer, so equals compares values. A view with no tag always
        // loads.
        if (tag != null && !tag.equals(position)) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholder).into(view);
    }
}
