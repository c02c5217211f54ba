/*
 * Serves a fixed list of page fragments in order, with titles when given. Only the current page
 * reaches the resumed state. makeFragmentName rebuilds the tag the pager uses for a page, so a
 * page's fragment can be found in the fragment manager.
 */
package com.prisario.gallery.slideshow.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, one per tab, with optional page titles.
 */
public class MusicPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public MusicPagerAdapter(FragmentManager manager, List<? extends Fragment> fragments, List<String> titles) {
        // Only the visible page is resumed; other pages go no further than started.
        super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** The tag under which the pager's fragment manager keeps the page with this id. */
    public String makeFragmentName(int viewId, long id) {
        // Built from the view id and the item id. For example, view 5 and id 2 give
        // "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If titles are given, they need an entry for every page position.
        return titles == null ? null : titles.get(position);
    }
}
