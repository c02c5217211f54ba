/*
 * Hides the soft keyboard through the activity's root view whenever the text dialog is dismissed,
 * whether by OK, by Cancel or by the back key.
 */
package com.prisario.gallery.slideshow.activity;

import android.content.DialogInterface;

import util.KeyboardUtil;

/** The text dialog closed: its keyboard goes too. */
class DismissListener implements DialogInterface.OnDismissListener {
    private final EditSubTitleActivity activity;

    DismissListener(EditSubTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        KeyboardUtil.hideKeyboard(activity.mRoot, activity);
    }
}
