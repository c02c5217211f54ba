/*
 * Tracks the span under the timeline's centre. When a span is selected, its index becomes
 * selectedIndex and the time editor shows. On deselection the last index is kept and only the
 * editor hides.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;

import com.prisario.gallery.view.MyPlayPreviewView;

/** The text whose time is under the timeline's centre is the selected one; its time can be edited. */
class RectSelectedListener implements MyPlayPreviewView.RectStateListener {
    private final EditSubTitleActivity activity;

    RectSelectedListener(EditSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRectStateChanged(boolean state, int selectedRect) {
        if (state) {
            activity.selectedIndex = selectedRect;
        }
        // INVISIBLE rather than GONE, so the editor keeps its layout space and the screen does not
        // shift.
        activity.mTimeLineSubtitle.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
    }
}
