/*
 * One click handler serves two screens: the constructor picks the discard action, and a click
 * always dismisses the dialog before running that action.
 */
package com.prisario.gallery.slideshow.activity;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Leaving an edit screen with changes, Discard: the edits are dropped. */
class DiscardDraftListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final Runnable discard;

    DiscardDraftListener(EditFilterActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
        this.discard = () -> {
            // modified is cleared first, so the screen no longer counts as changed when it
            // finishes.
            activity.modified = false;
            activity.finish();
        };
    }

    /** The text screen reports nothing changed (RESULT_OK), as its back key does. */
    DiscardDraftListener(EditSubTitleActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
        this.discard = () -> {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        };
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        discard.run();
    }
}
