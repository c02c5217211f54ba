/*
 * Shows the tip at most once while the stored flag stays set. show checks the keep-days value and
 * the flag, marks the tip as shown, then shows a toast with the formatted string.
 */
package guide;

import android.app.Activity;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.resources.ResourceIds3;
import util.ToastUtil;

/**
 * The trash screen's one-time guide: the first time the trash is shown, a toast tells how many
 * days items stay there before they are deleted for good. No tip while keep days is -1 (off).
 */
public class TipHelper {

    private final Activity activity;

    public TipHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (AppState.trashKeepDays == -1 || GallerySettings.getInstance().isTrashTipShown()) {
            return;
        }
        // The flag is written before the toast, so a toast that fails is never retried.
        GallerySettings.getInstance().setTrashTipShown(true);
        ToastUtil.show(activity, activity.getString(ResourceIds3.trashTip, AppState.trashKeepDays));
    }
}
