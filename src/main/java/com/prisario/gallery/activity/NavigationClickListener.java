/*
 * Routes the toolbar's navigation click through onBackPressed, so any back handling the picker
 * defines also applies to the toolbar arrow.
 */
package com.prisario.gallery.activity;

import android.view.View;

/**
 * The place-album picker's toolbar navigation: goes back as the back key does.
 */
class NavigationClickListener implements View.OnClickListener {
    private final PickAddressAlbumActivity activity;

    NavigationClickListener(PickAddressAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
