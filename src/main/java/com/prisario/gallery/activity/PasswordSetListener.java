/*
 * Implements the image-operation finish callback: it acts only when the operation reports
 * finished, and then takes the album screen's adapter out of selection mode.
 */
package com.prisario.gallery.activity;

import app.gallery.ops.ImageOperations;

/**
 * Ends selection once the photos that waited for a password are hidden in the private store.
 */
class PasswordSetListener implements ImageOperations.FinishListener {
    private final OtherAlbumActivity activity;

    PasswordSetListener(OtherAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(boolean finished) {
        if (finished) {
            activity.adapter.exitSelectMode();
        }
    }
}
