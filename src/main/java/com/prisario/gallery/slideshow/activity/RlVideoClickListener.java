/*
 * Forwards a click bound by the view binding to EditFilterActivity.onClick, which tells the views
 * apart by the View it receives; the binding argument is not kept.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;

/** Routes a click bound by EditFilterActivity_ViewBinding to the screen's onClick. */
class RlVideoClickListener implements View.OnClickListener {
    private final EditFilterActivity target;

    RlVideoClickListener(EditFilterActivity_ViewBinding binding, EditFilterActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onClick(v);
    }
}
