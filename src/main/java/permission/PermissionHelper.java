/*
 * Turns a PermissionCode into runtime permissions and checks or requests them through
 * PermissionUtil and ActivityCompat.
 */
package permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import java.util.Arrays;

/**
 * The storage-permission tip of the photo and album tabs: whether the permissions of a
 * PermissionCode are granted, and asking for them under a request code.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean isDenied(Context context, int code) {
        // An empty permission list counts as granted, so on API 30 and above, code 2 alone is
        // never denied.
        return !PermissionUtil.hasPermissions(context, PermissionCode.of(code).getRuntimePermissions());
    }

    public static boolean isAvailable(Context context, int code) {
        return !isDenied(context, code);
    }

    /**
     * Asks for the permissions of code; when they are all granted already the callback hears so at
     * once, otherwise the answer reaches the activity under requestCode.
     */
    public static void request(Activity activity, int requestCode, int code, PermissionUtil.PermissionCallback callback) {
        String[] permissions = PermissionCode.of(code).getRuntimePermissions();
        // When the permissions are already granted, including the case of an empty list, the
        // callback runs at once with the full list. Otherwise the callback is not used here, and
        // the answer goes to the activity's own result handling.
        if (PermissionUtil.hasPermissions(activity, permissions)) {
            callback.onPermissionGranted(requestCode, Arrays.asList(permissions));
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
