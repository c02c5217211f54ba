/*
 * Keeps a bottom padding equal to a percentage of the layout's own height, so the subtitle child
 * sits that far above the bottom edge. The percentage is stored so the padding can be worked out
 * again whenever the size changes.
 */
package com.prisario.gallery.module.video.subtitle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisario.gallery.entity.ImageEntity;

/**
 * The area over the video that holds the subtitle view, raised from the bottom by the subtitle
 * position (percent of its height).
 */
public class SubtitleLayout extends FrameLayout {

    private ImageEntity entity;
    private int position;

    public SubtitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The video whose subtitle is shown. */
    public void setEntity(ImageEntity entity) {
        this.entity = entity;
    }

    public void setSubtitlePosition(int percent) {
        position = percent;
        // Integer maths: a height of 1000 and 15 percent give 150 px of padding. Before the first
        // layout the height is 0, so the padding stays 0 until onSizeChanged applies it again.
        setPadding(0, 0, 0, getHeight() * position / 100);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the padding change, which asks for a new layout, runs after the current layout
        // pass instead of inside it.
        post(() -> setPadding(0, 0, 0, getHeight() * position / 100));
    }
}
