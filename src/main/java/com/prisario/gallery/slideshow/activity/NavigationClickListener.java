/*
 * Passes a tap on the music screen's back arrow to AddMusicActivity.onBackPressed, so it behaves
 * like the system back key.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;

/** The music screen's back arrow. */
class NavigationClickListener implements View.OnClickListener {
    private final AddMusicActivity activity;

    NavigationClickListener(AddMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
