/*
 * Writes the swiped-to page into the fragment's selectedCategory, has the category adapter redraw
 * its marks, then smooth-scrolls the category strip so that label comes into view; page and label
 * share one index.
 */
package com.prisario.gallery.slideshow.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/** Keeps the category labels on the page swiped to. */
class CategoryPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final OnlineMusicFragment fragment;

    CategoryPageListener(OnlineMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectedCategory = position;
        fragment.categoryAdapter.refreshSelection();
        fragment.categoryLayoutManager.smoothScrollToPosition(fragment.recyclerView, new RecyclerView.State(), position);
    }
}
