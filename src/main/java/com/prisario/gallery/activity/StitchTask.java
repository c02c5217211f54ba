/*
 * Builds one tall picture from the photos at paths and saves it; it is meant to run off the UI
 * thread. stitch first reads every photo's size to fix the common width and the total height. It
 * then decodes and draws the photos one at a time onto a single bitmap. run saves that bitmap
 * through SaveCollageTask.save and reports the outcome on the UI thread, finishing the activity on
 * success.
 */
package com.prisario.gallery.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.SaveCollageTask;
import com.prisario.photoeditor.util.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import util.ToastUtil;

/**
 * Stitches the picked photos into one picture, one under another in picking order, each scaled to
 * the narrowest one's width (at most MAX_WIDTH), and saves it as a JPEG where collages are saved.
 */
class StitchTask implements Runnable {
    private static final int MAX_WIDTH = 1080;
    private final CollageSelectActivity activity;
    private final List<String> paths;

    StitchTask(CollageSelectActivity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        File file;
        try {
            Bitmap picture = stitch();
            file = SaveCollageTask.save(activity, picture, "Stitch_");
            picture.recycle();
        } catch (IOException | ExecutionException | InterruptedException e) {
            // Any decode, save or interruption failure becomes a null file, which the UI step
            // reports as a failed save.
            file = null;
        }
        File saved = file;
        activity.runOnUiThread(() -> {
            if (saved == null) {
                ToastUtil.show(activity, R.string.stitch_save_failed);
            } else {
                ToastUtil.show(activity, activity.getString(R.string.stitch_saved, saved.getPath()));
                activity.finish();
            }
        });
    }

    private Bitmap stitch() throws IOException, ExecutionException, InterruptedException {
        // The sizes come first, so only one photo is decoded at a time.
        int[] widths = new int[paths.size()];
        int[] heights = new int[paths.size()];
        int width = MAX_WIDTH;
        for (int i = 0; i < paths.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(paths.get(i), options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("cannot decode " + paths.get(i));
            }
            widths[i] = options.outWidth;
            heights[i] = options.outHeight;
            width = Math.min(width, widths[i]);
        }
        int height = 0;
        for (int i = 0; i < paths.size(); i++) {
            // Each height keeps its photo's aspect ratio at the shared width and is at least 1
            // pixel. E.g. photos 1200×800 and 2000×3000 give width min(1080, 1200, 2000) = 1080
            // and heights 720 and 1620, so the picture is 1080×2340.
            heights[i] = Math.max(1, Math.round(heights[i] * (float) width / widths[i]));
            height += heights[i];
        }
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int top = 0;
        for (int i = 0; i < paths.size(); i++) {
            Bitmap photo = ImageLoader.loadBitmap(activity, paths.get(i), null);
            // The null source rectangle draws the whole photo scaled into its slot; the paint's
            // filter flag smooths the scaling.
            canvas.drawBitmap(photo, null, new Rect(0, top, width, top + heights[i]), paint);
            // Recycling each photo once drawn keeps only the picture and one photo in memory at a
            // time.
            photo.recycle();
            top += heights[i];
        }
        return picture;
    }
}
