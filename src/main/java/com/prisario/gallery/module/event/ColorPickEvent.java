/*
 * Bundles a picked colour with the picker thumb's horizontal position as a value-only event; both
 * are fixed at construction.
 */
package com.prisario.gallery.module.event;

/**
 * Posted when a text colour is picked: the colour and where the picker's thumb stands (-1 when
 * it did not move).
 */
public class ColorPickEvent {
    private final int color;
    private final float colorCurX;

    public ColorPickEvent(int color, float colorCurX) {
        this.color = color;
        this.colorCurX = colorCurX;
    }

    public int getColor() {
        return color;
    }

    public float getColorCurX() {
        return colorCurX;
    }
}
