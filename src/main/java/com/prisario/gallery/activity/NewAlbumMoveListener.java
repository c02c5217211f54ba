/*
 * Links album creation to the move: the callback holds the photos and the album screen until the
 * new group exists.
 */
package com.prisario.gallery.activity;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import app.gallery.ops.ImageOperations;
import group.GroupCreatedCallback;

/**
 * Once a new album is created, moves the given photos into it.
 */
class NewAlbumMoveListener implements GroupCreatedCallback {
    private final OtherAlbumActivity activity;
    private final List<ImageEntity> images;

    NewAlbumMoveListener(OtherAlbumActivity activity, List<ImageEntity> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onGroupCreated(GroupEntity group) {
        // The move runs on the UI thread whichever thread delivers the callback; no finish
        // listener is passed, so nothing here follows the end of the move.
        activity.runOnUiThread(() -> ImageOperations.moveToAlbum(activity, images, group, null));
    }
}
