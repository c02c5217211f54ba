/*
 * Reacts to the end of a merge through the image-operation finish callback. It acts only when the
 * merge finished and had images to move; then it ends selection on the album screen and posts a
 * DataChangeEvent on the EventBus.
 */
package com.prisario.gallery.activity;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import app.event.DataChangeEvent;
import app.gallery.ops.ImageOperations;
import event.EventBus;

/**
 * Hears the end of a merge: ends selection and has the album lists reload, since the merged-away
 * albums are now empty.
 */
class MergeListener implements ImageOperations.FinishListener {
    private final OtherAlbumActivity activity;
    private final List<ImageEntity> images;

    MergeListener(OtherAlbumActivity activity, List<ImageEntity> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public void onFinish(boolean finished) {
        if (finished && !images.isEmpty()) {
            activity.adapter.exitSelectMode();
            EventBus.getInstance().post(DataChangeEvent.create(0));
        }
    }
}
