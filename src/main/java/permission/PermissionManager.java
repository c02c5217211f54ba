/*
 * Holds no state. The singleton sends a PermissionCode either to the all-files settings screen or
 * to the runtime prompt for the permissions that are still missing.
 */
package permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions of a PermissionCode: runtime permissions through the system prompt
 * (the answer reaches the activity's onRequestPermissionsResult with the code's flags as request
 * code), all-files access through the system settings screen.
 */
public final class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true when everything is already granted or the request could be started; false when
     * the system offers no way to ask (for example no settings screen for all-files access).
     */
    public boolean requestPermissions(Activity activity, PermissionCode code) {
        // When all-files access is requested and not yet held on API 30 and above, only the
        // settings screen opens; the code's runtime permissions are not asked in this call.
        if (code.has(PermissionCode.ALL_FILES) && Build.VERSION.SDK_INT >= 30 && !Environment.isExternalStorageManager()) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            // Falls back to the general all-files list when no screen handles the per-app page.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            }
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : code.getRuntimePermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Only ungranted permissions are asked for. The flags come back as the request code,
            // so PermissionCode.of(requestCode) rebuilds the same set. When nothing is missing, no
            // prompt appears and the method still returns true.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), code.getFlags());
        }
        return true;
    }
}
