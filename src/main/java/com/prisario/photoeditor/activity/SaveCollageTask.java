/*
 * run asks the UI thread to draw collageContainer into a bitmap and waits on a latch until that
 * draw is done. It then writes the bitmap with save and goes back to the UI thread to turn off
 * keep-screen-on and report the outcome. A one-element array carries the bitmap from the UI thread
 * to the running thread, and the latch's countDown and await pair makes that write visible.
 */
package com.prisario.photoeditor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;

import com.prisario.photoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import gallery.album.AlbumListHelper;
import util.ToastUtil;

/**
 * Saves the collage as shown (cells, background, frame and stickers) as a JPEG in the gallery's
 * Collages album (AlbumListHelper.collageDir) and adds it to the media store.
 */
public class SaveCollageTask implements Runnable {
    private final GridCollageActivity activity;
    private final boolean nonFrame;

    SaveCollageTask(GridCollageActivity activity, boolean nonFrame) {
        this.activity = activity;
        this.nonFrame = nonFrame;
    }

    @Override
    public void run() {
        // A lambda can't assign a local variable, so it stores the bitmap in this array slot.
        Bitmap[] picture = new Bitmap[1];
        CountDownLatch drawn = new CountDownLatch(1);
        activity.runOnUiThread(() -> {
            try {
                int width = activity.collageContainer.getWidth();
                int height = activity.collageContainer.getHeight();
                // A container that is not yet laid out has zero size; then no bitmap is made and
                // the save is reported as failed.
                if (width > 0 && height > 0) {
                    picture[0] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    activity.collageContainer.draw(new Canvas(picture[0]));
                }
            } finally {
                // Counting down in finally releases the waiting thread even if drawing throws.
                drawn.countDown();
            }
        });
        File file = null;
        try {
            drawn.await();
            if (picture[0] != null) {
                file = save(activity, picture[0], "Collage_");
            }
        } catch (IOException | InterruptedException e) {
            // An interrupt or a write error is reported the same way as a failed save.
            file = null;
        }
        File saved = file;
        activity.runOnUiThread(() -> {
            activity.setKeepScreenOn(false);
            if (saved == null) {
                ToastUtil.show(activity, R.string.collage_save_failed);
            } else {
                activity.unsaved = false;
                ToastUtil.show(activity, activity.getString(R.string.collage_saved, saved.getPath()));
            }
        });
    }

    /** Saves picture as a JPEG named prefix and the time in the Collages album and has the media store read it. */
    public static File save(Context context, Bitmap picture, String prefix) throws IOException {
        File folder = new File(AlbumListHelper.collageDir);
        folder.mkdirs();
        // The millisecond timestamp keeps names apart: prefix Collage_ at time 1000 gives
        // Collage_1000.jpg.
        File file = new File(folder, prefix + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 95 of 100. The stream closes when the block ends, so the file is complete
            // before it is scanned.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Scanning adds the file to the media store so that gallery apps list it; the null
        // callback means the result is not waited for.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        return file;
    }
}
