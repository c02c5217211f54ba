/*
 * Hides the keyboard when a popup closes, using a view taken from the activity when the listener
 * is built.
 */
package com.prisario.gallery.slideshow.activity;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import util.KeyboardUtil;

/** A time popup closed: its keyboard goes too. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final Activity activity;
    private final View view;

    PopupDismissListener(AddMusicActivity activity) {
        this.activity = activity;
        // The view is read only once, here, so a view set on the activity later is not seen; a
        // null view skips the hide.
        this.view = activity.view;
    }

    PopupDismissListener(EditSubTitleActivity activity) {
        this.activity = activity;
        this.view = activity.mRoot;
    }

    @Override
    public void onDismiss() {
        if (view != null) {
            KeyboardUtil.hideKeyboard(view, activity);
        }
    }
}
