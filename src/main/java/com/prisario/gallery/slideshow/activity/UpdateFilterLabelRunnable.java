package com.prisario.gallery.slideshow.activity;

/** Marks the shown clip's filter in the filter list, on the UI thread. */
class UpdateFilterLabelRunnable implements Runnable {
    private final EditFilterActivity activity;

    UpdateFilterLabelRunnable(EditFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.updateClipSelection();
        }
    }
}
