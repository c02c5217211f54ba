/*
 * Scroller that takes its direction from a linear layout manager and ends with the target's
 * leading edge aligned to the list's start, whether the list runs vertically or horizontally.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller for SmoothScrollLinnerLayoutManager: scrolls until the target item is at the
 * start of the list.
 */
class ListSmoothScroller extends LinearSmoothScroller {

    private final LinearLayoutManager layoutManager;

    ListSmoothScroller(LinearLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The layout manager gives the direction towards targetPosition, which the scroller needs
        // while the target is off screen.
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        // Horizontal lists snap the same way, so the target's start edge meets the list's start
        // edge.
        return SNAP_TO_START;
    }
}
