/*
 * Locks text editing while the preview plays and unlocks it when it stops, by turning the play
 * state into the sticker view's editable flag.
 */
package com.prisario.gallery.slideshow.activity;

import com.prisario.mediasdk.view.MediaPreviewView;

/** The texts can be edited only while the text screen's preview is stopped. */
class PreviewStateListener implements MediaPreviewView.OnStateListener {
    private final EditSubTitleActivity activity;

    PreviewStateListener(EditSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(boolean playing) {
        activity.mStickerview.setEditable(!playing);
    }
}
