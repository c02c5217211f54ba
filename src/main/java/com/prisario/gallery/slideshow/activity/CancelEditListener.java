/*
 * Closes the text dialog without reading the entered text, so no text is added or changed.
 */
package com.prisario.gallery.slideshow.activity;

import android.app.AlertDialog;
import android.view.View;

/** Cancel in the text dialog. */
class CancelEditListener implements View.OnClickListener {
    private final AlertDialog dialog;

    CancelEditListener(EditSubTitleActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
