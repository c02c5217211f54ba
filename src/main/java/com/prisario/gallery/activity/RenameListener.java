/*
 * Input-dialog callbacks for renaming one album. onBindInput fills the field with the album's
 * current bucket name and opens the keyboard. onInputConfirmed trims the input, closes the dialog
 * and leaves select mode, then writes the new name on a background thread. When rows change, it
 * posts a DataChangeEvent so listening screens reload.
 */
package com.prisario.gallery.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.prisario.gallery.entity.GroupEntity;

import java.util.List;

import app.database.MediaDbManager;
import app.event.DataChangeEvent;
import app.resources.StringIds;
import callback.InputListener;
import event.EventBus;
import executor.BackgroundExecutor;
import util.KeyboardUtil;
import util.ToastUtil;

/**
 * Renames the first selected album: the name its photos are listed under. A blank name is
 * refused.
 */
class RenameListener implements InputListener {
    private final OtherAlbumActivity activity;
    private final GroupEntity album;

    RenameListener(OtherAlbumActivity activity, List<GroupEntity> selected) {
        this.activity = activity;
        // Only the first selected album is renamed; List.get throws on an empty list, so callers
        // must pass at least one album.
        this.album = selected.get(0);
    }

    @Override
    public void onBindInput(EditText editText) {
        editText.setText(album.getBucketName());
        editText.setSelectAllOnFocus(true);
        KeyboardUtil.showKeyboard(editText, activity);
    }

    @Override
    public void onInputConfirmed(Dialog dialog, String input) {
        String name = input.trim();
        // Input of only spaces trims to empty, so a hint toast is shown and the dialog stays open
        // for another try.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(activity, StringIds.albumNameHint);
            return;
        }
        dialog.dismiss();
        activity.adapter.exitSelectMode();
        BackgroundExecutor.getExecutor().execute(() -> {
            // The event is posted only when the rename changed at least one row.
            if (MediaDbManager.getInstance().renameBucketImages(album, name) > 0) {
                EventBus.getInstance().post(DataChangeEvent.create(0));
            }
        });
    }
}
