/*
 * Starts PhotoEditorActivity for a result after placing the editor params in DataHolder under
 * KEY_PARAMS.
 */
package app.editor;

import android.app.Activity;
import android.content.Intent;

import com.prisario.gallery.util.DataHolder;
import com.prisario.photoeditor.manager.params.EditorParams;

import photoeditor.PhotoEditorActivity;

/**
 * Opens a photo in the photo editor, which runs in this process: the editor takes the params
 * (photo, output folder, save listener and share delegate) from DataHolder under KEY_PARAMS and
 * answers the request code when it closes.
 */
public final class EditorLauncher {
    public static final String KEY_PARAMS = "editor_params";

    private EditorLauncher() {
    }

    public static void launch(Activity activity, int requestCode, EditorParams params) {
        // Stored before startActivityForResult, so the params are already there when the editor
        // starts.
        DataHolder.put(KEY_PARAMS, params);
        activity.startActivityForResult(new Intent(activity, PhotoEditorActivity.class), requestCode);
    }
}
