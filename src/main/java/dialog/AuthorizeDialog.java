/*
 * A MessageDialog whose confirm click opens the system security settings for a result, so the
 * outcome reaches the given activity's onActivityResult with that request code.
 */
package dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import app.dialog.MessageDialog;
import app.resources.StringIds;

/**
 * Tells the user that no fingerprint is enrolled and offers the system security settings to add
 * one. The settings screen returns with request code 2008.
 */
public class AuthorizeDialog extends MessageDialog {

    public AuthorizeDialog(Activity activity) {
        super(activity, activity.getString(StringIds.fingerprint_authorize_title),
                activity.getString(StringIds.fingerprint_authorize_message), v -> {
                    // Any exception from starting the settings screen, such as no activity
                    // handling the intent, is swallowed, and the click then does nothing.
                    try {
                        activity.startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), 2008);
                    } catch (Exception ignored) {
                    }
                });
    }
}
