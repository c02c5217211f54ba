/*
 * Rebuilds a showing activity so that changed display settings take effect on all its views.
 */
package screen;

import android.app.Activity;

/**
 * Re-applies the display settings to a screen that is showing.
 */
public final class ScreenHelper {

    private ScreenHelper() {
    }

    /** Builds the screen again, so every view is drawn with the current settings. */
    public static void applyScreenSettings(Activity activity) {
        // A null or finishing activity is skipped.
        if (activity != null && !activity.isFinishing()) {
            activity.recreate();
        }
    }
}
