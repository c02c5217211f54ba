package share;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system share sheet.
 */
public final class ShareUtil {

    private ShareUtil() {
    }

    /** Shares a plain text; nothing happens when the activity is null or no app can share. */
    public static void shareText(Activity activity, String text) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
