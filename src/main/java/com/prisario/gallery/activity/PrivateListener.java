/*
 * Handles the end of an ImageOperations task for the other-albums screen: when the task reports it
 * finished, the adapter leaves select mode, and otherwise the selection stays as it is.
 */
package com.prisario.gallery.activity;

import app.gallery.ops.ImageOperations;

/**
 * Ends selection once the selected albums' photos are hidden in the private store.
 */
class PrivateListener implements ImageOperations.FinishListener {
    private final OtherAlbumActivity activity;

    PrivateListener(OtherAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(boolean finished) {
        if (finished) {
            activity.adapter.exitSelectMode();
        }
    }
}
