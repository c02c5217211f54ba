/*
 * Removes the current clip's filter from every clip that uses the same filter type, then records
 * and shows the change.
 */
package com.prisario.gallery.slideshow.activity;

import android.app.AlertDialog;
import android.view.View;

import com.prisario.mediasdk.module.effect.filter.type.FilterType;

/** The filter settings' third row, named after the current filter: it is taken off every clip. */
class ShowNameListener implements View.OnClickListener {
    private final EditFilterActivity activity;
    private final AlertDialog dialog;

    ShowNameListener(EditFilterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the type of the clip at editIndex is read; it picks which clips are reset.
        FilterType type = activity.editClips.get(activity.editIndex).getFilter().getFilterType();
        // Any clip whose type matches gets effect 0. For example, with clips A and B using one
        // filter and C another, editing A resets A and B and leaves C alone.
        for (int i = 0; i < activity.editClips.size(); i++) {
            if (activity.editClips.get(i).getFilter().getFilterType() == type) {
                activity.editClips.get(i).setFilter(activity.getFilterEffect(0));
            }
        }
        // The label, the modified flag and the list refresh follow the reset, so the list marks
        // the new state and leaving the screen asks to save.
        activity.filterLabel = "none";
        activity.modified = true;
        activity.updateClipSelection();
        dialog.dismiss();
    }
}
