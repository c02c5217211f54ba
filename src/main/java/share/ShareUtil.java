/*
 * Shows a long toast with the given text, from any thread.
 */
package share;

import android.app.Activity;
import android.widget.Toast;

/**
 * Hands a status text to the user: every caller passes a message about a subtitle search or
 * download in progress, which shows as a long toast.
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    /** Shows the text; nothing happens when the activity is null. */
    public static void shareText(Activity activity, String text) {
        if (activity == null) {
            return;
        }
        // runOnUiThread lets background callers use it; the toast uses the application context.
        activity.runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_LONG).show());
    }
}
