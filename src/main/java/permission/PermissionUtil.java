/*
 * Holds no state; each call works on the Activity or Context passed in. A runtime request goes
 * through request. The activity then hands its onRequestPermissionsResult arguments to
 * handleResult, which sorts them and calls exactly one PermissionCallback method. All-files access
 * is handled apart from this: hasAllFilesAccess checks it and requestAllFilesAccess opens its
 * settings page.
 */
package permission;

import android.app.Activity;
import android.content.Context;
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

import alert.AlertDialogs;

/**
 * Runtime permissions (check, ask with an optional rationale dialog, route the answer to a
 * callback) and all-files access (check, open the system settings page).
 */
public final class PermissionUtil {

    /** Told which permissions of a request were granted or refused. */
    public interface PermissionCallback {
        /**
         * Called only when every permission in the answer was granted, and given all of them.
         */
        void onPermissionGranted(int requestCode, List permissions);

        /**
         * Called when at least one permission was refused, and given only the refused names.
         */
        void onPermissionDenied(int requestCode, List permissions);
    }

    private PermissionUtil() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first ungranted permission; with no permissions at all it returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the request's permissions. When the user has refused one before and the request
     * has a rationale dialog, that dialog is shown first and its positive button asks.
     */
    public static void request(PermissionRequest request) {
        Activity activity = request.activity;
        boolean rationale = false;
        for (String permission : request.permissions) {
            // One permission the user refused before is enough to show the dialog.
            rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (rationale && request.dialogParams != null) {
            // The caller's params are changed in place: both of its listeners are replaced here.
            request.dialogParams.positiveListener = (dialog, which) -> {
                dialog.dismiss();
                ActivityCompat.requestPermissions(activity, request.permissions, request.requestCode);
            };
            // Declining only dismisses the dialog, so no prompt appears and no answer reaches
            // handleResult.
            request.dialogParams.negativeListener = (dialog, which) -> dialog.dismiss();
            AlertDialogs.show(activity, request.dialogParams);
        } else {
            ActivityCompat.requestPermissions(activity, request.permissions, request.requestCode);
        }
    }

    /** Routes an onRequestPermissionsResult answer: granted when every permission was granted. */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as refused. With permissions A and B and
            // grantResults {GRANTED}, B is refused and onPermissionDenied receives [B].
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // The lists are built first, but an empty permissions array or a null callback ends the
        // call without any callback.
        if (callback == null || permissions.length == 0) {
            return;
        }
        // Any refusal wins: a mix of granted and refused permissions reports only the refused
        // ones.
        if (denied.isEmpty()) {
            callback.onPermissionGranted(requestCode, granted);
        } else {
            callback.onPermissionDenied(requestCode, denied);
        }
    }

    /** Always true below API 30, where there is no separate all-files access. */
    public static boolean hasAllFilesAccess() {
        return Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager();
    }

    /** Opens the system page for the app's all-files access; the answer comes back as requestCode. */
    public static void requestAllFilesAccess(Activity activity, int requestCode) {
        // Below API 30 nothing opens and no result comes back.
        if (Build.VERSION.SDK_INT < 30) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        }
        try {
            // A failure to start the screen is swallowed, so in that case no result arrives under
            // requestCode.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception ignored) {
        }
    }
}
