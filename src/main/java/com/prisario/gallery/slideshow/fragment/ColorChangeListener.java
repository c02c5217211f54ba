/*
 * Sets the preview circle to the new colour and broadcasts it as a ColorPickEvent whose thumb
 * value is -1, in place of the thumb x that drag events carry.
 */
package com.prisario.gallery.slideshow.fragment;

import com.prisario.gallery.module.event.ColorPickEvent;
import com.prisario.gallery.view.ColorPickerView;

import event.EventBus;

/** The picker's colour changed without a touch: the preview circle and the text take it. */
class ColorChangeListener implements ColorPickerView.ColorChangedListener {
    private final ColorFragment fragment;

    ColorChangeListener(ColorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorChanged(int color) {
        fragment.mColorImg.setColor(color);
        EventBus.getInstance().post(new ColorPickEvent(color, -1));
    }
}
