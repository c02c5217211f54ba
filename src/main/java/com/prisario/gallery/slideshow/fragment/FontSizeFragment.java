/*
 * Wraps a text size picker. initView attaches a FontSizeChangeListener built around this fragment,
 * and callers move the picker to a stored position with setTextSize.
 */
package com.prisario.gallery.slideshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prisario.gallery.base.BaseFragment;
import com.prisario.gallery.view.TextSizePickerView;

import media.gallery.videomaker.slideshow.R;

public class FontSizeFragment extends BaseFragment {

    @BindView(R.id.size_picker)
    TextSizePickerView mSizePicker;
    @BindView(R.id.txt_size)
    TextView mTxtSize;

    private void setupListener() {
        mSizePicker.setTrackListener(new FontSizeChangeListener(this));

    }

    /**
     * The value goes straight to the picker. mSizePicker is not null-checked, so this must only be
     * called once the views are bound.
     */
    public void setTextSize(float angleFontPosition) {
        mSizePicker.setValue(angleFontPosition);
    }


    @Override
    protected void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        setupListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fontsize_layout;
    }
}
