package scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Similar photos: each photo is shrunk to 8x8 grey cells and hashed by which cells are brighter
 * than the mean; photos whose hashes differ in at most 5 of the 64 bits are alike.
 */
public class ScannerDefault extends Scanner {
    private static final int SIZE = 8;
    private static final int MAX_DISTANCE = 5;

    @Override
    protected Object readKey(Context context, ImageEntity image) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, Math.min(bounds.outWidth, bounds.outHeight) / 64);
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, SIZE, SIZE, true);
        int[] grey = new int[SIZE * SIZE];
        long sum = 0;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int pixel = small.getPixel(x, y);
                int value = (((pixel >> 16) & 0xff) * 30 + ((pixel >> 8) & 0xff) * 59 + (pixel & 0xff) * 11) / 100;
                grey[y * SIZE + x] = value;
                sum += value;
            }
        }
        if (small != bitmap) {
            small.recycle();
        }
        bitmap.recycle();
        long mean = sum / grey.length;
        long hash = 0;
        for (int i = 0; i < grey.length; i++) {
            if (grey[i] > mean) {
                hash |= 1L << i;
            }
        }
        return hash;
    }

    @Override
    protected boolean isAlike(Object key, Object otherKey) {
        return Long.bitCount((Long) key ^ (Long) otherKey) <= MAX_DISTANCE;
    }
}
