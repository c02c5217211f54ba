/*
 * Holds the one matrix that places a sticker's content box, from (0, 0) to (width, height), on the
 * view. Scale, rotation, centre, corners, bounding box and hit test are all derived by mapping
 * that box through the matrix. Subclasses supply only drawing and size, and callers move a sticker
 * by editing the matrix that getMatrix returns.
 */
package com.prisario.gallery.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A picture placed on a StickerView: its content is drawn through its matrix (move, scale,
 * rotate); a hidden sticker is not drawn. The view's stickers are StickerItems.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private boolean hidden;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public Matrix getMatrix() {
        // Returns the live matrix, so any edit to it moves the sticker directly.
        return matrix;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** The scale the matrix gives the content. */
    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // For a uniform scale s and a turn θ, MSCALE_X and MSKEW_Y are s·cos θ and s·sin θ, so
        // their length is s. A sticker at scale 2 turned 90° holds 0 and 2, which gives 2.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** The rotation the matrix gives the content, in degrees. */
    public float getDegree() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reads the same two values as getScale; 0 and 2 give atan2(2, 0) = 90. The result lies
        // between -180 and 180.
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** The content's corners on the view: left-top, right-top, left-bottom, right-bottom (x, y each). */
    public float[] getMappedCorners() {
        float[] corners = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    /** Whether the point of the view falls on the content. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix scaled to zero cannot be inverted, and then no point counts as inside.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        // Maps the view point back into content space, where the test becomes a plain box check
        // that includes the edges.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
