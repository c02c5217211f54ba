/*
 * Two inset helpers for screens drawn edge to edge. One switches whether the window fits system
 * windows, for the decor and for the content frame's first child together. The other pads a view's
 * top by the live status bar inset.
 */
package util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window-inset helpers for screens drawn under the system bars.
 */
public final class WindowInsetsHelper {

    private WindowInsetsHelper() {
    }

    /** Whether the window's content is kept clear of the system bars. */
    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), fits);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame has no child until a layout has been set, and then only the window
        // setting changes.
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fits);
        }
    }

    /** Pads the view's top by the status bar's height, following inset changes. */
    public static void applyTopInset(View view) {
        // The original padding is captured once, outside the listener, so each inset pass adds the
        // bar to the layout's own padding instead of stacking. For example, 8 px plus a 24 px bar
        // gives 32 px on every pass, not 56 on the second.
        final int paddingTop = view.getPaddingTop();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            v.setPadding(v.getPaddingLeft(), paddingTop + top, v.getPaddingRight(), v.getPaddingBottom());
            // The insets are returned unconsumed, so the view's children still receive them.
            return insets;
        });
        // Insets are requested now, so the padding applies even when the window dispatched its
        // insets before the listener was set.
        ViewCompat.requestApplyInsets(view);
    }
}
