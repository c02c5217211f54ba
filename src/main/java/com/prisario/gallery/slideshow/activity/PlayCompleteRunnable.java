/*
 * Does the same as PauseUiRunnable when playback ends: the play button shows again and the
 * stickers become editable.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;

/** The text screen's preview stopped: the play button shows and the texts can be edited. */
class PlayCompleteRunnable implements Runnable {
    private final EditSubTitleActivity activity;

    PlayCompleteRunnable(EditSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both calls change views, so this runnable has to run on the main thread.
        activity.ivPreviewPlay.setVisibility(View.VISIBLE);
        activity.mStickerview.setEditable(true);
    }
}
