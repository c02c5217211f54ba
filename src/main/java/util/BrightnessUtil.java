/*
 * Reads the window's layout params, edits screenBrightness and writes them back with
 * setAttributes, which applies the change. Values above 1 are capped, so 1.5 becomes 1.
 */
package util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets one window's screen brightness, from 0 (dark) to 1 (full); a negative value gives the
 * window back the system brightness.
 */
public final class BrightnessUtil {

    private BrightnessUtil() {
    }

    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.min(brightness, 1f);
        activity.getWindow().setAttributes(params);
    }
}
