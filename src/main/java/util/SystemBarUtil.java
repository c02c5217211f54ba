/*
 * Styles a window's system bars in three ways: an edge-to-edge look with transparent bars and
 * icons that follow the current theme; explicit colours, with light-bar bits written into the
 * decor's system UI flags and a solid window background; and explicit colours, with a choice of
 * drawing behind the bars. Two small helpers pad a view below the status bar and set only the
 * status bar's icon shade. Nothing is stored, and each call writes straight to the window.
 */
package util;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import theme.ThemeManager;

/**
 * Colours a window's system bars and its background.
 */
public final class SystemBarUtil {

    private SystemBarUtil() {
    }

    /**
     * A splash-style window: transparent system bars over content that reaches the screen edges,
     * with bar icons that suit the current theme.
     */
    public static void applyWindowStyle(Activity activity) {
        Window window = activity.getWindow();
        // Edge-to-edge comes first, so the transparent bars show the content under them rather
        // than a bare strip.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // A light theme asks for light-appearance bars, meaning dark icons that stay readable on
        // the light content showing through.
        boolean light = ThemeManager.getInstance().getTheme().isLightTheme();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(light);
        controller.setAppearanceLightNavigationBars(light);
    }

    /**
     * Sets the status and navigation bar colours, dark or light bar icons (light bars get dark
     * icons), and a plain background colour.
     */
    public static void applyWindowStyle(Window window, int statusBarColor, int navigationBarColor, boolean lightStatusBar,
                                        boolean lightNavigationBar, int backgroundColor) {
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        View decor = window.getDecorView();
        // The current flags are read and only the two light-bar bits change, so other system UI
        // flags set earlier stay as they are. For example, lightStatusBar true with
        // lightNavigationBar false sets the first bit and clears the second.
        int flags = decor.getSystemUiVisibility();
        flags = lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        flags = lightNavigationBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
        // The window background becomes a solid ColorDrawable, which is also what shows behind any
        // transparent bar.
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
    }

    /**
     * Sets up both system bars: whether content is drawn behind them, their colours, and dark or
     * light icons (light bars get dark icons).
     */
    public static void setup(Activity activity, boolean drawBehind, int statusBarColor, boolean lightStatusBar,
                             boolean lightNavigationBar, int navigationBarColor) {
        Window window = activity.getWindow();
        // drawBehind true stops the decor from fitting system windows, so content reaches under
        // both bars; false keeps the content inset.
        WindowCompat.setDecorFitsSystemWindows(window, !drawBehind);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(lightStatusBar);
        controller.setAppearanceLightNavigationBars(lightNavigationBar);
    }

    /** Pads the view's top by the status bar's height, so its content starts below the bar. */
    public static void setStatusBarPadding(View view) {
        if (view != null) {
            // The top padding is replaced by the bar height rather than added to. The height comes
            // from the system dimension, so it is 0 when that dimension is missing and it does not
            // follow later inset changes.
            view.setPadding(view.getPaddingLeft(), ScreenUtils.getStatusBarHeight(view.getContext()), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Dark status-bar icons (for a light bar) when light is true, light icons otherwise. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView()).setAppearanceLightStatusBars(light);
    }
}
