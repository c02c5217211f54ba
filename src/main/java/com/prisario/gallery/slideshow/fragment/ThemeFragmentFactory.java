/*
 * Creates a ThemeListFragment with the category stored in its arguments under "category", the key
 * ThemeListFragment reads to fetch its themes from MediaHelper.
 */
package com.prisario.gallery.slideshow.fragment;

import android.os.Bundle;

import com.prisario.gallery.base.BaseFragment;

/**
 * Makes the theme list's page for one category (see ThemeEnum.getCategory; 9 is hot).
 */
public final class ThemeFragmentFactory {

    private ThemeFragmentFactory() {
    }

    public static BaseFragment create(int category) {
        ThemeListFragment fragment = new ThemeListFragment();
        Bundle args = new Bundle();
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }
}
