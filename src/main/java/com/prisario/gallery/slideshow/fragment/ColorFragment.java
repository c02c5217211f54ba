/*
 * Links a color picker to a circular color preview. Picker changes go to a ColorChangeListener and
 * a ColorPickListener, both built around this fragment. Callers push a stored color back with
 * updateColor. The listeners are attached in initView, after the views are bound.
 */
package com.prisario.gallery.slideshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.prisario.gallery.base.BaseFragment;
import com.prisario.gallery.view.CircleRelativeLayout;
import com.prisario.gallery.view.ColorPickerView;

import media.gallery.videomaker.slideshow.R;

public class ColorFragment extends BaseFragment {

    @BindView(R.id.rl_color)
    CircleRelativeLayout mColorImg;
    @BindView(R.id.color_pick_view)
    ColorPickerView mColorPickView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_color_layout;
    }

    protected void setupListeners() {
        mColorPickView.setColorListener(new ColorChangeListener(this));
        mColorPickView.setTouchListener(new ColorPickListener(this));
    }

    /**
     * A positive anglePick restores the thumb position and paints the preview. Zero or a negative
     * value resets the picker and leaves the preview unchanged. For example, updateColor(c, 30)
     * moves the thumb to 30 and paints c, while updateColor(c, 0) only resets the picker.
     */
    public void updateColor(int color, int anglePick) {
        if (anglePick > 0) {
            mColorPickView.setThumbX(anglePick);
            mColorImg.setColor(color);
        } else {
            mColorPickView.reset();
        }
    }


    @Override
    protected void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        setupListeners();
    }

    /**
     * The null check lets this run before binding or after unbind, when the field is null.
     */
    public void resetColorPicker() {
        if (mColorPickView != null) {
            mColorPickView.reset();
        }
    }
}
