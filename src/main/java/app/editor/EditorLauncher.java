package app.editor;

import android.app.Activity;
import android.content.Intent;

import com.prisario.photoeditor.manager.params.EditorParams;

import app.gallery.ops.UriUtils;
import app.resources.StringIds;
import util.ToastUtil;

/**
 * Opens a photo for editing. The app has no editor screen of its own, so the photo goes to an
 * editor app on the device; without one the user gets a toast.
 */
public final class EditorLauncher {

    private EditorLauncher() {
    }

    public static void launch(Activity activity, int requestCode, EditorParams params) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setDataAndType(UriUtils.getUri(activity, params.getImageEntity().getPath()), "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            ToastUtil.show(activity, StringIds.editNotSupported);
        }
    }
}
