/*
 * Slides a bottom panel in and out of view by changing its vertical translation, from 0 where it
 * is fully shown to its own height where it is hidden. Nested scrolling from a sibling drags it:
 * upward scroll the panel can absorb raises it, and downward scroll left over at the content's top
 * lowers it. When a touch ends part-way, settle picks an edge from the recorded fling speed or
 * from how far the panel moved from its last resting edge, and a short animator finishes the move.
 * Each animation frame recomputes the state and reports changes to the listener.
 */
package com.prisario.gallery.module.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BottomViewBehavior extends CoordinatorLayout.Behavior<View> implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Stored on each layout; animation frames move nothing until the first layout has stored it.
     */
    private View child;
    private int childHeight;
    private float flingVelocity;
    /**
     * Pixel copy of the view's translation, kept within 0..childHeight; state decisions read this
     * rather than the view.
     */
    private int translationY;
    private int state = STATE_HIDE;
    /**
     * Last edge the panel rested at, updated only on reaching 0 or childHeight, so settle measures
     * a drag against where it started.
     */
    private int lastState = STATE_HIDE;
    private boolean scrollEnabled = true;
    private final ValueAnimator animator = new ValueAnimator();
    private OnStateChangedListener stateListener;

    public BottomViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One 80 ms linear animator is shared by settle, expand and collapse; each start replaces
        // the previous range.
        animator.setDuration(80);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (child != null) {
            int value = (int) animation.getAnimatedValue();
            translationY = value;
            child.setTranslationY(value);
            notifyState();
        }
    }

    private void settle() {
        // Already at an edge: no animation is needed, only the state is brought up to date.
        if (translationY == 0) {
            notifyState();
            return;
        }
        if (translationY == childHeight) {
            notifyState();
            return;
        }

        // A fling faster than 1000 decides by direction: negative velocity hides, positive
        // expands. Slower moves use thresholds from the last edge; with childHeight 400, an
        // expanded panel dragged to 100 or more hides, and a hidden panel raised to 300 or less
        // expands.
        if (flingVelocity < -1000) {
            animator.setIntValues(translationY, childHeight);
        } else if (flingVelocity > 1000) {
            animator.setIntValues(translationY, 0);
        } else {
            if (lastState == STATE_EXPAND && translationY >= childHeight * 0.25) {
                animator.setIntValues(translationY, childHeight);
            } else if (lastState == STATE_EXPAND && translationY < childHeight * 0.25) {
                animator.setIntValues(translationY, 0);
            } else if (lastState == STATE_HIDE && translationY <= childHeight * 0.75) {
                animator.setIntValues(translationY, 0);
            } else {
                animator.setIntValues(translationY, childHeight);
            }
        }
        // The velocity is used once, so a later slow drag is not treated as a fling.
        flingVelocity = 0;
        animator.start();
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        this.child = child;
        childHeight = child.getHeight();
        // Resting states reapply their edge with the fresh height, so a height change keeps the
        // panel fully shown or fully hidden; other states leave the translation untouched.
        if (state == STATE_EXPAND) {
            translationY = 0;
            this.child.setTranslationY(0);
        } else if (state == STATE_HIDE) {
            translationY = childHeight;
            this.child.setTranslationY(childHeight);
        }
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        if (!scrollEnabled) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
            return;
        }
        if (dy > 0) {
            // Non-touch pre-scroll comes from the scrolling view's fling; it snaps the panel
            // instead of moving it, unless an in-between animation is already running.
            if (type == ViewCompat.TYPE_NON_TOUCH) {
                if (state != STATE_FLING) {
                    settle();
                }
                return;
            }
            if (state == STATE_EXPAND || state == STATE_HIDE || state == STATE_DRAGGING) {
                // The switch to DRAGGING happens only when a listener is set.
                if (stateListener != null && state != STATE_DRAGGING) {
                    state = STATE_DRAGGING;
                    stateListener.onStateChanged(STATE_DRAGGING);
                }
                // Positive dy lowers translationY, raising the panel. The scroll is consumed only
                // while the panel stays inside its range; at an edge the value is clamped and the
                // whole dy passes on to the scrolling view.
                translationY -= dy;
                if (translationY > childHeight) {
                    translationY = childHeight;
                } else if (translationY < 0) {
                    translationY = 0;
                } else {
                    consumed[1] = dy;
                }
                child.setTranslationY(translationY);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // Negative dyUnconsumed is downward scroll the content could not use at its top; it pushes
        // the panel toward hidden without marking anything consumed.
        if (dyUnconsumed < 0) {
            if (state == STATE_EXPAND || state == STATE_HIDE || state == STATE_DRAGGING) {
                if (stateListener != null && state != STATE_DRAGGING) {
                    state = STATE_DRAGGING;
                    stateListener.onStateChanged(STATE_DRAGGING);
                }
                translationY -= dyUnconsumed;
                if (translationY > childHeight) {
                    translationY = childHeight;
                }
                if (translationY < 0) {
                    translationY = 0;
                }
                child.setTranslationY(translationY);
            }
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
        // Only the end of a touch scroll settles here; fling-driven movement is snapped through
        // the non-touch pre-scroll path.
        if (scrollEnabled && type == ViewCompat.TYPE_TOUCH && state != STATE_FLING) {
            settle();
        }
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // Only records the velocity for settle; returning false lets the scrolling view fling as
        // usual.
        flingVelocity = velocityY;
        return false;
    }

    /**
     * Animates from the current position to hidden and clears any stored fling speed; state
     * updates arrive through the animation frames.
     */
    public void collapse() {
        if (animator != null) {
            animator.setIntValues(translationY, childHeight);
            flingVelocity = 0;
            animator.start();
        }
    }

    private void notifyState() {
        // lastState changes only at the two edges; any position between them is reported as FLING.
        if (translationY == 0) {
            if (state != STATE_EXPAND) {
                state = STATE_EXPAND;
                if (stateListener != null) {
                    stateListener.onStateChanged(STATE_EXPAND);
                }
            }
            lastState = STATE_EXPAND;
        } else if (translationY == childHeight) {
            if (state != STATE_HIDE) {
                state = STATE_HIDE;
                if (stateListener != null) {
                    stateListener.onStateChanged(STATE_HIDE);
                }
            }
            lastState = STATE_HIDE;
        } else {
            if (state != STATE_FLING) {
                state = STATE_FLING;
                if (stateListener != null) {
                    stateListener.onStateChanged(STATE_FLING);
                }
            }
        }
    }

    public void expand() {
        if (animator != null) {
            animator.setIntValues(translationY, 0);
            flingVelocity = 0;
            animator.start();
        }
    }

    public boolean isExpanded() {
        return translationY == 0;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setStateListener(OnStateChangedListener stateListener) {
        this.stateListener = stateListener;
    }

    public int getState() {
        return state;
    }

    /**
     * State values reported to the listener and returned by getState.
     */
    public static final int STATE_EXPAND = 3;

    public static final int STATE_HIDE = 4;

    public static final int STATE_DRAGGING = 1;

    public static final int STATE_FLING = 2;

    public interface OnStateChangedListener {

        void onStateChanged(int state);
    }
}
