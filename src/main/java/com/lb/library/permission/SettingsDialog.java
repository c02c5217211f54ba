/*
 * Built through its Builder, which gathers the activity, the dialog parameters and a request code.
 * show then fills in the parameters' button listeners and hands them to AlertDialogs. The positive
 * button opens this app's details page in system settings for a result; the negative button only
 * dismisses.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import alert.AlertDialogs;

/**
 * After a permission was refused: a dialog whose positive button opens the app's page in the
 * system settings, where the permission can still be granted. The return comes back to the
 * activity under the request code.
 */
public final class SettingsDialog {

    private final Activity activity;
    /**
     * The caller's own parameters object, since neither Builder nor constructor copies it; show
     * overwrites its positive and negative listeners.
     */
    private final AlertDialogs.DialogParams params;
    /**
     * Stays 0 when setRequestCode is never called.
     */
    private final int requestCode;

    private SettingsDialog(Builder builder) {
        this.activity = builder.activity;
        this.params = builder.params;
        this.requestCode = builder.requestCode;
    }

    public void show() {
        // Any listeners the caller had put on params are replaced here.
        params.positiveListener = (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            try {
                // A failure to start settings is dropped, so the user is left with only the
                // dismissed dialog.
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception ignored) {
            }
        };
        params.negativeListener = (dialog, which) -> dialog.dismiss();
        AlertDialogs.show(activity, params);
    }

    public static final class Builder {
        private final Activity activity;
        private AlertDialogs.DialogParams params;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogParams(AlertDialogs.DialogParams params) {
            this.params = params;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * setDialogParams must be called before show, which uses params without a null check.
         */
        public SettingsDialog build() {
            return new SettingsDialog(this);
        }
    }
}
