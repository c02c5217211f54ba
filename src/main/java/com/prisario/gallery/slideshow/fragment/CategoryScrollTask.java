/*
 * Jumps the pager to a page without animation, then syncs the category strip with the same steps
 * CategoryPageListener takes.
 */
package com.prisario.gallery.slideshow.fragment;

import androidx.recyclerview.widget.RecyclerView;

/** Opens the online music on one category's page, with its label marked. */
class CategoryScrollTask implements Runnable {
    private final OnlineMusicFragment fragment;
    private final int page;

    CategoryScrollTask(OnlineMusicFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void run() {
        // A null viewPager means the fragment's views are not there, and the task then does
        // nothing.
        if (fragment.viewPager == null) {
            return;
        }
        fragment.selectedCategory = page;
        fragment.viewPager.setCurrentItem(page, false);
        fragment.categoryAdapter.refreshSelection();
        fragment.categoryLayoutManager.smoothScrollToPosition(fragment.recyclerView, new RecyclerView.State(), page);
    }
}
