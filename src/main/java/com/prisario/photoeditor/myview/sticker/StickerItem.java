/*
 * Holds one control icon tied to a corner of the selected sticker. StickerView calls draw with the
 * corner's position each frame, and contains tests touches against the position from the last
 * draw, so hit testing always matches what was last shown.
 */
package com.prisario.photoeditor.myview.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A control icon drawn at one corner of the selected sticker (0 top-left, 1 top-right,
 * 2 bottom-left, 3 bottom-right); touches on it go to its listener.
 */
public class StickerItem {
    private final Drawable drawable;
    private final int corner;
    /**
     * Half the icon's side in pixels; at the default 0 the icon is drawn with no size.
     */
    private int padding;
    private IconTouchListener touchListener;
    /**
     * Last drawn centre; (0, 0) until the first draw.
     */
    private float x;
    private float y;

    /** Handles touches that start on the icon. */
    public interface IconTouchListener {
        void onTouch(StickerView view, MotionEvent event);
    }

    public StickerItem(Drawable drawable, int corner) {
        this.drawable = drawable;
        this.corner = corner;
    }

    public int getCorner() {
        return corner;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setTouchListener(IconTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public IconTouchListener getTouchListener() {
        return touchListener;
    }

    /** Draws the icon centred on (x, y), padding being its half size. */
    void draw(Canvas canvas, float x, float y) {
        this.x = x;
        this.y = y;
        if (drawable != null) {
            // Coordinates are truncated to int, so the drawn bounds can be up to a pixel off the
            // hit box.
            drawable.setBounds((int) x - padding, (int) y - padding, (int) x + padding, (int) y + padding);
            drawable.draw(canvas);
        }
    }

    boolean contains(float px, float py) {
        // A square hit box of side 2 × padding: padding 30 at (100, 100) takes touches from 70 to
        // 130 on both axes.
        return Math.abs(px - x) <= padding && Math.abs(py - y) <= padding;
    }
}
