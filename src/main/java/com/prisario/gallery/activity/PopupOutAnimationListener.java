/*
 * Serves as the listener for the exit animation of the album screen's bottom bar; only the end of
 * the animation matters.
 */
package com.prisario.gallery.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the bottom action bar once its slide-out animation ends.
 */
class PopupOutAnimationListener implements Animation.AnimationListener {
    private final OtherAlbumActivity activity;

    PopupOutAnimationListener(OtherAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hidden only at the end, so the slide plays in full; GONE also frees the bar's layout
        // space.
        activity.bottomOperation.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
