/*
 * Row handler in the filter dialog: it sets every clip to the effect at index 0, resets the label,
 * marks the draft as modified and refreshes the clip selection before closing.
 */
package com.prisario.gallery.slideshow.activity;

import android.app.AlertDialog;
import android.view.View;

/** The filter settings' first row: every clip goes back to no filter. */
class ClearFilterListener implements View.OnClickListener {
    private final EditFilterActivity activity;
    private final AlertDialog dialog;

    ClearFilterListener(EditFilterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < activity.editClips.size(); i++) {
            activity.editClips.get(i).setFilter(activity.getFilterEffect(0));
        }
        // The literal "none" matches the label that FilterSelectListener gives to position 0, so
        // both paths show the same label.
        activity.filterLabel = "none";
        activity.modified = true;
        activity.updateClipSelection();
        dialog.dismiss();
    }
}
