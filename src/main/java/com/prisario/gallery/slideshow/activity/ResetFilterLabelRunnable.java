/*
 * When run, refreshes the filter list's selection for the shown clip, and skips this when the
 * screen is already finishing.
 */
package com.prisario.gallery.slideshow.activity;

/** Marks the shown clip's filter in the filter list, on the UI thread. */
class ResetFilterLabelRunnable implements Runnable {
    private final EditFilterActivity activity;

    ResetFilterLabelRunnable(EditFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.updateClipSelection();
        }
    }
}
