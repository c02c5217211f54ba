/*
 * Handles the rotate icon: each move of a gesture that started on it asks the view to turn and
 * scale the selected sticker toward the finger.
 */
package com.prisario.photoeditor.myview.sticker;

import android.view.MotionEvent;

/**
 * The rotate icon: dragging it turns and scales the selected sticker about its centre.
 */
public class StickerRotateListener implements StickerItem.IconTouchListener {
    @Override
    public void onTouch(StickerView view, MotionEvent event) {
        // Down and up do nothing; coordinates are in the sticker view's own space.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.rotateAndScaleTo(event.getX(), event.getY());
        }
    }
}
