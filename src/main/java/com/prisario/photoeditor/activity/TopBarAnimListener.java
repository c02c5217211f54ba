/*
 * A listener for the editor's showAnimator. When an animation ends, it removes itself from that
 * animator, so each instance acts once for each time it is added.
 */
package com.prisario.photoeditor.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the top bar is shown again after a cell selection, takes itself off the animator, so
 * later shows don't run it.
 */
class TopBarAnimListener extends AnimatorListenerAdapter {
    private final GridCollageActivity activity;

    TopBarAnimListener(GridCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.showAnimator.removeListener(this);
    }
}
