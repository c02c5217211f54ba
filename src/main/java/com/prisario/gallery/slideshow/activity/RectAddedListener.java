/*
 * Records a newly added timeline span's index as the screen's selected index; the span's start and
 * end times are not used here.
 */
package com.prisario.gallery.slideshow.activity;

import com.prisario.gallery.view.MyPlayPreviewView;

/** A text's new time on the timeline becomes the selected one. */
class RectAddedListener implements MyPlayPreviewView.RectAddedListener {
    private final EditSubTitleActivity activity;

    RectAddedListener(EditSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRectAdded(int rectNum, long startMs, long endMs) {
        activity.selectedIndex = rectNum;
    }
}
