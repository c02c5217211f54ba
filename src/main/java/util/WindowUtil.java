/*
 * Sizes a placeholder view to the live status bar inset and colours the status bar. It can also
 * choose the bar's icon shade from the colour's brightness, through a private luma test.
 */
package util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Window helpers: the status bar's colour and the placeholder view that stands in its place.
 */
public final class WindowUtil {

    private WindowUtil() {
    }

    /** Makes the status-bar placeholder view as tall as the status bar, following inset changes. */
    public static void applyInsets(View topBar) {
        ViewCompat.setOnApplyWindowInsetsListener(topBar, (view, insets) -> {
            int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The params are written only when the height differs, because setLayoutParams
            // requests a new layout pass; a view without layout params keeps its size.
            if (params != null && params.height != top) {
                params.height = top;
                view.setLayoutParams(params);
            }
            return insets;
        });
        // Requested now so the height is set even when insets were dispatched before the listener
        // existed.
        ViewCompat.requestApplyInsets(topBar);
    }

    /**
     * Colours the status bar. With matchIcons the icons turn dark on a light colour and light on a
     * dark one.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean matchIcons) {
        activity.getWindow().setStatusBarColor(color);
        if (matchIcons) {
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
            controller.setAppearanceLightStatusBars(isLight(color));
        }
    }

    private static boolean isLight(int color) {
        // A weighted sum of the channels, scaled to 0..1. Pure white gives 1.0 and counts as
        // light, pure red gives 0.299 and counts as dark, and grey 0x808080 gives about 0.502 and
        // counts as light.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        // A fully transparent colour is never light, whatever its channels, so the icons stay
        // light on it.
        return Color.alpha(color) > 0 && luminance > 0.5;
    }
}
