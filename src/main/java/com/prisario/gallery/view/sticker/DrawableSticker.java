/*
 * Draws a drawable at its intrinsic size through the sticker matrix, and keeps a resource id that
 * the caller sets after construction.
 */
package com.prisario.gallery.view.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing a drawable at its intrinsic size, with the resource it came from.
 */
public class DrawableSticker extends StickerItem {
    private final Drawable drawable;
    /**
     * Stays 0 until setDrawableId is called, because the constructor does not set it.
     */
    private int drawableId;

    /** The flag says whether the sticker is movable by touch; every sticker is. */
    public DrawableSticker(Drawable drawable, boolean movable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        // Bounds are set on every draw so the drawable fills the content box, which the
        // concatenated matrix then places on the view.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        // A drawable with no intrinsic size reports -1, and the floor of 1 keeps the content box
        // from being empty in that case.
        return Math.max(1, drawable.getIntrinsicWidth());
    }

    @Override
    public int getHeight() {
        return Math.max(1, drawable.getIntrinsicHeight());
    }
}
