/*
 * Keeps the state of one collage cell's photo: the picked path, the path shown now, a rotation,
 * two flip flags and two filters. The edit methods only change these fields and draw nothing.
 * getTransformation takes a snapshot, and its apply later replays the edits on a decoded bitmap.
 */
package com.prisario.photoeditor.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.prisario.photoeditor.model.filter.base.FilterType;

/**
 * A photo in one collage cell: the picked file, the file shown (a crop may replace it), and the
 * edits applied when it is loaded (rotation, flips, the cell's filter and the all-cells filter).
 */
public class CollagePhoto {
    /**
     * This stays the picked file even after setPath points the cell at a crop.
     */
    private final String originalPath;
    private String path;
    private int rotation;
    private boolean flipH;
    private boolean flipV;
    private FilterType filter = FilterType.NONE;
    private FilterType adjustFilter = FilterType.NONE;

    public CollagePhoto(Context context, Photo photo) {
        this.originalPath = photo.getPath();
        this.path = photo.getPath();
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void rotate(Context context) {
        // Steps by 90 and wraps, so the value is always 0, 90, 180 or 270; for example, 270
        // becomes 0.
        rotation = (rotation + 90) % 360;
    }

    public void hFlip(Context context) {
        // Each call toggles the flag, so two flips cancel out.
        flipH = !flipH;
    }

    public void vFlip(Context context) {
        flipV = !flipV;
    }

    public void setFilter(Context context, FilterType filter) {
        this.filter = filter;
    }

    public void setAdjustFilter(Context context, FilterType filter) {
        this.adjustFilter = filter;
    }

    /** The edits as they stand now, to apply to a freshly decoded bitmap. */
    public Transformation getTransformation() {
        // Copies the current values, so later edits don't change a Transformation that was already
        // made.
        return new Transformation(rotation, flipH, flipV, filter, adjustFilter);
    }

    /** Rotation, flips and filters of a photo, applied in that order. */
    public static class Transformation {
        private final int rotation;
        private final boolean flipH;
        private final boolean flipV;
        private final FilterType filter;
        private final FilterType adjustFilter;

        Transformation(int rotation, boolean flipH, boolean flipV, FilterType filter, FilterType adjustFilter) {
            this.rotation = rotation;
            this.flipH = flipH;
            this.flipV = flipV;
            this.filter = filter;
            this.adjustFilter = adjustFilter;
        }

        public Bitmap apply(Bitmap source) {
            Bitmap result = source;
            // With no rotation and no flip, the source bitmap itself goes on; no copy is made.
            if (rotation != 0 || flipH || flipV) {
                Matrix matrix = new Matrix();
                // post calls apply in order, so the picture is rotated first and then mirrored
                // along the screen axes of the rotated result.
                matrix.postRotate(rotation);
                matrix.postScale(flipH ? -1 : 1, flipV ? -1 : 1);
                // The true flag smooths the transformed pixels. The result is sized to the
                // transformed bounds, so turning a 400x300 bitmap by 90 degrees gives 300x400.
                result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            }
            ColorMatrix colors = filter.getColorMatrix();
            ColorMatrix adjust = adjustFilter.getColorMatrix();
            // If either matrix is null, the other is used as it is. If both are set, postConcat
            // makes the adjust matrix apply after the cell filter's matrix.
            if (colors == null) {
                colors = adjust;
            } else if (adjust != null) {
                colors.postConcat(adjust);
            }
            if (colors != null) {
                // Drawing through a ColorMatrixColorFilter bakes the colors into a new ARGB_8888
                // bitmap of the same size.
                Bitmap filtered = Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
                paint.setColorFilter(new ColorMatrixColorFilter(colors));
                new Canvas(filtered).drawBitmap(result, 0, 0, paint);
                result = filtered;
            }
            return result;
        }
    }
}
