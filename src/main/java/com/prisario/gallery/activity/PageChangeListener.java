/*
 * Reacts to tab changes on MainActivity's pager through that class's package-level static
 * accessors.
 */
package com.prisario.gallery.activity;

import util.KeyboardUtil;

import androidx.viewpager.widget.ViewPager;

import event.LockPrivateEvent;

import app.gallery.ViewPage;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.PrivacyHelper;

/**
 * Tracks the selected main tab; stops or locks the private tab when it is left
 * and resumes it when it is selected again.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;
    PageChangeListener(MainActivity activity) { this.activity = activity; }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The previous page is hidden before the new position and page are stored. Position 3 counts
     * as the private tab only while privacy is not hidden.
     */
    @Override
    public void onPageSelected(int position) {
        if (MainActivity.getCurrentFragment(activity) != null) {
            MainActivity.getCurrentFragment(activity).onHide();
        }
        MainActivity.setCurrentPosition(activity, position);
        MainActivity.setCurrentFragment(activity,
                (ViewPage) MainActivity.getPages(activity).get(position));
        if (position != 3 && !AppState.privacyHidden) {
            // The relock is posted so that it runs after this selection callback, and only when
            // lock-on-leave is enabled.
            MainActivity.getViewPager(activity).post(() -> {
                if (GallerySettings.getInstance().isLockWhenLeaveFolder()) {
                    activity.onLockPrivate(new LockPrivateEvent());
                }
            });
            MainActivity.stopPrivateOnLeave(activity);
        } else if (position == 3 && !AppState.privacyHidden) {
            MainActivity.releasePrivateOnTab(activity);
        }
        MainActivity.getViewPager(activity).requestFocus();
        KeyboardUtil.hideKeyboard(activity.getWindow().getDecorView(), activity);
        // Saves the tab index, and MainActivity.initView restores it on the next launch.
        GallerySettings.getInstance().setLastIndex(MainActivity.getCurrentPosition(activity));
    }
}
