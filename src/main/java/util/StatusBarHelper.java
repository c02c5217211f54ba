/*
 * Makes an activity's status bar transparent and lets its content draw from the top edge of the
 * screen, so views placed under the bar must handle that inset themselves. setup runs the same
 * steps under another name.
 */
package util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Puts a screen under a transparent status bar: the content is laid out from the top of the
 * screen and shows through the bar.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    public static void setupStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // Content is laid out from the top of the screen first, so the transparent bar shows the
        // content and not an empty band above it.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** The same as setupStatusBar, under the name the preview screens use. */
    public static void setup(Activity activity) {
        setupStatusBar(activity);
    }
}
