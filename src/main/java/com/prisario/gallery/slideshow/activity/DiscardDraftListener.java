package com.prisario.gallery.slideshow.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Leaving the filter screen with changes, Discard: the clips stay as they were saved. */
class DiscardDraftListener implements View.OnClickListener {
    private final EditFilterActivity activity;
    private final AlertDialog dialog;

    DiscardDraftListener(EditFilterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.modified = false;
        activity.finish();
    }
}
