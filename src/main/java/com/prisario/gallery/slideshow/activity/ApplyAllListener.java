/*
 * Row handler in the filter dialog: it copies the filter of the clip at editIndex onto every clip
 * in editClips, marks the draft as modified and closes the dialog.
 */
package com.prisario.gallery.slideshow.activity;

import android.app.AlertDialog;
import android.view.View;

/** The filter settings' second row: every clip gets the edited clip's filter. */
class ApplyAllListener implements View.OnClickListener {
    private final EditFilterActivity activity;
    private final AlertDialog dialog;

    ApplyAllListener(EditFilterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < activity.editClips.size(); i++) {
            // The source clip is read again on each step. It is itself in the loop, so it is set
            // to its own filter.
            activity.editClips.get(i).setFilter(activity.editClips.get(activity.editIndex).getFilter());
        }
        activity.modified = true;
        dialog.dismiss();
    }
}
