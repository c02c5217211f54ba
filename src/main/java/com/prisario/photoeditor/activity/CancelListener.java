/*
 * A dialog button handler that only dismisses the dialog, so the editor stays open with its
 * collage unchanged.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;

/**
 * Stays in the editor.
 */
class CancelListener implements DialogInterface.OnClickListener {
    private final GridCollageActivity activity;

    CancelListener(GridCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
