/*
 * Hides or shows each text as the preview plays, so a text is visible only inside its own span on
 * the timeline. Text i is paired with timeline span i by position. A text shows while the position
 * is at or past the span's start and before its end. For example, with a span from 1000 to 3000,
 * position 2999 shows the text and 3000 hides it.
 */
package com.prisario.gallery.slideshow.activity;

import com.prisario.gallery.view.sticker.StickerItem;
import com.prisario.mediasdk.view.MediaPreviewView;

import java.util.List;

/** While the text screen's preview plays, each text shows only within its time on the timeline. */
class PreviewProgressListener implements MediaPreviewView.OnProgressListener {
    private final EditSubTitleActivity activity;

    PreviewProgressListener(EditSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long position) {
        List<StickerItem> texts = activity.mStickerview.getStickers();
        for (int i = 0; i < texts.size(); i++) {
            texts.get(i).setHidden(position < activity.mPreview.getRectOffsetTime(i) || position >= activity.mPreview.getRectEndTime(i));
        }
        // One redraw after all flags are set, rather than one per text.
        activity.mStickerview.refresh();
    }
}
