/*
 * Decodes a small picture for each clip and adds it to the timeline along with the clip's
 * duration, one clip at a time in list order.
 */
package com.prisario.gallery.slideshow.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.gallery.view.MyPlayPreviewView;
import com.prisario.mediasdk.module.entity.MediaEditItem;

import java.util.List;

/**
 * Fills an edit screen's timeline with each clip's picture, one per second of the clip, which
 * gives the timeline its length.
 */
final class TimelineThumbnails {

    /**
     * Only the static show method is used; there are no instances.
     */
    private TimelineThumbnails() {
    }

    static void show(MyPlayPreviewView timeline, List<? extends MediaEditItem> clips) {
        for (MediaEditItem clip : clips) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the image size, without decoding pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(clip.getPath(), options);
            // Shrinks the longer side to about 128 pixels. For example, 4000x3000 gives 4000/128 =
            // 31, while 100x80 gives 0, raised to 1 for full size. A file that cannot be read
            // gives 1 the same way.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 128);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(clip.getPath(), options);
            if (bitmap == null) {
                // A 1x1 placeholder stands in for an unreadable file, so every clip still adds its
                // duration and the timeline length stays right.
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
            timeline.addBitmap(bitmap, clip.getDuration());
        }
    }
}
