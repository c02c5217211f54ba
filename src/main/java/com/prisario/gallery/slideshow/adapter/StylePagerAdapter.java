/*
 * Adapts an array of titles to MusicPagerAdapter's list form; Arrays.asList wraps the array
 * without copying it, so later writes to the array show through.
 */
package com.prisario.gallery.slideshow.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Arrays;
import java.util.List;

/**
 * The text screen's style pages (colour, size): MusicPagerAdapter with the titles as an array.
 */
public class StylePagerAdapter extends MusicPagerAdapter {

    public StylePagerAdapter(FragmentManager manager, List<? extends Fragment> fragments, String[] titles) {
        super(manager, fragments, Arrays.asList(titles));
    }
}
