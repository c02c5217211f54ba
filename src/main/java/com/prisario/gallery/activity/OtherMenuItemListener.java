/*
 * Sends each toolbar menu click to one of two handlers on the album screen, chosen by the
 * adapter's selection mode at click time, and returns that handler's result as whether the click
 * was consumed.
 */
package com.prisario.gallery.activity;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

/**
 * The other-albums toolbar menu: in selection mode its entries act on the selected albums,
 * otherwise they are the screen's options.
 */
class OtherMenuItemListener implements Toolbar.OnMenuItemClickListener {
    private final OtherAlbumActivity activity;

    OtherMenuItemListener(OtherAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (activity.adapter.getSelectionManager().isSelectMode()) {
            return activity.onMenuItemClick(item);
        }
        return activity.onOptionsItemSelected(item);
    }
}
