package com.prisario.gallery.slideshow.activity;

import com.prisario.gallery.slideshow.adapter.ClipAdapter;

/** A clip dragged to another place: the preview plays the new order, which is to be saved. */
class ClipChangeListener implements ClipAdapter.OnClipChangeListener {
    private final EditFilterActivity activity;

    ClipChangeListener(EditFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClipMoved(int from, int to) {
        activity.modified = true;
        activity.mediaPreviewView.setMediaList(activity.editClips, false);
        // The preview reports the clip now at its time as the edited one; the edited clip moved.
        if (activity.editIndex == from) {
            activity.editIndex = to;
        } else if (activity.editIndex == to) {
            activity.editIndex = from;
        }
    }
}
