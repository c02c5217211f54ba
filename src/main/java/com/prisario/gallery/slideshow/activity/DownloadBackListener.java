/*
 * Passes a tap on the back arrow to DownloadThemeActivity.onBackPressed, so it acts exactly like
 * the system back key.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;

/** The downloaded themes screen's back arrow. */
class DownloadBackListener implements View.OnClickListener {
    private final DownloadThemeActivity activity;

    DownloadBackListener(DownloadThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
