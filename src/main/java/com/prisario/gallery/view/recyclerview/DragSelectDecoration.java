/*
 * On each draw, finds the nearest title row at or above the first visible child and paints its
 * name on a white strip over the list. Positions for which isImageType is true are treated as
 * titles, and ImageItems gives their names while PinnedHeaderProvider gives the strip height. The
 * strip sits just below any bars covering the list's top, and the next title row pushes it up once
 * it comes within a strip's height.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.DensityUtil;

/**
 * Keeps the title of the section at the top of a list pinned while its rows scroll by; the next
 * title pushes it up. Titles and names come from the adapter (ImageItems), the height of the
 * pinned row from the PinnedHeaderProvider.
 */
public class DragSelectDecoration extends RecyclerView.ItemDecoration {
    private final ImageItems items;
    private final PinnedHeaderProvider heightProvider;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    // bars laid over the top of the list; the pinned title sits below the lowest visible one
    private final View[] topBars;

    /** For an adapter that gives both the titles and the pinned height. */
    public <T extends ImageItems & PinnedHeaderProvider> DragSelectDecoration(Context context, T adapter) {
        // One object serves both roles.
        this(context, adapter, adapter);
    }

    public DragSelectDecoration(Context context, ImageItems items, PinnedHeaderProvider heightProvider) {
        // With no bars, the strip pins at the list's top edge.
        this(context, new View[0], items, heightProvider);
    }

    /** For a list under a collapsing header and app bar, which the pinned title stays below. */
    public DragSelectDecoration(Context context, View header, View appBar, ImageItems items, PinnedHeaderProvider heightProvider) {
        this(context, new View[]{header, appBar}, items, heightProvider);
    }

    private DragSelectDecoration(Context context, View[] topBars, ImageItems items, PinnedHeaderProvider heightProvider) {
        this.topBars = topBars;
        this.items = items;
        this.heightProvider = heightProvider;
        backgroundPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.BLACK);
        // Names are drawn in 14 sp black text, 16 dp in from the list's left padding.
        textPaint.setTextSize(DensityUtil.spToPx(context, 14));
        padding = DensityUtil.dp2px(context, 16);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        // A child being removed or not yet bound has NO_POSITION, and then no strip is drawn this
        // frame.
        int firstPosition = parent.getChildAdapterPosition(first);
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int titlePosition = firstPosition;
        // Walks back from the first visible position to the nearest title; if no title comes
        // before it, titlePosition ends at -1 and nothing is drawn.
        while (titlePosition >= 0 && !items.isImageType(titlePosition)) {
            titlePosition--;
        }
        if (titlePosition < 0) {
            return;
        }
        String name = items.getItemName(titlePosition);
        // A title with no name draws nothing.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int height = heightProvider.getPinnedHeaderHeight(parent, titlePosition);
        // A zero or negative height from the provider draws nothing.
        if (height <= 0) {
            return;
        }
        // The next title row, once it reaches the pinned one, pushes it up.
        int barBottom = coveredTop(parent);
        int top = barBottom;
        // Starts at index 1, since child 0 is at or after titlePosition and so cannot be a later
        // title.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && position > titlePosition && items.isImageType(position)) {
                // With bars reaching 0, height 48 and the next title's top at 30, the strip is
                // drawn from -18 to 30 and looks pushed up; with the title at 48 or below, it
                // stays at 0.
                if (child.getTop() < barBottom + height) {
                    top = child.getTop() - height;
                }
                // Stops at the first later title, whether or not it pushes.
                break;
            }
        }
        canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text: metrics.top is negative and metrics.bottom positive, so height 48 with
        // top -15 and bottom 4 puts the baseline 29.5 below the strip's top.
        float baseline = top + (height - metrics.bottom - metrics.top) / 2f;
        canvas.drawText(name, parent.getPaddingLeft() + padding, baseline, textPaint);
    }

    /** How far the bars that lie over the list's top edge reach down into it, in list pixels. */
    private int coveredTop(RecyclerView parent) {
        // Window coordinates put the list and the bars on the same vertical axis.
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        int listTop = location[1];
        int covered = 0;
        for (View bar : topBars) {
            if (bar != null && bar.getVisibility() == View.VISIBLE) {
                bar.getLocationInWindow(location);
                // Only visible bars whose top is at or above the list's top count, and the deepest
                // one wins: a bar at window y 100 with height 150 over a list at y 200 covers 50;
                // with none, the result is 0.
                if (location[1] <= listTop) {
                    covered = Math.max(covered, location[1] + bar.getHeight() - listTop);
                }
            }
        }
        return covered;
    }
}
