/*
 * Gives every list item offsets along the list's axis and on both sides across it.
 */
package com.prisario.photoeditor.ui.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between list items: space between neighbours, horizontal or vertical, with an outer
 * margin at the list's ends and a side margin.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean horizontal;
    private final boolean withEnds;
    private final int endSpace;
    private final int sideSpace;

    public SpaceDecoration(int space, boolean horizontal, boolean withEnds, int endSpace, int sideSpace) {
        this.space = space;
        this.horizontal = horizontal;
        this.withEnds = withEnds;
        this.endSpace = endSpace;
        this.sideSpace = sideSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // The gap sits on each item's leading edge, so the first item gets no gap, only endSpace
        // when withEnds is set; with space 8 and endSpace 16, items 0, 1 and 2 get leading offsets
        // 16, 8 and 8.
        int start = position == 0 ? (withEnds ? endSpace : 0) : space;
        // Only the last item gets a trailing offset, and only with withEnds; a one-item list gets
        // endSpace at both ends.
        int end = position == count - 1 && withEnds ? endSpace : 0;
        // Horizontal lists put the gap left and right and sideSpace top and bottom; vertical lists
        // do the reverse.
        if (horizontal) {
            outRect.set(start, sideSpace, end, sideSpace);
        } else {
            outRect.set(sideSpace, start, sideSpace, end);
        }
    }
}
