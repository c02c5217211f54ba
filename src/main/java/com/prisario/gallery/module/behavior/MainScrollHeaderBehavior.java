/*
 * Moves a collapsible header and the content view below it together by translation, driven by
 * nested scrolling from the content. The behavior sits on the content and depends on the view with
 * the header layout id; onDependentViewChanged captures both views, their heights and the toolbar
 * height, places the start position and keeps the content pinned to the header's bottom edge.
 * Upward scroll collapses the header and lifts the content, downward scroll at the content's top
 * pulls the header open, and a header left part-way open after a touch is animated to an edge.
 * Listeners hear each content position and header offset.
 */
package com.prisario.gallery.module.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.lang.ref.WeakReference;

import listener.OnHeaderOffsetListener;

import app.resources.ViewIds;

public class MainScrollHeaderBehavior extends CoordinatorLayout.Behavior<View> implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Set on the first header height change; until then getHeader and getContent return null and
     * most methods do nothing.
     */
    private WeakReference headerRef;
    private WeakReference contentRef;
    /**
     * Height of the collapsible part of the header; -headerHeight is the collapsed resting
     * translation.
     */
    private int headerHeight;
    /**
     * Full header height last seen in onDependentViewChanged; a change re-initialises both
     * positions.
     */
    private int dependentHeight;
    private int toolbarHeight;
    private final Runnable settleRunnable;
    /**
     * Set by clampHeader and cleared at each nested scroll start; while set, upward scroll moves
     * only the content, not the header.
     */
    private boolean dragging = false;
    /**
     * True while a pull left the header short of fully open, letting the following fling keep
     * opening it in onNestedScroll.
     */
    private boolean nearEdge = false;
    private final ValueAnimator animator = new ValueAnimator();
    private OnHeaderOffsetListener scrollListener;
    private boolean pendingInitialOffset = false;
    private float initialHeaderY;
    private float initialContentY;

    public void setInitialOffsets(float headerY, float contentY) {
        // Both zero counts as no request. Otherwise the values are applied now if the views are
        // known, and once more by onDependentViewChanged in place of the collapsed default.
        if (headerY != 0 || contentY != 0) {
            this.pendingInitialOffset = true;
            this.initialHeaderY = headerY;
            this.initialContentY = contentY;
            View header = getHeader();
            if (header != null) {
                header.setTranslationY(headerY);
            }
            View content = getContent();
            if (content != null) {
                content.setTranslationY(contentY);
            }
        }
    }

    public MainScrollHeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Posted 50 ms after a touch stops and removed by any new pre-scroll, so a fresh scroll
        // cancels a pending snap.
        settleRunnable = this::settleHeader;
        animator.setDuration(180);
        animator.addUpdateListener(this);
    }

    private void settleHeader() {
        View header = getHeader();
        if (header == null) {
            return;
        }
        float y = header.getTranslationY();
        // Only a partly open header is snapped, to the nearer edge: with headerHeight 300, y -100
        // is above the midpoint -150 and opens to 0, while y -200 collapses to -300. The content
        // follows through onAnimationUpdate.
        if (y == 0 || y <= -headerHeight) {
            return;
        }
        int targetY;
        if (y > -headerHeight / 2f) {
            targetY = 0;
        } else {
            targetY = -headerHeight;
        }
        animator.setIntValues((int) y, targetY);
        animator.start();
    }

    private View getHeader() {
        return headerRef != null ? (View) headerRef.get() : null;
    }

    public void clampHeader() {
        View header = getHeader();
        if (header == null) {
            return;
        }
        float y = header.getTranslationY();
        // dragging is set whether or not clamping was needed and stays set until the next nested
        // scroll starts.
        dragging = true;
        if (y < -headerHeight) {
            header.setTranslationY(-headerHeight);
            // Reports the positive headerHeight as the scroll offset.
            dispatchOffset(headerHeight, true);
        }
    }

    public View getContent() {
        return contentRef != null ? (View) contentRef.get() : null;
    }

    public void scrollHeader(float dy, boolean isFling) {
        View header = getHeader();
        if (header != null) {
            float y = header.getTranslationY();
            // The header moves a third of dy, e.g. y -30 and dy 60 give -50, kept between the
            // toolbar-visible limit and 0; only positive dy is applied.
            float offsetY = y - (dy / 3f);
            float minY = -header.getHeight() + toolbarHeight;
            float maxY = 0;
            if (offsetY < minY) {
                offsetY = minY;
            }
            if (offsetY > maxY) {
                offsetY = maxY;
            }
            if (dy > 0) {
                header.setTranslationY(offsetY);
            }
            // On a fling, the remaining travel to the limit is animated, which also moves the
            // content.
            if (isFling && offsetY < 0) {
                y = header.getTranslationY();
                animator.setIntValues((int) y, (int) minY);
                animator.start();
            }
        }
    }

    public void setScrollListener(OnHeaderOffsetListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void notifyScroll(float y) {
        if (scrollListener != null) {
            // Both callbacks get the same value, whereas dispatchOffset calls only one of them.
            scrollListener.onScrollOffset(y);
            scrollListener.onOffsetChanged(y);
        }
    }

    public void dispatchOffset(float offset, boolean isScroll) {
        if (scrollListener != null) {
            if (isScroll) {
                scrollListener.onScrollOffset(offset);
            } else {
                scrollListener.onOffsetChanged(offset);
            }
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Ties this behavior to the header layout by id, which is what routes that view's changes
        // to onDependentViewChanged.
        return dependency.getId() == ViewIds.headerLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        View header = getHeader();
        if (header != null) {
            int value = (int) animation.getAnimatedValue();
            header.setTranslationY((int) value);
            View content = getContent();
            if (content != null) {
                // Content sits at the header's bottom edge: with dependentHeight 600 and a header
                // value of -300 it is placed at 300.
                content.setTranslationY(dependentHeight + value);
                notifyScroll(dependentHeight + value);
            }
        }
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // Runs on the first non-zero header height and on every later height change, re-reading
        // the inner heights by id.
        if (dependentHeight != dependency.getHeight()) {
            dependentHeight = dependency.getHeight();
            headerHeight = parent.findViewById(ViewIds.headerCollapsible).getHeight();
            toolbarHeight = parent.findViewById(ViewIds.toolbar).getHeight();
            headerRef = new WeakReference(dependency);
            contentRef = new WeakReference(child);
            // A pending offset from setInitialOffsets is used once; otherwise the header starts
            // collapsed and the content starts just below the toolbar.
            if (pendingInitialOffset) {
                pendingInitialOffset = false;
                dependency.setTranslationY(initialHeaderY);
                child.setTranslationY(initialContentY);
            } else {
                dependency.setTranslationY(-headerHeight);
                child.setTranslationY(toolbarHeight);
            }
        }

        // While the header is above its toolbar-only limit and the content is not above the
        // toolbar, the content is pinned to the header's bottom; height 600, toolbar 100 and y
        // -300 give minY -500 and content at 300.
        float minY = -(dependency.getHeight() - toolbarHeight);
        float y = dependency.getTranslationY();
        if (y > minY && child.getTranslationY() >= toolbarHeight) {
            child.setTranslationY(dependency.getHeight() + y);
            dispatchOffset(dependency.getHeight() + y, false);
        }
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        // A new scroll interrupts any snap animation and any pending settle, so the finger takes
        // over.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        coordinatorLayout.removeCallbacks(settleRunnable);

        View header = getHeader();
        if (header != null) {
            float y = header.getTranslationY();
            float cy = child.getTranslationY();

            // scrolling up
            float offsetY = y - dy;
            // Upward scroll moves the header by the full dy, no higher than -dependentHeight, and
            // lifts the content by dy down to 0. Near 0 only the remaining distance is consumed,
            // e.g. cy 50 and dy 80 put the content at 0 with 50 consumed; otherwise all of dy is
            // consumed.
            if (dy > 0) {
                float minY = -dependentHeight;
                if (offsetY < minY) {
                    offsetY = minY;
                }
                if (!dragging) {
                    header.setTranslationY(offsetY);
                    dispatchOffset(offsetY, true);
                }
                float offcy = cy - dy;
                if (offcy < 0) {
                    offcy = 0;
                    dy = (int) cy;
                }
                consumed[1] = dy;
                child.setTranslationY(offcy);
                notifyScroll(offcy);
            } else {
                // A header beyond its collapsed point comes back no further than -headerHeight;
                // the computed offset is reported even when the header stays put.
                if (y < -headerHeight) {
                    if (offsetY > -headerHeight) {
                        offsetY = -headerHeight;
                    }
                    header.setTranslationY(offsetY);
                }
                dispatchOffset(offsetY, true);
                // Content above the toolbar drops back toward it, consuming only what is needed:
                // cy 80, toolbar 100 and dy -50 stop at 100 with -20 consumed.
                if (cy < toolbarHeight) {
                    float offcy = cy - dy;
                    if (offcy > toolbarHeight) {
                        offcy = toolbarHeight;
                        dy = (int) (cy - toolbarHeight);
                    }
                    consumed[1] = dy;
                    child.setTranslationY(offcy);
                    notifyScroll(offcy);
                }
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // scrolling down at the very top
        if (dyUnconsumed < 0 && (type == ViewCompat.TYPE_TOUCH || nearEdge)) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }

            View header = getHeader();
            if (header != null) {
                float y = header.getTranslationY();
                // Only the header is moved here, never past 0. All leftover scroll is consumed
                // unless the content would pass dependentHeight; then the reported position is
                // capped and nothing is consumed.
                float offsetY = y - dyUnconsumed;
                if (offsetY > 0) {
                    offsetY = 0;
                }
                nearEdge = offsetY > -dependentHeight + toolbarHeight;
                header.setTranslationY(offsetY);
                consumed[1] = dyUnconsumed;

                float cy = child.getTranslationY() - dyUnconsumed;
                if (cy > dependentHeight) {
                    cy = dependentHeight;
                    consumed[1] = 0;
                }
                notifyScroll(cy);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Each start clears dragging, but only a touch start clears nearEdge, so a fling can carry
        // on an opening pull.
        dragging = false;
        if (type == ViewCompat.TYPE_TOUCH) {
            nearEdge = false;
        }
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
        // Content below the toolbar means the header is partly open; the snap waits 50 ms so a
        // following fling's pre-scroll can cancel it.
        if (child.getTranslationY() > toolbarHeight) {
            coordinatorLayout.postDelayed(settleRunnable, 50);
        }
    }

}
