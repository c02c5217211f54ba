/*
 * Adds three things to EmptyRecyclerView: a header view that moves up as the list scrolls, a
 * fast-scroll thumb drawn on the right edge and dragged by touch, and switches that reach the
 * enclosing select or refresh layout. The thumb's place comes from RecyclerView's scroll offset,
 * range and extent, mapped onto a vertical track. The track's top depends on whether the header is
 * collapsed, and its bottom on the bottom bar. A down event on the thumb sets thumbPress, which
 * sends the rest of that gesture to the drag-to-scroll code until the finger lifts.
 */
package com.prisario.gallery.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The gallery's list view: an EmptyRecyclerView that the refresh header pulls down over. It can
 * carry a header view that scrolls away with the content, and a fast-scroll thumb on its right
 * edge that the user drags to jump through the list.
 */
public class GalleryRecyclerView extends EmptyRecyclerView {
    /**
     * Fill for the drawn thumb, a translucent grey.
     */
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Width of the touch strip on the right edge; the drawn thumb is only a third of it.
     */
    private final int thumbWidth;
    /**
     * Length of the thumb along the track, used both for drawing and for hit-testing.
     */
    private final int thumbHeight;
    private boolean fastScrollEnabled = true;
    /**
     * Set when a down event lands on the thumb and cleared on up or cancel; while it is set,
     * onTouchEvent consumes every event.
     */
    private boolean thumbPress;
    private boolean headerCollapsed;
    private int bottomOffset;
    private View headerView;
    /**
     * The last view handed to setEmptyView, kept so that setEmptyViewEnabled(true) can bring it
     * back.
     */
    private View emptyView;
    private boolean emptyViewEnabled = true;

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // 24 and 48 are in dp; on a density-3 screen the strip is 72 px wide and the thumb 144 px
        // tall.
        thumbWidth = (int) (24 * density);
        thumbHeight = (int) (48 * density);
        thumbPaint.setColor(Color.argb(0x99, 0x66, 0x66, 0x66));
    }

    public void setFastScrollEnabled(boolean fastScrollEnabled) {
        this.fastScrollEnabled = fastScrollEnabled;
        invalidate();
    }

    /** The fast-scroll thumb switch, under the name the search and restore screens use. */
    public void setScrollEnabled(boolean scrollEnabled) {
        setFastScrollEnabled(scrollEnabled);
    }

    /** Whether the user is dragging the fast-scroll thumb. */
    public boolean isThumbPress() {
        return thumbPress;
    }

    /** Whether the page's collapsing header is up; while it is down the thumb stays below it. */
    public void setHeaderCollapsed(boolean headerCollapsed) {
        this.headerCollapsed = headerCollapsed;
        invalidate();
    }

    /** The height at the bottom covered by a bar; the thumb stays above it. */
    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
        invalidate();
    }

    /** Whether a slide across the cells selects them, when the list sits in a SlidingSelectLayout. */
    public void setSelectEnabled(boolean selectEnabled) {
        if (getParent() instanceof SlidingSelectLayout) {
            ((SlidingSelectLayout) getParent()).setSelectEnabled(selectEnabled);
        }
    }

    /** Whether pulling the list down refreshes it, when the list sits in a pull-to-refresh layout. */
    public void setRefreshEnabled(boolean refreshEnabled) {
        if (getParent() instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) getParent()).setEnabled(refreshEnabled);
        }
    }

    @Override
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Handing null to the superclass keeps the empty view out of play while it is disabled,
        // but the view itself is still remembered.
        super.setEmptyView(emptyViewEnabled ? emptyView : null);
    }

    /** Whether an empty adapter swaps the list for the empty view; when off the list always shows. */
    public void setEmptyViewEnabled(boolean emptyViewEnabled) {
        this.emptyViewEnabled = emptyViewEnabled;
        super.setEmptyView(emptyViewEnabled ? emptyView : null);
        if (!emptyViewEnabled) {
            // Makes the list visible at once, so a list that was swapped out for the empty view
            // shows again.
            setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the list with a view above it (laid over the list's top padding) that moves up as the
     * list scrolls, as if it were its first row.
     */
    public void setHeaderView(View headerView) {
        // The layout listener is added only when a different view is passed, so setting the same
        // header again does not stack listeners.
        if (this.headerView != headerView) {
            headerView.addOnLayoutChangeListener((v, l, top, r, bottom, ol, ot, or, ob) -> {
                // Each layout of the header makes its height the list's top padding, so the first
                // row starts below it; a 200 px header gives 200 px of top padding.
                setPadding(getPaddingLeft(), bottom - top, getPaddingRight(), getPaddingBottom());
                updateHeader();
            });
        }
        this.headerView = headerView;
        headerView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        updateHeader();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Every scroll moves the header again so it tracks the content.
        updateHeader();
    }

    private void updateHeader() {
        if (headerView != null) {
            // Moves the header up by the scroll offset, capped at its height. With a 200 px
            // header, offset 50 gives -50, and offset 500 gives -200, fully off the top.
            headerView.setTranslationY(-Math.min(computeVerticalScrollOffset(), headerView.getHeight()));
        }
    }

    private boolean canFastScroll() {
        // The thumb appears only when the content is more than twice the view's height, for
        // example a range of 2500 in a 1000 px view.
        return fastScrollEnabled && computeVerticalScrollRange() > getHeight() * 2;
    }

    private int trackTop() {
        // While the header is down, the track starts below it at the top padding the header sets;
        // when the header is collapsed, the track starts at 0.
        return headerCollapsed ? 0 : getPaddingTop();
    }

    private int trackLength() {
        // Distance the thumb's top edge can travel: the view height minus the bottom bar, the
        // track top and the thumb itself.
        return getHeight() - bottomOffset - trackTop() - thumbHeight;
    }

    private float thumbTop() {
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        // Fraction scrolled of the scrollable distance, 0 when the content fits. Example: range
        // 3000, extent 1000 and offset 1000 give 0.5. With height 1000, bottomOffset 100, track
        // top 0 and a 144 px thumb, trackLength is 756 and the thumb top is 378.
        float fraction = range <= 0 ? 0 : computeVerticalScrollOffset() / (float) range;
        return trackTop() + fraction * trackLength();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only a down event in the right-hand strip can grab the thumb, and only while fast scroll
        // applies; any other touch gets normal RecyclerView handling.
        if (e.getAction() == MotionEvent.ACTION_DOWN && canFastScroll() && e.getX() > getWidth() - thumbWidth) {
            float top = thumbTop();
            if (e.getY() >= top && e.getY() <= top + thumbHeight) {
                thumbPress = true;
                // Claiming the down event sends the rest of the gesture to onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (thumbPress) {
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                // Maps the finger to a fraction, treating the finger as the thumb's middle. The
                // fraction is clamped to 0..1, so dragging past the track stops at its ends.
                float fraction = (e.getY() - trackTop() - thumbHeight / 2f) / trackLength();
                fraction = Math.max(0, Math.min(1, fraction));
                int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
                // Scrolls by the difference between the target offset and the current one. For
                // example, fraction 0.5 of a 2000 range at offset 600 scrolls by 400.
                scrollBy(0, (int) (fraction * range) - computeVerticalScrollOffset());
            } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                thumbPress = false;
            }
            // Redraws so the thumb follows the new offset.
            invalidate();
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after the content so the thumb lies on top of it.
        super.draw(canvas);
        if (canFastScroll()) {
            float top = thumbTop();
            // Draws a bar a third as wide as the touch strip, flush with the right edge, with
            // corner radius a sixth of the strip width.
            canvas.drawRoundRect(getWidth() - thumbWidth / 3f, top, getWidth(), top + thumbHeight, thumbWidth / 6f, thumbWidth / 6f, thumbPaint);
        }
    }
}
