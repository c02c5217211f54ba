/*
 * The three phases StickerView passes to an icon's event for as long as a touch that began on that
 * icon lasts.
 */
package com.prisario.gallery.view.sticker;

import android.view.MotionEvent;

/**
 * What a sticker icon does when it is touched.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
