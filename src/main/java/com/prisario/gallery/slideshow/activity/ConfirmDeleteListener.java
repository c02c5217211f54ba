/*
 * Positive button of the delete confirmation. It removes the theme currently selected in
 * SlideshowManager, then posts a DownloadStateEvent so that views showing downloaded themes can
 * refresh.
 */
package com.prisario.gallery.slideshow.activity;

import android.content.DialogInterface;

import com.prisario.gallery.module.event.DownloadStateEvent;
import com.prisario.gallery.module.media.MediaHelper;
import com.prisario.gallery.slideshow.manager.SlideshowManager;

import event.EventBus;

/** Removes the theme selected in the downloaded themes list, once the user confirms. */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    ConfirmDeleteListener(DownloadThemeActivity.ThemeHolder holder) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The theme is taken from the manager's selection at click time, so the selection must
        // already be set when the dialog is confirmed.
        MediaHelper.removeTheme(SlideshowManager.getInstance().getSelectedTheme());
        EventBus.getInstance().post(new DownloadStateEvent());
    }
}
