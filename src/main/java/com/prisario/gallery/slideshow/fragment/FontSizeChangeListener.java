/*
 * Reacts only to value changes from the size picker; the start and end of a drag do nothing.
 */
package com.prisario.gallery.slideshow.fragment;

import com.prisario.gallery.module.event.TextScaleEvent;
import com.prisario.gallery.view.TextSizePickerView;

import event.EventBus;

/** A size picked on the size picker: shown as a percentage and given to the text. */
class FontSizeChangeListener implements TextSizePickerView.TrackListener {
    private final FontSizeFragment fragment;

    FontSizeChangeListener(FontSizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartTrack() {
    }

    @Override
    public void onValueChange(float value) {
        // value is a scale factor; it is shown times 100 and rounded, so 1.25 shows as 125%, while
        // the raw value goes out in a TextScaleEvent.
        fragment.mTxtSize.setText(Math.round(value * 100) + "%");
        EventBus.getInstance().post(new TextScaleEvent(value));
    }

    @Override
    public void onStopTrack() {
    }
}
