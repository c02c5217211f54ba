/*
 * Forwards a click bound by the view binding to EditStickerActivity.onClick, which tells the views
 * apart by the View it receives; the binding argument is not kept.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;

/** Routes a click bound by EditStickerActivity_ViewBinding to the screen's onClick. */
class StickerMediaClickListener implements View.OnClickListener {
    private final EditStickerActivity target;

    StickerMediaClickListener(EditStickerActivity_ViewBinding binding, EditStickerActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onClick(v);
    }
}
