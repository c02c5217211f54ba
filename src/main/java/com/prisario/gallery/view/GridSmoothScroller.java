/*
 * Scroller that takes its direction from the grid's layout manager and ends with the target's top
 * edge aligned to the grid's top.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller for SmoothScrollLayoutManager: scrolls until the target row is at the top of
 * the grid.
 */
class GridSmoothScroller extends LinearSmoothScroller {

    private final GridLayoutManager layoutManager;

    GridSmoothScroller(GridLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // The layout manager gives the direction towards targetPosition, which the scroller needs
        // while the target is not yet laid out.
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected int getVerticalSnapPreference() {
        // The default would snap to the bottom edge when scrolling down; SNAP_TO_START always
        // aligns the top.
        return SNAP_TO_START;
    }
}
