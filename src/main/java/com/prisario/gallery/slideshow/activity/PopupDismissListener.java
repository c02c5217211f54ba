package com.prisario.gallery.slideshow.activity;

import android.widget.PopupWindow;

import util.KeyboardUtil;

/** The cut-time popup closed: its keyboard goes too. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final AddMusicActivity activity;

    PopupDismissListener(AddMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.view != null) {
            KeyboardUtil.hideKeyboard(activity.view, activity);
        }
    }
}
