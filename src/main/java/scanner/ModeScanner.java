/*
 * Keys each video on its size and its whole-second duration; two videos are alike when both
 * numbers match.
 */
package scanner;

import android.content.Context;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

/**
 * Duplicate videos: videos of the same file size and the same duration (to the second) are alike.
 */
public class ModeScanner extends Scanner {

    @Override
    protected Object readKey(Context context, ImageEntity image) {
        // The stored size is used when it is positive. Otherwise the file on disk is measured,
        // which gives 0 for a missing file.
        long size = image.getSize() > 0 ? image.getSize() : new File(image.getPath()).length();
        if (size <= 0) {
            return null;
        }
        // Integer division truncates: 61500 ms and 61999 ms both become 61 seconds, while 61999 ms
        // and 62000 ms do not match.
        return new long[]{size, image.getDuration() / 1000};
    }

    @Override
    protected boolean isAlike(Object key, Object otherKey) {
        long[] a = (long[]) key;
        long[] b = (long[]) otherKey;
        return a[0] == b[0] && a[1] == b[1];
    }
}
