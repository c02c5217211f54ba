package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;

import theme.ThemeManager;

/**
 * An image view tinted with the current theme's accent colour.
 */
public class ColorImageView extends AppCompatImageView {

    public ColorImageView(Context context) {
        this(context, null);
    }

    public ColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ThemeManager.getInstance().getTheme() != null) {
            ImageViewCompat.setImageTintList(this,
                    ColorStateList.valueOf(ThemeManager.getInstance().getTheme().getAccentColor()));
        }
    }
}
