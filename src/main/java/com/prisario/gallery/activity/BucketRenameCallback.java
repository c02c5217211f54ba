/*
 * Handles the rename dialog for the story shown in MemoryPreviewActivity. It pre-fills the field
 * with the current name and, on confirm, saves the new name to the media database off the main
 * thread.
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import callback.InputListener;

import app.database.MediaDbManager;

import event.EventBus;
import event.AlbumChangeEvent;

import util.ToastUtil;
import util.KeyboardUtil;

import app.resources.StringIds;
import res.R;

import executor.BackgroundExecutor;

class BucketRenameCallback implements InputListener {
    final MemoryPreviewActivity activity;

    BucketRenameCallback(MemoryPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindInput(EditText editText) {
        editText.setText(MemoryPreviewActivity.getGroupEntity(activity).getBucketName());
        editText.setHint(R.string.input_empty);
        editText.setSelectAllOnFocus(true);
        KeyboardUtil.showKeyboard(editText, activity);
    }

    @Override
    public void onInputConfirmed(Dialog dialog, String input) {
        // Text made only of whitespace is rejected, but the untrimmed input is what gets stored.
        if (TextUtils.isEmpty(input.trim())) {
            ToastUtil.show(activity, activity.getString(R.string.new_name_not_empty));
            return;
        }
        // On success the dialog closes and an AlbumChangeEvent is posted, which
        // MemoryPreviewActivity handles by reloading. On failure the dialog stays open for another
        // try.
        BackgroundExecutor.getExecutor().execute(() -> {
            MemoryPreviewActivity.getGroupEntity(activity).setBucketName(input);
            if (MediaDbManager.getInstance().insertStory(MemoryPreviewActivity.getGroupEntity(activity))) {
                EventBus.getDefault().post(AlbumChangeEvent.create());
                ToastUtil.show(activity, R.string.rename_success);
                dialog.dismiss();
            } else {
                ToastUtil.show(activity, StringIds.rename_failed);
            }
        });
    }
}
