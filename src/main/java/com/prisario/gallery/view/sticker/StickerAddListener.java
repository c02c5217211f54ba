/*
 * Callbacks that StickerView makes as stickers are added, touched, tapped, dragged, zoomed and
 * deleted, each with the view and the sticker concerned.
 */
package com.prisario.gallery.view.sticker;

/**
 * Told of what happens to the stickers of a StickerView.
 */
public interface StickerAddListener {
    void onStickerAdded(StickerView stickerView, StickerItem sticker);

    void onStickerClicked(StickerView stickerView, StickerItem sticker);

    void onStickerDeleted(StickerView stickerView, StickerItem sticker);

    /**
     * Sent on lift after a one-finger drag that moved 5 pixels or more on either axis; a shorter
     * move sends onStickerClicked instead.
     */
    void onStickerDragFinished(StickerView stickerView, StickerItem sticker);

    void onStickerFlipped(StickerView stickerView, StickerItem sticker);

    void onStickerTouchedDown(StickerView stickerView, StickerItem sticker);

    /**
     * Sent when a finger lifts during a pinch, or when the finger leaves the scale icon.
     */
    void onStickerZoomFinished(StickerView stickerView, StickerItem sticker);
}
