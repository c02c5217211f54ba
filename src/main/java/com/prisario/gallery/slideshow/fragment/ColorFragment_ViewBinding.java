/*
 * Fills ColorFragment's preview and picker fields from the given layout, matching each by id and
 * type. On unbind it nulls both fields, so the fragment keeps no views once its layout is gone.
 * Target doubles as the bound flag.
 */
package com.prisario.gallery.slideshow.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.gallery.view.CircleRelativeLayout;
import com.prisario.gallery.view.ColorPickerView;

import media.gallery.videomaker.slideshow.R;

public class ColorFragment_ViewBinding implements Unbinder {
    private ColorFragment target;

    public ColorFragment_ViewBinding(ColorFragment colorFragment, View view) {
        this.target = colorFragment;
        colorFragment.mColorImg = Utils.findRequiredViewAsType(view, R.id.rl_color, "field 'mColorImg'", CircleRelativeLayout.class);
        colorFragment.mColorPickView = Utils.findRequiredViewAsType(view, R.id.color_pick_view, "field 'mColorPickView'", ColorPickerView.class);
    }

    @Override
    public void unbind() {
        ColorFragment colorFragment = this.target;
        if (colorFragment != null) {
            // Clearing target before the fields makes any later unbind find null and throw.
            this.target = null;
            colorFragment.mColorImg = null;
            colorFragment.mColorPickView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
