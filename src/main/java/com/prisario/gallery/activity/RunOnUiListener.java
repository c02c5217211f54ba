/*
 * Carries a list of albums loaded on a background thread; when run, it hands the list and the
 * activity to OtherAlbumActivity.deliverAlbums, holding the list as given rather than copying it.
 */
package com.prisario.gallery.activity;

import com.prisario.gallery.entity.GroupEntity;

import java.util.List;

/**
 * Hands the albums loaded in the background to the other-albums screen on the UI thread.
 */
class RunOnUiListener implements Runnable {
    private final OtherAlbumActivity activity;
    private final List<GroupEntity> groups;

    RunOnUiListener(OtherAlbumActivity activity, List<GroupEntity> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public void run() {
        OtherAlbumActivity.deliverAlbums(activity, groups);
    }
}
