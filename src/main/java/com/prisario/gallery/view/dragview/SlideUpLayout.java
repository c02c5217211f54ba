/*
 * Intercepts a single-finger drag once it is clearly vertical, moves the attached content with the
 * finger, and on release springs it back and reports the direction to the Listener.
 * onInterceptTouchEvent records the down point and the vertical and excluded flags that
 * onTouchEvent then reads. The pager's own swiping is off while a vertical drag is held and back
 * on at up or cancel. Drags that begin on a shown excluded view are never taken.
 */
package com.prisario.gallery.view.dragview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * The preview's content layer: a clear vertical fling down closes the preview, and a fling up opens
 * the item's details. Taps and sideways swipes pass through to the pages.
 */
public class SlideUpLayout extends FrameLayout {

    /** Hears the two vertical gestures. */
    public interface Listener {
        void onClose();

        void onDetail();
    }

    /**
     * Platform's scaled distance a finger may travel before a move counts as a drag.
     */
    private final int touchSlop;
    private Listener listener;
    private View content;
    private ViewPager2 pager;
    private float downX;
    private float downY;
    private boolean vertical;
    /**
     * Set on each down; true means this gesture began on an excluded view and is left alone
     * throughout.
     */
    private boolean excluded;
    private final List<View> excludedViews = new ArrayList<>();
    /**
     * Reused buffers for hit testing, so touches allocate nothing.
     */
    private final Rect hitRect = new Rect();
    private final int[] location = new int[2];

    public SlideUpLayout(Context context) {
        this(context, null);
    }

    public SlideUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The content follows a vertical drag; the pager takes no swipes meanwhile. */
    public void attach(View content, ViewPager2 pager) {
        this.content = content;
        this.pager = pager;
    }

    /** A drag that starts on this view (a panel over the content) is left to the view. */
    public void excludeView(View view) {
        if (view != null && !excludedViews.contains(view)) {
            excludedViews.add(view);
        }
    }

    /**
     * Tests in screen coordinates against raw event positions, since an excluded view can sit
     * anywhere in the hierarchy; hidden views never match.
     */
    private boolean isOnExcludedView(MotionEvent ev) {
        for (View view : excludedViews) {
            if (view.isShown()) {
                view.getLocationOnScreen(location);
                hitRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                if (hitRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each gesture starts undecided.
                vertical = false;
                excluded = isOnExcludedView(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (excluded) {
                    return false;
                }
                // A drag is taken only when dy exceeds three slops and twice dx: with an 8 px
                // slop, 30 px down and 10 across is taken, 30 down and 16 across is not.
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Only a mostly vertical drag is taken over; the pager keeps sideways swipes.
                vertical = ev.getPointerCount() == 1 && dy > touchSlop * 3 && dy > dx * 2;
                if (vertical && pager != null) {
                    // Keeps ViewPager2 from also reacting to this drag; onTouchEvent turns it back
                    // on at up or cancel.
                    pager.setUserInputEnabled(false);
                }
                // Returning true takes the rest of the gesture from the children.
                return vertical;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && vertical && content != null) {
            // The content follows the finger's total offset from the down point, negative when
            // dragged up.
            content.setTranslationY(event.getY() - downY);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (content != null) {
                // Springs back over 150 ms whether or not a listener is called.
                content.animate().translationY(0).setDuration(150).start();
            }
            if (pager != null) {
                pager.setUserInputEnabled(true);
            }
            if (action == MotionEvent.ACTION_UP && vertical && listener != null) {
                // Ending below the down point closes; ending level with it or above opens the
                // details.
                if (event.getY() > downY) {
                    listener.onClose();
                } else {
                    listener.onDetail();
                }
            }
            // Cleared so the next gesture is not treated as vertical before it is judged.
            vertical = false;
        }
        // Consumes every event, so once a gesture reaches this layout its moves and up keep
        // arriving here.
        return true;
    }
}
