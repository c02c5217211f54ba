/*
 * Backs the album-name input dialog opened from RestoreMissingToAlbumActivity. When bound it fills
 * in a default album name, selects it and shows the keyboard. On confirm it dismisses the dialog
 * and passes the activity's image list and the typed name to
 * ImageOperations.renameImagesInDirectory, and on success it sets RESULT_OK and shows a done
 * dialog whose button finishes the activity.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import callback.InputListener;
import app.dialog.MessageDialog;
import app.resources.StringIds;
import util.KeyboardUtil;
import app.gallery.ops.FileUtils;
import app.gallery.ops.ImageOperations;

class AlbumNameCallback implements InputListener {
    final RestoreMissingToAlbumActivity activity;

    AlbumNameCallback(RestoreMissingToAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindInput(EditText editText) {
        editText.setText(FileUtils.getDefaultAlbumName(activity));
        // Selecting all means the first keystroke replaces the default name.
        editText.setSelectAllOnFocus(true);
        KeyboardUtil.showKeyboard(editText, activity);
    }

    @Override
    public void onInputConfirmed(Dialog dialog, String newName) {
        dialog.dismiss();
        ImageOperations.renameImagesInDirectory(activity, activity.getImageList(), newName, success -> {
            if (success) {
                activity.setResult(Activity.RESULT_OK);
                MessageDialog doneDialog = new MessageDialog(activity, activity.getString(StringIds.restoreDoneTitle),
                        activity.getString(StringIds.restoreDoneMessage), true, view -> activity.finish());
                // Not cancelable, so the only way out is the button, which closes the activity.
                doneDialog.setCancelable(false);
                doneDialog.setCanceledOnTouchOutside(false);
                doneDialog.show();
            }
        });
    }
}
