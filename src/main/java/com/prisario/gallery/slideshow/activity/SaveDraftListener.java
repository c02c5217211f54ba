package com.prisario.gallery.slideshow.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.prisario.gallery.slideshow.manager.SlideshowManager;

import java.util.ArrayList;

import com.prisario.mediasdk.module.entity.MediaEditItem;

/** Leaving the filter screen with changes, Save: the clips are kept as edited. */
class SaveDraftListener implements View.OnClickListener {
    private final EditFilterActivity activity;
    private final AlertDialog dialog;

    SaveDraftListener(EditFilterActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        SlideshowManager.getInstance().setEditItems((ArrayList<MediaEditItem>) activity.editClips);
        activity.finish();
    }
}
