/*
 * Reads and writes RefreshBaseView's shared fields on each frame. targetHeight picks the end
 * point, topOffset is the start point and becomes the end point, and headerView's top margin
 * carries the result.
 */
package com.prisario.gallery.view.refreshview;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Per-frame work of RefreshBaseView's header animation. The header margin moves from where the
 * drag left it (topOffset) to its target: fully shown (margin 0) when targetHeight is
 * MATCH_PARENT (-1), hidden (hiddenOffset) for any other value. A hidden end resets the view to
 * idle.
 */
class HeaderAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    private final RefreshBaseView view;

    HeaderAnimatorListener(RefreshBaseView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        boolean show = view.targetHeight == ViewGroup.LayoutParams.MATCH_PARENT;
        int target = show ? 0 : view.hiddenOffset;
        float fraction = animation.getAnimatedFraction();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.headerView.getLayoutParams();
        // Linear step from start to target: topOffset 120 moving toward 0 at fraction 0.25 gives
        // 90.
        lp.topMargin = (int) (view.topOffset + (target - view.topOffset) * fraction);
        view.headerView.setLayoutParams(lp);
        if (fraction >= 1f) {
            // Saved so the next animation starts where this one ended.
            view.topOffset = target;
            if (!show) {
                lp.topMargin = view.hiddenOffset;
                view.headerView.setLayoutParams(lp);
                // Only a hidden end resets the view; a shown header stays in place while
                // refreshing.
                view.reset();
            }
        }
    }
}
