/*
 * Handles the Save button of the leave-with-changes dialog for two screens. Each constructor picks
 * that screen's save step: the filter screen hands its clip list to SlideshowManager and closes,
 * and the text screen uses its own saveAndFinish.
 */
package com.prisario.gallery.slideshow.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.prisario.gallery.slideshow.manager.SlideshowManager;
import com.prisario.mediasdk.module.entity.MediaEditItem;

import java.util.ArrayList;

/** Leaving an edit screen with changes, Save: the edits are kept. */
class SaveDraftListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final Runnable save;

    SaveDraftListener(EditFilterActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
        // The cast needs editClips to be an ArrayList at run time; the clips are stored in the
        // manager before the screen finishes.
        this.save = () -> {
            SlideshowManager.getInstance().setEditItems((ArrayList<MediaEditItem>) activity.editClips);
            activity.finish();
        };
    }

    SaveDraftListener(EditSubTitleActivity activity, AlertDialog dialog) {
        this.dialog = dialog;
        this.save = activity::saveAndFinish;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, so it is gone before the screen finishes.
        dialog.dismiss();
        save.run();
    }
}
