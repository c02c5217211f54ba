/*
 * Removes the current sticker when the finger lifts from the delete icon; the down and move phases
 * do nothing, so the sticker stays until the touch ends.
 */
package com.prisario.gallery.view.sticker;

import android.view.MotionEvent;

/**
 * The delete icon: a tap removes the current sticker.
 */
public class DeleteIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
