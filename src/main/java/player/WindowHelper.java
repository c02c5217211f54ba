/*
 * Adds or clears FLAG_FULLSCREEN, the flag that hides the status bar, on the given activity's
 * window. Nothing is remembered, so the caller decides each time which state to set.
 */
package player;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Switches a screen in and out of full screen (status bar hidden), as the preview and the player
 * do while they show media.
 */
public final class WindowHelper {

    private WindowHelper() {
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
