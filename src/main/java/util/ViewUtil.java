/*
 * Null-tolerant view helpers: each one does nothing for a null view, and otherwise switches
 * visibility between GONE and VISIBLE or sets the background drawable.
 */
package util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Small view helpers for code that sets visibility and backgrounds.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** GONE when gone is true, else VISIBLE. */
    public static void setGone(View view, boolean gone) {
        if (view != null) {
            // INVISIBLE is never chosen, so a hidden view gives up its space in the layout.
            view.setVisibility(gone ? View.GONE : View.VISIBLE);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
