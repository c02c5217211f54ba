/*
 * Calls closeSearch whenever a music page is selected, whatever its position, so an open search
 * does not carry over to the new tab.
 */
package com.prisario.gallery.slideshow.activity;

import androidx.viewpager.widget.ViewPager;

/** Another music tab closes the search. */
class MusicPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final AddMusicActivity activity;

    MusicPageChangeListener(AddMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.closeSearch();
    }
}
