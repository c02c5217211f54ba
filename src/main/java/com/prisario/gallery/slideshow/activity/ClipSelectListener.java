/*
 * When a clip is tapped, works out where it starts in the whole show by adding up the durations of
 * the clips before it. It then makes that clip the edited one, seeks the preview there and
 * refreshes the selection.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;

import com.prisario.gallery.slideshow.adapter.ClipAdapter;

import util.WindowUtil;

/**
 * The filter screen's clip selection: the tapped clip becomes the one edited and the preview
 * shows it. Also sets the theme screens' top margin below the status bar.
 */
public class ClipSelectListener implements ClipAdapter.OnClipSelectListener {
    private final EditFilterActivity activity;

    ClipSelectListener(EditFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClipSelected(int position) {
        long start = 0;
        // Example: durations of 3000, 2000 and 4000 with position 2 give a start of 5000; position
        // 0 gives 0.
        for (int i = 0; i < position; i++) {
            start += activity.editClips.get(i).getDuration();
        }
        activity.editIndex = position;
        activity.mediaPreviewView.seekTo(start);
        activity.updateClipSelection();
    }

    public static void applyActionBarMargin(View view) {
        // Static, so screens can use it without a listener instance; the work is left to
        // WindowUtil.applyInsets.
        WindowUtil.applyInsets(view);
    }
}
