/*
 * Forwards every click on a view it is attached to by EditSubTitleActivity_ViewBinding to
 * EditSubTitleActivity.onClick, passing the tapped view along.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;

/** Routes a click bound by EditSubTitleActivity_ViewBinding to the screen's onClick. */
class FontSettingClickListener implements View.OnClickListener {
    private final EditSubTitleActivity target;

    FontSettingClickListener(EditSubTitleActivity_ViewBinding binding, EditSubTitleActivity target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onClick(v);
    }
}
