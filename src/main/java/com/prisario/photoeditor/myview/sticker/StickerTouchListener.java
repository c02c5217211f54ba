/*
 * Handles the delete icon: the up event of a gesture that started on it removes the selected
 * sticker.
 */
package com.prisario.photoeditor.myview.sticker;

import android.view.MotionEvent;

/**
 * The delete icon: lifting the finger on it removes the selected sticker.
 */
public class StickerTouchListener implements StickerItem.IconTouchListener {
    @Override
    public void onTouch(StickerView view, MotionEvent event) {
        // Fires on any up in that gesture; removeSelectedSticker does nothing unless deletion has
        // been enabled.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            view.removeSelectedSticker();
        }
    }
}
