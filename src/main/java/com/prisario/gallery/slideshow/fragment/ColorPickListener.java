/*
 * Handles only drag moves: each move recolours the preview and broadcasts the colour with the
 * thumb's x, so receivers can follow the thumb; touch start and end do nothing.
 */
package com.prisario.gallery.slideshow.fragment;

import com.prisario.gallery.module.event.ColorPickEvent;
import com.prisario.gallery.view.ColorPickerView;

import event.EventBus;

/** A colour picked by dragging the picker's thumb: the preview circle and the text take it. */
class ColorPickListener implements ColorPickerView.TouchListener {
    private final ColorFragment fragment;

    ColorPickListener(ColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchStart(ColorPickerView view) {
    }

    @Override
    public void onTouchMove(ColorPickerView view, int color, int thumbX) {
        fragment.mColorImg.setColor(color);
        // Posted on every move, so receivers get a stream of events during a single drag.
        EventBus.getInstance().post(new ColorPickEvent(color, thumbX));
    }

    @Override
    public void onTouchEnd(ColorPickerView view) {
    }
}
