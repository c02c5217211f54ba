/*
 * Window helpers built on the AndroidX insets APIs. One sets the status bar icon appearance. The
 * other pads a view so its content clears the navigation bar each time insets are dispatched.
 */
package toolkit;

import android.app.Activity;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Screen helpers for full-screen views: status-bar icon colour, and room for the navigation bar.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /** Dark status-bar icons (for a light bar) when light is true, light icons otherwise. */
    public static void setLightStatusBar(Activity activity, boolean light) {
        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightStatusBars(light);
    }

    /** Keeps the activity's content above the navigation bar (see adjustForSystemBars). */
    public static void apply(Activity activity) {
        adjustForSystemBars(activity.findViewById(android.R.id.content));
    }

    /** Keeps the view's content above the navigation bar by padding its bottom by the bar's height. */
    public static void adjustForSystemBars(View view) {
        // The bottom padding is captured once at install time, so each inset pass sets base plus
        // bar height instead of adding up. Base 8 and bar 48 give 56 every time.
        final int basePadding = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            int bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), basePadding + bottom);
            // The insets are returned unconsumed, so child views still receive them.
            return insets;
        });
    }
}
