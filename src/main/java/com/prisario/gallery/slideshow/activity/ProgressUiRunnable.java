/*
 * Captures a progress value when built and, when run, seeks the preview to it; the value is final,
 * so each seek needs a new instance.
 */
package com.prisario.gallery.slideshow.activity;

/** The timeline follows the text screen's preview as it plays. */
class ProgressUiRunnable implements Runnable {
    private final EditSubTitleActivity activity;
    private final int progress;

    ProgressUiRunnable(EditSubTitleActivity activity, int progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.mPreview.seekTo(progress);
    }
}
