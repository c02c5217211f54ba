package com.prisario.gallery.activity;

import com.prisario.gallery.entity.GroupEntity;

import java.util.List;

/**
 * Hands the place albums loaded in the background to the picker on the UI thread.
 */
class ShowSelectionRunnable implements Runnable {
    private final PickAddressAlbumActivity activity;
    private final List<GroupEntity> groups;

    ShowSelectionRunnable(PickAddressAlbumActivity activity, List<GroupEntity> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public void run() {
        PickAddressAlbumActivity.deliverAlbums(activity, groups);
    }
}
