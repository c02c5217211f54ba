/*
 * Gives every cell the same offsets, half of each space on every side, so two neighbours together
 * are one full space apart.
 */
package com.prisario.gallery.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing between list or grid cells: each cell gets half the horizontal space on its left
 * and right and half the vertical space above and below.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public SpaceItemDecoration(int space) {
        this(space, space);
    }

    public SpaceItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halves drop an odd pixel: space 9 gives 4 per side and 8 between cells. The
        // outer edges of the list get only half a space.
        outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2);
    }
}
