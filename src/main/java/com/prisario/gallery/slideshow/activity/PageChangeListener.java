/*
 * When the pager settles on a page, stores it as selectedIndex, lets the tab adapter redraw its
 * selection mark, and smoothly scrolls the tab strip so the matching tab comes into view.
 */
package com.prisario.gallery.slideshow.activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/** Keeps the theme list's tab strip on the page that is swiped to. */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final AllThemeActivity activity;

    PageChangeListener(AllThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedIndex = position;
        activity.adapter.notifySelectionChanged();
        activity.layoutManager.smoothScrollToPosition(activity.recyclerView, new RecyclerView.State(), position);
    }
}
