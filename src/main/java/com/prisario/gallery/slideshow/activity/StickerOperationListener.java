/*
 * Links the sticker view's events to the text screen's state. Adding, dragging or zooming a text
 * sets isModified, so leaving the screen asks to save. A tap opens the edit dialog and a touch
 * syncs the selection with the timeline. A delete goes to selectSubtitle. A flip is ignored.
 */
package com.prisario.gallery.slideshow.activity;

import com.prisario.gallery.view.sticker.StickerAddListener;
import com.prisario.gallery.view.sticker.StickerItem;
import com.prisario.gallery.view.sticker.StickerView;
import com.prisario.gallery.view.sticker.TextSticker;

/**
 * The text screen's sticker events: a tapped text opens for editing, a touched one becomes the
 * selected one, a deleted one loses its time.
 */
class StickerOperationListener implements StickerAddListener {
    private final EditSubTitleActivity activity;

    StickerOperationListener(EditSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerAdded(StickerView stickerView, StickerItem sticker) {
        activity.isModified = true;
    }

    @Override
    public void onStickerClicked(StickerView stickerView, StickerItem sticker) {
        // Each sticker on this screen is cast to TextSticker, and its current text seeds the
        // dialog.
        activity.showEditSubtitleDialog((TextSticker) sticker, ((TextSticker) sticker).getText(), false);
    }

    @Override
    public void onStickerDeleted(StickerView stickerView, StickerItem sticker) {
        activity.selectSubtitle(sticker);
    }

    @Override
    public void onStickerDragFinished(StickerView stickerView, StickerItem sticker) {
        activity.isModified = true;
    }

    @Override
    public void onStickerFlipped(StickerView stickerView, StickerItem sticker) {
    }

    @Override
    public void onStickerTouchedDown(StickerView stickerView, StickerItem sticker) {
        // A sticker's position in the sticker list is also its span's index on the timeline, so
        // one number selects both the text and its span.
        int index = stickerView.getStickers().indexOf(sticker);
        activity.selectedIndex = index;
        activity.mPreview.setSelectedRect(index, true);
    }

    @Override
    public void onStickerZoomFinished(StickerView stickerView, StickerItem sticker) {
        activity.isModified = true;
    }
}
