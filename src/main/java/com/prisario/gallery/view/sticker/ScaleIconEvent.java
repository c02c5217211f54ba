/*
 * Passes each move on the scale icon to StickerView.zoomAndRotateCurrentSticker and reports the
 * end of the zoom when the finger lifts. The start values that method measures against are
 * captured by StickerView when the icon is first touched.
 */
package com.prisario.gallery.view.sticker;

import android.view.MotionEvent;

/**
 * The scale icon: dragging it scales and turns the current sticker about its centre.
 */
public class ScaleIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.notifyZoomFinished();
    }
}
