/*
 * Implements the hook of PermissionInterceptor and decides whether a dialog from
 * Dialogs.createDoubleTitleBuilder appears before proceed runs.
 */
package permissionui;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import java.util.List;

import alert.AlertDialogs;
import app.dialog.Dialogs;
import requester.PermissionInterceptor;

/**
 * Before the storage prompt: when the user has refused once, the reason for the request is shown
 * first and its OK button asks again; otherwise the prompt comes straight away.
 */
public class StoragePermissionInterceptor implements PermissionInterceptor {

    @Override
    public void beforeRequest(Activity activity, List<String> permissions, Runnable proceed) {
        boolean explain = false;
        for (String permission : permissions) {
            // One permission the user refused before is enough to show the dialog. On a first
            // request none has been refused, so proceed runs directly.
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (!explain) {
            proceed.run();
            return;
        }
        AlertDialogs.DialogParams params = Dialogs.createDoubleTitleBuilder(activity);
        // Each button dismisses the dialog before it runs proceed.
        params.positiveListener = (dialog, which) -> {
            dialog.dismiss();
            proceed.run();
        };
        params.negativeListener = (dialog, which) -> {
            dialog.dismiss();
            proceed.run();
        };
        // The method returns as soon as the dialog is shown; proceed then runs later, from a
        // button handler.
        AlertDialogs.show(activity, params);
    }
}
