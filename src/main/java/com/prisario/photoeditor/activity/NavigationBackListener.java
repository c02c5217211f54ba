/*
 * A click handler for the picker toolbar's navigation arrow; it calls the activity's
 * onBackPressed, so the arrow behaves exactly like the back key.
 */
package com.prisario.photoeditor.activity;

import android.view.View;

/**
 * The picker's toolbar arrow: acts as back.
 */
class NavigationBackListener implements View.OnClickListener {
    private final PictureSelectActivity activity;

    NavigationBackListener(PictureSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
