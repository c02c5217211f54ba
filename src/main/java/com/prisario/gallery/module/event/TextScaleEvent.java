/*
 * Holds one picked text scale factor, fixed at construction, for subscribers to read.
 */
package com.prisario.gallery.module.event;

/**
 * Posted when a text size is picked: the scale, 1 for the normal size.
 */
public class TextScaleEvent {
    private final float scale;

    public TextScaleEvent(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }
}
