/*
 * Paints, after the children, a 1 px translucent black line along the bottom edge of each attached
 * child, in the list's coordinates.
 */
package com.prisario.gallery.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a thin light line under each item of a list or grid.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();

    public DividerDecoration() {
        // Alpha 0x1F is about 12% black, a faint line on a light background.
        paint.setColor(0x1F000000);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Covers the child's last pixel row, drawn over it because this runs in onDrawOver; no
            // space is reserved between items.
            canvas.drawRect(child.getLeft(), child.getBottom() - 1, child.getRight(), child.getBottom(), paint);
        }
    }
}
