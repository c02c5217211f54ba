/*
 * Checks media access in three tiers, from the broadest grant down. It either runs the start or
 * fires a permission request through PermissionUtil.
 */
package helper;

import android.os.Build;
import android.os.Environment;

import com.prisario.gallery.base.BaseActivity;

import permission.PermissionRequest;
import permission.PermissionUtil;

/**
 * Start gate for screens that read the media: runs the start at once when media access is held,
 * otherwise asks for it (request code 2000) and starts nothing.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static void checkAndRun(BaseActivity activity, Runnable start) {
        if (hasMediaAccess(activity)) {
            start.run();
        } else {
            // Only the request is made and start is dropped, so the caller must call checkAndRun
            // again after the grant.
            PermissionUtil.request(new PermissionRequest.Builder(activity, 2000, BaseActivity.getStoragePermissions()).build());
        }
    }

    /** On API 34+ a partial (user-selected) grant counts; all-files access always does. */
    private static boolean hasMediaAccess(BaseActivity activity) {
        // All-files access on API 30+ passes without checking any single permission.
        if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
            return true;
        }
        // On API 34+, either the user-selected visual grant or the media-location permissions are
        // enough.
        if (Build.VERSION.SDK_INT >= 34 && (PermissionUtil.hasPermissions(activity, BaseActivity.visualUserSelectedPermissions)
                || PermissionUtil.hasPermissions(activity, BaseActivity.mediaLocationPermissions))) {
            return true;
        }
        // Otherwise, the storage permissions from BaseActivity.getStoragePermissions decide.
        return PermissionUtil.hasPermissions(activity, BaseActivity.getStoragePermissions());
    }
}
