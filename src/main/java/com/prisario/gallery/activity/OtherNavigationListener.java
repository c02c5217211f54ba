/*
 * Sends the toolbar arrow through onBackPressed, so the arrow and the back key always behave the
 * same.
 */
package com.prisario.gallery.activity;

import android.view.View;

/**
 * The other-albums toolbar's navigation: goes back as the back key does.
 */
class OtherNavigationListener implements View.OnClickListener {
    private final OtherAlbumActivity activity;

    OtherNavigationListener(OtherAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
