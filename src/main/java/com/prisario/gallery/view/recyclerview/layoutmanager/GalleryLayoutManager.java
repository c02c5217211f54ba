/*
 * Adds a settle step to CenterLayoutManager. onScrollStateChanged notes a drag by the user; when
 * that scroll goes idle, findCentreChild picks the child whose centre is closest to the list's
 * padded centre. The listener hears about that child, and smoothScrollBy moves it to the middle.
 * The RecyclerView reference exists only between attach and detach, and every scroll call checks
 * it.
 */
package com.prisario.gallery.view.recyclerview.layoutmanager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.view.recyclerview.CenterLayoutManager;

/**
 * A thumbnail strip that keeps the chosen item in its middle: when a scroll the user started
 * settles, the item nearest the centre is reported as selected and brought to the centre.
 */
public class GalleryLayoutManager extends CenterLayoutManager {

    /** Told which item sits in the middle once the strip stops. */
    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    /**
     * Optional; the re-centring still runs without it.
     */
    private OnItemSelectedListener listener;
    private RecyclerView recyclerView;
    /**
     * Set by a user drag and cleared when that scroll settles, so a fling after a drag still
     * counts.
     */
    private boolean dragged;

    public GalleryLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    /** Scrolls so the item at position sits in the middle. */
    public void scrollToCenter(int position) {
        // Positions out of range, and calls made while detached, are ignored.
        if (recyclerView != null && position >= 0 && position < getItemCount()) {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
            dragged = true;
        }
        // Scrolls started by code (scrollToCenter, re-centring) report nothing.
        if (state != RecyclerView.SCROLL_STATE_IDLE || !dragged || getChildCount() == 0) {
            return;
        }
        // Cleared first, so the settle this method starts ends without another report.
        dragged = false;
        View centre = findCentreChild();
        if (centre == null) {
            return;
        }
        int position = getPosition(centre);
        if (listener != null) {
            listener.onItemSelected(centre, position);
        }
        // Items near the ends can't reach the middle; the strip stays where it stopped.
        int offset = childCentre(centre) - parentCentre();
        // A child right of or below the centre gives a positive offset and a forward scroll. With
        // width 1000 and a child from 560 to 760, the child's centre is 660 and the offset 160,
        // giving smoothScrollBy(160, 0).
        int direction = offset > 0 ? 1 : -1;
        if (offset != 0 && recyclerView != null) {
            if (getOrientation() == HORIZONTAL && recyclerView.canScrollHorizontally(direction)) {
                recyclerView.smoothScrollBy(offset, 0);
            } else if (getOrientation() == VERTICAL && recyclerView.canScrollVertically(direction)) {
                recyclerView.smoothScrollBy(0, offset);
            }
        }
    }

    private View findCentreChild() {
        View closest = null;
        int best = Integer.MAX_VALUE;
        int centre = parentCentre();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCentre(child) - centre);
            // Strict less-than keeps the earlier child when two are equally close.
            if (distance < best) {
                best = distance;
                closest = child;
            }
        }
        return closest;
    }

    private int parentCentre() {
        // Centre of the area inside the padding: paddingLeft 20, width 1000 and paddingRight 20
        // give 20 + 480 = 500.
        return getOrientation() == HORIZONTAL
                ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
                : getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
    }

    private int childCentre(View child) {
        // Uses the decorated bounds, so item decorations count as part of the child.
        return getOrientation() == HORIZONTAL
                ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
                : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
    }
}
