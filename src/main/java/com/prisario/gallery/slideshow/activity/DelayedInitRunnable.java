/*
 * Wraps one of two deferred actions, chosen by which constructor is used; run only executes it.
 * Both actions first check isFinishing, so a screen that closed during the delay is left alone.
 */
package com.prisario.gallery.slideshow.activity;

import com.prisario.gallery.view.sticker.TextSticker;

/**
 * Runs after an edit screen has settled: on the filter screen it shows the clip being edited and
 * marks its filter; on the text screen it gives a new text its time on the timeline (3 s from the
 * current time) and makes it the current sticker.
 */
class DelayedInitRunnable implements Runnable {
    private final Runnable action;

    DelayedInitRunnable(EditFilterActivity activity) {
        action = () -> {
            // A null preview view also cancels the step, because the seek below would need it.
            if (activity.isFinishing() || activity.mediaPreviewView == null) {
                return;
            }
            long start = 0;
            // The same start sum as in ClipSelectListener: with editIndex 1 and a first clip of
            // 4000 ms, the preview seeks to 4000.
            for (int i = 0; i < activity.editIndex; i++) {
                start += activity.editClips.get(i).getDuration();
            }
            activity.mediaPreviewView.seekTo(start);
            activity.mClipRecycler.scrollToPosition(activity.editIndex);
            activity.updateClipSelection();
        };
    }

    DelayedInitRunnable(EditSubTitleActivity activity, TextSticker sticker) {
        action = () -> {
            if (activity.isFinishing()) {
                return;
            }
            activity.mPreview.addRectAt(3000);
            // The new sticker is made current only after its time range exists on the timeline.
            activity.mStickerview.setCurrentSticker(sticker);
            activity.hasPendingPreview = true;
        };
    }

    @Override
    public void run() {
        action.run();
    }
}
