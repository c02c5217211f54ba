/*
 * Watches touches going to the list inside and takes them over once a sideways drag starts on a
 * cell. A down event records the start point and the anchor cell. A move that passes the touch
 * slop and is more horizontal than vertical starts the slide, after which onTouchEvent reports
 * each new cell and the range to the SlidingListener. A finger near the top edge or the bottom bar
 * starts a per-frame autoScroll that scrolls the list and re-reports the cell under the still
 * finger. Up, cancel or disabling select ends the slide.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A frame around a picture list that selects by sliding a finger across the cells. While select is
 * enabled, a sideways drag that starts on a cell reports that cell as the anchor and then the range
 * from the anchor to the cell under the finger; near the top or bottom edge the list scrolls on.
 */
public class SlidingSelectLayout extends FrameLayout {
    /**
     * The edge zone is one eighth of the height: 100 px in an 800 px layout.
     */
    private static final int EDGE_DIVISOR = 8;

    /**
     * Minimum sideways travel, in px, before a drag counts as a slide.
     */
    private final int touchSlop;
    private boolean selectEnabled;
    private int bottomOffset;
    private SlidingListener slidingListener;
    /**
     * True from startSliding until stopSliding; while it is true, this layout consumes the
     * gesture.
     */
    private boolean sliding;
    /**
     * Where the finger went down, used to measure how far it has travelled.
     */
    private float downX;
    private float downY;
    /**
     * Last finger point during a slide, reused by autoScroll as the list moves under it.
     */
    private float lastX;
    private float lastY;
    /**
     * Cell under the down event, or NO_POSITION when the finger landed between cells, which blocks
     * a slide.
     */
    private int anchorPosition = RecyclerView.NO_POSITION;
    /**
     * Last cell reported, so the same cell is never reported twice in a row.
     */
    private int lastPosition = RecyclerView.NO_POSITION;
    /**
     * Scroll step per frame: negative scrolls up, positive scrolls down, and 0 means no auto
     * scroll.
     */
    private int scrollDy;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            RecyclerView recyclerView = findRecyclerView(SlidingSelectLayout.this);
            // The chain stops by not posting itself again once the slide ends, the finger leaves
            // the edge zone or no list is found.
            if (!sliding || scrollDy == 0 || recyclerView == null) {
                return;
            }
            recyclerView.scrollBy(0, scrollDy);
            // The list moved but the finger did not, so the cell under the finger may have
            // changed.
            slideTo(lastX, lastY);
            // Posts itself again each frame; updateAutoScroll posts it only when scrolling starts,
            // so only one chain runs at a time.
            postOnAnimation(this);
        }
    };

    public SlidingSelectLayout(Context context) {
        this(context, null);
    }

    public SlidingSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSelectEnabled(boolean selectEnabled) {
        this.selectEnabled = selectEnabled;
        if (!selectEnabled) {
            // Disabling select in the middle of a slide ends the slide and its auto scroll.
            stopSliding();
        }
    }

    /** The height at the bottom covered by a bar; the list scrolls down when the finger nears it. */
    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setSlidingListener(SlidingListener slidingListener) {
        this.slidingListener = slidingListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With select off or no listener, no touch is taken, so the list scrolls and clicks as
        // usual.
        if (!selectEnabled || slidingListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each gesture starts without a slide; the anchor is taken at the down point.
                sliding = false;
                anchorPosition = positionAt(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // A slide needs a cell under the down point, travel past the touch slop, and more
                // sideways than vertical movement, so vertical drags still scroll the list.
                if (!sliding && anchorPosition != RecyclerView.NO_POSITION && dx > touchSlop && dx > dy) {
                    startSliding();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopSliding();
                break;
            default:
                break;
        }
        // Once sliding, returning true sends later events to onTouchEvent and cancels the child's
        // gesture.
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!sliding) {
            // When not sliding, default FrameLayout handling applies.
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                lastX = ev.getX();
                lastY = ev.getY();
                slideTo(lastX, lastY);
                // Checked again on every move, so leaving the edge zone sets the step back to 0.
                updateAutoScroll(lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopSliding();
                break;
            default:
                break;
        }
        return true;
    }

    private void startSliding() {
        sliding = true;
        // Starts the run at the anchor, so slideTo won't report it a second time.
        lastPosition = anchorPosition;
        if (getParent() != null) {
            // Keeps ancestors such as a refresh layout from taking the gesture in the middle of a
            // slide.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        slidingListener.onSlideStart(anchorPosition);
        // The range starts as the anchor alone.
        slidingListener.onRangeSelected(anchorPosition, anchorPosition);
    }

    private void stopSliding() {
        scrollDy = 0;
        // Can be called while idle; only a slide that is running gets onSlideEnd.
        removeCallbacks(autoScroll);
        if (sliding) {
            sliding = false;
            if (slidingListener != null) {
                slidingListener.onSlideEnd();
            }
        }
    }

    private void slideTo(float x, float y) {
        int position = positionAt(x, y);
        // Gaps between cells, and the same cell again, report nothing.
        if (position == RecyclerView.NO_POSITION || position == lastPosition) {
            return;
        }
        lastPosition = position;
        slidingListener.onSlide(position);
        slidingListener.onRangeSelected(anchorPosition, position);
    }

    private void updateAutoScroll(float y) {
        int edge = getHeight() / EDGE_DIVISOR;
        int bottom = getHeight() - bottomOffset;
        int dy = 0;
        if (y < edge) {
            // Speed grows with depth into the zone: with edge 100 and y 40, (int) 60 / 2 = 30, so
            // -30 px per frame. It is always at least 1 inside the zone.
            dy = -Math.max(1, (int) (edge - y) / 2);
        } else if (y > bottom - edge) {
            // The bottom zone sits above the bar. Height 800 and bottomOffset 100 give bottom 700,
            // so the zone starts past 600; y 650 gives 25 px per frame.
            dy = Math.max(1, (int) (y - (bottom - edge)) / 2);
        }
        boolean wasScrolling = scrollDy != 0;
        scrollDy = dy;
        // Posts only on the change from stopped to scrolling; a chain already running picks up a
        // new step on its next frame.
        if (dy != 0 && !wasScrolling) {
            postOnAnimation(autoScroll);
        }
    }

    /** The adapter position of the cell under (x, y) in this layout's coordinates. */
    private int positionAt(float x, float y) {
        RecyclerView recyclerView = findRecyclerView(this);
        if (recyclerView == null) {
            return RecyclerView.NO_POSITION;
        }
        Rect bounds = new Rect(0, 0, recyclerView.getWidth(), recyclerView.getHeight());
        // Converts the list's bounds into this layout's coordinates, so the touch point can be
        // shifted into the list's own coordinates.
        offsetDescendantRectToMyCoords(recyclerView, bounds);
        View child = recyclerView.findChildViewUnder(x - bounds.left, y - bounds.top);
        // A point that is on no cell gives NO_POSITION.
        return child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
    }

    /**
     * Depth-first search for the first RecyclerView, in child order; returns null when there is
     * none.
     */
    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hears a slide: its anchor cell, each new cell under the finger, the range, and the end; a listener takes the parts it needs. */
    public interface SlidingListener {
        default void onSlideStart(int position) {
        }

        default void onSlide(int position) {
        }

        default void onRangeSelected(int from, int to) {
        }

        default void onSlideEnd() {
        }
    }
}
