/*
 * A corner control for the current sticker. Before each draw and hit test, StickerView moves it to
 * its corner with setPosition. It is drawn as a square twice the radius wide, centred on that
 * corner, and a touch inside its hit circle runs its StickerIconEvent.
 */
package com.prisario.gallery.view.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A round control drawn at a corner of the current sticker (gravity 0 left-top, 1 right-top,
 * 2 left-bottom, 3 right-bottom) with the event its touch runs.
 */
public class StickerIcon extends DrawableSticker {
    private final int gravity;
    /**
     * Half the drawn size in pixels; the default of 30 gives a 60-pixel icon.
     */
    private float iconRadius = 30;
    private float x;
    private float y;
    private StickerIconEvent iconEvent;

    public StickerIcon(Drawable drawable, int gravity) {
        super(drawable, false);
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }

    public void setIconRadius(float iconRadius) {
        this.iconRadius = iconRadius;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Whether a touch at the point hits the icon. */
    boolean hits(float px, float py) {
        // The hit circle's radius is twice the drawn radius, so with the default of 30 a touch up
        // to 60 pixels from the centre counts as a hit.
        return Math.hypot(px - x, py - y) <= iconRadius * 2;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn in view coordinates rather than through the sticker matrix, so the icon keeps its
        // size and upright angle however the sticker is scaled or turned.
        getDrawable().setBounds((int) (x - iconRadius), (int) (y - iconRadius), (int) (x + iconRadius), (int) (y + iconRadius));
        getDrawable().draw(canvas);
    }
}
