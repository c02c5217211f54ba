/*
 * Passes a tap on the back arrow to AllThemeActivity.onBackPressed, so the arrow acts the same as
 * the system back key.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;

/** The theme list's back arrow. */
class AllThemeBackListener implements View.OnClickListener {
    private final AllThemeActivity activity;

    AllThemeBackListener(AllThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
