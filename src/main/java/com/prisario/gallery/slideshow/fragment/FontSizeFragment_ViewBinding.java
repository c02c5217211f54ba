/*
 * Fills FontSizeFragment's size label and size picker fields from the given layout, matching each
 * by id and type. On unbind it nulls both fields. The target field records whether binding is
 * live, so a second unbind throws instead of silently doing nothing.
 */
package com.prisario.gallery.slideshow.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.gallery.view.TextSizePickerView;

import media.gallery.videomaker.slideshow.R;

public class FontSizeFragment_ViewBinding implements Unbinder {
    private FontSizeFragment target;

    public FontSizeFragment_ViewBinding(FontSizeFragment fontSizeFragment, View view) {
        this.target = fontSizeFragment;
        fontSizeFragment.mTxtSize = Utils.findRequiredViewAsType(view, R.id.txt_size, "field 'mTxtSize'", TextView.class);
        // The lookup fails if size_picker is absent or is not a TextSizePickerView.
        fontSizeFragment.mSizePicker = Utils.findRequiredViewAsType(view, R.id.size_picker, "field 'mSizePicker'", TextSizePickerView.class);
    }

    @Override
    public void unbind() {
        FontSizeFragment fontSizeFragment = this.target;
        if (fontSizeFragment != null) {
            this.target = null;
            fontSizeFragment.mTxtSize = null;
            fontSizeFragment.mSizePicker = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
