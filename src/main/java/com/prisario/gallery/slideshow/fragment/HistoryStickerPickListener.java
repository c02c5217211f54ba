/*
 * Posts each tapped sticker's drawable id as an AddStickerEvent; the fragment given to the
 * constructor is never stored.
 */
package com.prisario.gallery.slideshow.fragment;

import com.prisario.gallery.module.event.AddStickerEvent;
import com.prisario.gallery.slideshow.adapter.StickerAdapter;

import event.EventBus;

/** A sticker tapped in the panel is added to the picture. */
class HistoryStickerPickListener implements StickerAdapter.OnStickerClickListener {

    HistoryStickerPickListener(HistoryStickerFragment fragment) {
    }

    @Override
    public void onStickerClick(int stickerId) {
        EventBus.getInstance().post(new AddStickerEvent(stickerId));
    }
}
