package com.prisario.gallery.slideshow.activity;

import android.view.View;

import util.WindowUtil;

/**
 * The filter screen's clip selection listener; also sets the theme screens' top margin below the
 * status bar.
 */
public class ClipSelectListener {

    public static void applyActionBarMargin(View view) {
        WindowUtil.applyInsets(view);
    }
}
