/*
 * A dialog button handler that dismisses the dialog and then hands the back press to the
 * activity's default back behaviour through GridCollageActivity.callSuperOnBackPressed.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;

/**
 * Leaves the editor without saving.
 */
class DiscardListener implements DialogInterface.OnClickListener {
    private final GridCollageActivity activity;

    DiscardListener(GridCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        GridCollageActivity.callSuperOnBackPressed(activity);
    }
}
