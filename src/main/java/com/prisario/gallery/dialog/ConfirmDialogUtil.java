/*
 * Static helper that builds a delete-confirmation alert on the given activity, shows it at once
 * and returns it so the caller can keep or dismiss it.
 */
package com.prisario.gallery.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import media.gallery.videomaker.slideshow.R;

/**
 * A yes/no dialog asking to delete; the listener runs on yes.
 */
public final class ConfirmDialogUtil {

    private ConfirmDialogUtil() {
    }

    public static AlertDialog showConfirmDialog(Activity activity, DialogInterface.OnClickListener onConfirm) {
        // Cancel has no listener, so it only closes the dialog and nothing else runs.
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.slideshow_delete_theme)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
