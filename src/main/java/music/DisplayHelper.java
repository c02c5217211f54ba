/*
 * Adds or clears the keep-screen-on flag on an activity's window, so the display stays lit until
 * the flag is cleared.
 */
package music;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen awake while a story plays.
 */
public final class DisplayHelper {

    private DisplayHelper() {
    }

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
