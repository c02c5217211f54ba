package com.prisario.gallery.slideshow.activity;

/** After the filter screen is laid out: shows the clip being edited and marks its filter. */
class DelayedInitRunnable implements Runnable {
    private final EditFilterActivity activity;

    DelayedInitRunnable(EditFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.mediaPreviewView == null) {
            return;
        }
        long start = 0;
        for (int i = 0; i < activity.editIndex; i++) {
            start += activity.editClips.get(i).getDuration();
        }
        activity.mediaPreviewView.seekTo(start);
        activity.mClipRecycler.scrollToPosition(activity.editIndex);
        activity.updateClipSelection();
    }
}
