/*
 * Listens to SlideView's back-image animation and hands the cycle to the front image. At the start
 * it readies the front image and records the switch time; at the end it starts the front
 * animation.
 */
package com.prisario.gallery.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * The back image's half of SlideView's cycle, the mirror of FrontAnimationListener.
 */
class BackAnimationListener implements Animation.AnimationListener {

    private final SlideView view;

    BackAnimationListener(SlideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.imageFront.clearAnimation();
        view.showImage(view.imageFront);
        view.lastSwitchTime = System.currentTimeMillis();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Stops the cycle when the view is hidden or the front image has been taken out of it.
        if (view.getVisibility() != View.VISIBLE || view.indexOfChild(view.imageFront) < 0) {
            return;
        }
        view.imageFront.bringToFront();
        view.imageFront.startAnimation(view.frontAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
