/*
 * Computes a comparable key for each photo and decides whether two keys belong to alike photos.
 * readKey first reads only the image bounds, then decodes a downsampled bitmap, scales it to 8 by
 * 8, and builds a 64-bit brightness mask and three mean channel values. isAlike compares two such
 * keys. Both bitmaps are recycled before the key is returned, so the key holds no image memory.
 */
package scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Similar photos: each photo is shrunk to 8x8 cells and keyed by which cells are brighter than the
 * mean grey and by its mean colour; photos alike in at least 59 of the 64 bits and in colour match.
 */
public class ScannerDefault extends Scanner {
    private static final int SIZE = 8;
    /**
     * Compared against the count of set bits in the XOR of two hashes.
     */
    private static final int MAX_DISTANCE = 5;
    /** Largest difference of one channel's mean, out of 255, between two alike photos. */
    private static final int MAX_COLOR_DIFFERENCE = 24;

    /** A photo's brightness pattern and its mean red, green and blue. */
    private static final class Key {
        final long hash;
        final int red;
        final int green;
        final int blue;

        Key(long hash, int red, int green, int blue) {
            this.hash = hash;
            this.red = red;
            this.green = green;
            this.blue = blue;
        }
    }

    @Override
    protected Object readKey(Context context, ImageEntity image) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), bounds);
        // Only the header is read here, so an unreadable or non-image file gives a null key
        // without decoding any pixels.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Example: a 4000 by 3000 photo asks for a factor of 3000 / 64 = 46. Any image whose short
        // side is under 128 pixels gets 1 and is decoded at full size.
        options.inSampleSize = Math.max(1, Math.min(bounds.outWidth, bounds.outHeight) / 64);
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        Bitmap small = Bitmap.createScaledBitmap(bitmap, SIZE, SIZE, true);
        int[] grey = new int[SIZE * SIZE];
        long sum = 0;
        long red = 0;
        long green = 0;
        long blue = 0;
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                int pixel = small.getPixel(x, y);
                // Weighted grey of 30, 59 and 11 percent; pure red 255 gives 255 * 30 / 100 = 76.
                int value = (((pixel >> 16) & 0xff) * 30 + ((pixel >> 8) & 0xff) * 59 + (pixel & 0xff) * 11) / 100;
                grey[y * SIZE + x] = value;
                sum += value;
                red += (pixel >> 16) & 0xff;
                green += (pixel >> 8) & 0xff;
                blue += pixel & 0xff;
            }
        }
        // createScaledBitmap can hand back the source itself when it is already 8 by 8, and this
        // check keeps that bitmap from being recycled twice.
        if (small != bitmap) {
            small.recycle();
        }
        bitmap.recycle();
        long mean = sum / grey.length;
        long hash = 0;
        for (int i = 0; i < grey.length; i++) {
            // A bit is set only when its cell is strictly brighter than the integer mean, so a
            // flat single-colour image hashes to 0.
            if (grey[i] > mean) {
                hash |= 1L << i;
            }
        }
        // Each mean is the channel sum over the 64 cells divided by 64, so it lies in 0 to 255.
        return new Key(hash, (int) (red / grey.length), (int) (green / grey.length), (int) (blue / grey.length));
    }

    @Override
    protected boolean isAlike(Object key, Object otherKey) {
        Key one = (Key) key;
        Key other = (Key) otherKey;
        // Example: hashes differing in 5 cells pass and 6 fail, and all three channel means must
        // also be within 24.
        return Long.bitCount(one.hash ^ other.hash) <= MAX_DISTANCE
                && Math.abs(one.red - other.red) <= MAX_COLOR_DIFFERENCE
                && Math.abs(one.green - other.green) <= MAX_COLOR_DIFFERENCE
                && Math.abs(one.blue - other.blue) <= MAX_COLOR_DIFFERENCE;
    }
}
