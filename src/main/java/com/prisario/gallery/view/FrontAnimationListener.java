/*
 * Drives SlideView's back image from the front image's animation callbacks: at the start the back
 * image is readied, and at the end it is raised and started unless a reset intervened.
 */
package com.prisario.gallery.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Drives SlideView while its front image zooms and fades: the next entity is loaded into the back
 * image underneath, and when the front has faded out the back image comes to the top and runs its
 * own animation.
 */
class FrontAnimationListener implements Animation.AnimationListener {

    /**
     * The slide whose fields this listener reads and changes; the listener keeps no state of its
     * own.
     */
    private final SlideView view;

    FrontAnimationListener(SlideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Drops any animation left on the back image from its last turn, so it is shown still
        // beneath the front.
        view.imageBack.clearAnimation();
        view.showImage(view.imageBack);
        // Wall-clock time in ms at which this switch began.
        view.lastSwitchTime = System.currentTimeMillis();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A reset removes the images and hides the view; the slide stops there.
        if (view.getVisibility() != View.VISIBLE || view.indexOfChild(view.imageBack) < 0) {
            return;
        }
        view.imageBack.bringToFront();
        view.imageBack.startAnimation(view.backAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
