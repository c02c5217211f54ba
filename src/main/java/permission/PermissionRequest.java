/*
 * Holds, in final package-visible fields, what PermissionUtil.request reads; instances are made
 * only through Builder.
 */
package permission;

import android.app.Activity;

import alert.AlertDialogs;

/**
 * A runtime-permission request: the activity that asks, its request code, the permissions, and
 * the rationale dialog shown first when the user has already refused once.
 */
public final class PermissionRequest {

    final Activity activity;
    final int requestCode;
    final String[] permissions;
    /**
     * Null when no rationale dialog was set; PermissionUtil.request then goes straight to the
     * prompt.
     */
    final AlertDialogs.DialogParams dialogParams;

    private PermissionRequest(Builder builder) {
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
        this.permissions = builder.permissions;
        this.dialogParams = builder.dialogParams;
    }

    public static final class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] permissions;
        private AlertDialogs.DialogParams dialogParams;

        /**
         * The activity, request code and permissions are required up front. The permissions array
         * is kept as passed, not copied.
         */
        public Builder(Activity activity, int requestCode, String... permissions) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        /**
         * Optional; returns the builder so calls can be chained.
         */
        public Builder setDialogParams(AlertDialogs.DialogParams dialogParams) {
            this.dialogParams = dialogParams;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
