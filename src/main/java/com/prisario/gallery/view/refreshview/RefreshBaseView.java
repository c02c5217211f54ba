/*
 * Pull-down-to-refresh container that adds a header as its first child, hidden by a negative top
 * margin, and drags it with the finger once the wrapped list sits at its top.
 * onInterceptTouchEvent decides when to take over a downward move, and onTouchEvent turns each
 * move into a moveHeader call and a lift or cancel into onRelease. Subclasses supply the header,
 * turn offsets into layout changes through applyOffset, and decide what a release does through
 * onReleased. While the state is refreshing, completing or cancelling, or while the animator runs,
 * moves and releases are ignored.
 */
package com.prisario.gallery.view.refreshview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

public abstract class RefreshBaseView extends LinearLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_COMPLETE = 3;
    public static final int STATE_CANCEL = 4;

    protected int state = STATE_IDLE;
    protected int targetHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected View headerView;
    protected Context context;
    protected GalleryRecyclerView recyclerView;

    protected int topOffset;
    /**
     * At density 3 this is -90 px, so the header is 90 px tall and starts with a -90 margin, fully
     * hidden.
     */
    protected int hiddenOffset = -dpToPx(30);

    private int lastTouchY;
    private int touchSlop;
    private boolean touchEnabled = true;
    protected RefreshListener refreshListener;
    private StateListener stateListener;

    protected ObjectAnimator animator;
    MoveListener moveListener;

    public RefreshBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initHeaderView();
        initAnimator();
    }

    private void moveHeader(float dy) {
        if (state == STATE_REFRESHING || state == STATE_COMPLETE || state == STATE_CANCEL) {
            return;
        }

        if (animator.isRunning()) {
            return;
        }

        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();

        // The header follows the finger at half speed
        topOffset = (int) (topOffset + dy * 0.5);

        // Below the hidden position the header stays where it is, but topOffset keeps the new
        // value, so a later downward drag must first climb back above it.
        if (topOffset < hiddenOffset) {
            return;
        }
        if (moveListener != null) {
            moveListener.onMove(topOffset);
        }

        // With the half-speed drag, starting from -90, 180 px of downward finger travel bring the
        // offset to 0.
        applyOffset(lp, topOffset);

        headerView.setLayoutParams(lp);
        headerView.invalidate();
        invalidate();
    }

    private void initHeaderView() {
        headerView = createHeaderView();

        // The header's height equals the hidden distance, and its top margin pulls it up by the
        // same amount, so it starts just out of view.
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, -hiddenOffset);

        headerParams.topMargin = hiddenOffset;
        addView(headerView, headerParams);
        topOffset = hiddenOffset;
    }

    private void initAnimator() {
        animator = ObjectAnimator.ofFloat(headerView, "ypx", 0, 1);
        animator.addUpdateListener(new HeaderAnimatorListener(this));
    }

    private void onRelease() {

        if (state == STATE_REFRESHING || state == STATE_COMPLETE || state == STATE_CANCEL) {
            return;
        }

        if (animator.isRunning()) {
            return;
        }

        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();

        if (moveListener != null) {
            moveListener.onRelease();
        }
        onReleased(lp);
    }

    protected abstract View createHeaderView();

    protected void setState(int state) {
        this.state = state;
    }

    protected void animateTo(int duration, int targetHeight) {
        this.targetHeight = targetHeight;
        // A call while the animator runs only replaces targetHeight and neither restarts it nor
        // changes its duration.
        if (!animator.isRunning()) {
            animator.start();
            animator.setDuration(duration);
        }
    }

    protected abstract void onReleased(LayoutParams layoutParams);

    protected abstract void applyOffset(LayoutParams layoutParams, int offset);

    public void setRecyclerView(GalleryRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            setCompleting();
        } else {
            setCancelling();
        }
        // The finishing runnable goes through a Handler on the calling thread's looper, so it runs
        // after the current work, when the state is already COMPLETE or CANCEL.
        new Handler().post(new FinishRefreshRunnable(this));
    }

    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public interface MoveListener {
        void onRelease();

        void onMove(int margin);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public interface StateListener {
        void onIdle();

        void onReady();

        void onRefreshing();
    }

    public void setTouchEnabled(boolean enable) {
        touchEnabled = enable;
        // Any call, enabling or disabling, also ends the refresh as completed.
        this.setRefreshing(true);
    }

    /**
     * Returns true when the list is at its top and cannot scroll further up.
     */
    public boolean canScrollUp() {
        return !ViewCompat.canScrollVertically(recyclerView, -1);
    }

    protected void reset() {
        topOffset = hiddenOffset;
        targetHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
        layoutParams.height = -hiddenOffset;

        headerView.setLayoutParams(layoutParams);
        headerView.invalidate();
        notifyIdle();
    }

    protected void notifyIdle() {
        setState(STATE_IDLE);
        if (stateListener != null) {
            stateListener.onIdle();
        }
    }

    protected void notifyReady() {
        setState(STATE_READY);
        if (stateListener != null) {
            stateListener.onReady();
        }
    }

    protected void notifyRefreshing() {
        setState(STATE_REFRESHING);
        if (stateListener != null) {
            stateListener.onRefreshing();
        }
    }

    protected void setCompleting() {
        setState(STATE_COMPLETE);
    }

    protected void setCancelling() {
        setState(STATE_CANCEL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While touch is disabled no gesture is taken from the children, but onTouchEvent still
        // handles events that reach this layout directly.
        if (!touchEnabled) {
            return false;
        }
        int action = ev.getAction();
        int y = (int) ev.getRawY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = y - lastTouchY;
                // Below the slop lastTouchY is not updated, so small moves add up from the down
                // point until one crosses it.
                if (Math.abs(dy) < touchSlop) {
                    return false;
                }
                // A downward move past the slop, with the list at its top, is taken over, and
                // onTouchEvent then receives the rest of the gesture and drags the header.
                if (y > lastTouchY && canScrollUp()) {
                    return true;
                }
                lastTouchY = y;
                // Any other move past the slop during a refresh ends it as completed.
                if (state == STATE_REFRESHING) {
                    setRefreshing(true);
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int y = (int) ev.getRawY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = y - lastTouchY;
                moveHeader(dy);
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                onRelease();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel falls through to default and is treated like a lift.
                onRelease();
            default:
                break;
        }
        return true;
    }
}
