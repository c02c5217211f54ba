/*
 * Keeps the text screen's selection and change flag in step with the timeline's span events: a
 * long click selects a span, and a time change or delete marks the texts as modified.
 */
package com.prisario.gallery.slideshow.activity;

import com.prisario.gallery.view.MyPlayPreviewView;

/** A text's time changed or was removed on the timeline: the texts have changed. */
class RectRemoveListener implements MyPlayPreviewView.OnRectStateListener {
    private final EditSubTitleActivity activity;

    RectRemoveListener(EditSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongClicked(int index) {
        activity.selectedIndex = index;
    }

    @Override
    public void onTimeChanged(int index, long startTime, long endTime) {
        activity.isModified = true;
    }

    @Override
    public void onDelete(int index) {
        // Set to -1 because the deleted span's index no longer refers to it.
        activity.selectedIndex = -1;
        activity.isModified = true;
    }
}
