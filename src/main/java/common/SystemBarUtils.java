/*
 * Sets the status bar colour and the system UI flags on the activity's window. prepareWindow
 * should run before setStatusBar so the colour takes effect. Both do nothing when the activity has
 * no window.
 */
package common;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window-level settings of the status bar for full-screen pages and dialog activities.
 */
public final class SystemBarUtils {

    private SystemBarUtils() {
    }

    /**
     * Lets the window paint the system bar backgrounds itself, which the colour setters need.
     */
    public static void prepareWindow(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // A translucent status bar would override the colour set later, so that flag is cleared
        // first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * drawBehind lays the content out under the status bar; color is the bar colour; lightIcons
     * asks for dark icons on a light bar; extraFlags are further system UI flags to add.
     */
    public static void setStatusBar(Activity activity, boolean drawBehind, int color, boolean lightIcons, int extraFlags) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        // The current flags are the starting point, so flags this call does not handle stay as
        // they were.
        int flags = decorView.getSystemUiVisibility();
        // Turning drawBehind off clears only LAYOUT_FULLSCREEN; LAYOUT_STABLE stays set once it
        // has been added.
        flags = drawBehind
                ? flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                : flags & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flags = lightIcons
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        // extraFlags are added last, so they can turn back on flags that the two choices above
        // cleared, such as LIGHT_STATUS_BAR.
        decorView.setSystemUiVisibility(flags | extraFlags);
    }
}
