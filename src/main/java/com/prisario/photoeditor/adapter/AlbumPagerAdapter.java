/*
 * Gives a ViewPager two PhotoListFragment pages: newInstance(true) at position 0 and
 * newInstance(false) otherwise, with titles from string resources. makeTag rebuilds the tag that
 * FragmentPagerAdapter gives a page, so other code can find the live fragment through the
 * FragmentManager.
 */
package com.prisario.photoeditor.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.fragment.PhotoListFragment;

/**
 * The picker's two pages: 0 the albums, 1 all photos.
 */
public class AlbumPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public AlbumPagerAdapter(Context context, FragmentManager fm) {
        // With this behaviour, only the visible page reaches the resumed state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    /** The tag the pager gives the page at position, in the pager with viewId. */
    public static String makeTag(int viewId, int position) {
        // For example, view id 5 and position 0 give android:switcher:5:0.
        return "android:switcher:" + viewId + ":" + position;
    }

    public String getFragmentTag(int viewId, int position) {
        // getItemId returns the position unless overridden, so this gives the same tag as makeTag
        // for that position.
        return makeTag(viewId, (int) getItemId(position));
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoListFragment.newInstance(position == 0);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(position == 0 ? R.string.picker_albums : R.string.picker_photos);
    }
}
