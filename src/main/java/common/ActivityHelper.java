/*
 * Makes an activity's window transparent and full size, so only the views its layout draws can be
 * seen.
 */
package common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Prepares a dialog-style activity: a full-size window with a see-through background, so the
 * activity's own layout places its sheet or card.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void prepare(Activity activity) {
        Window window = activity.getWindow();
        // With no window there is nothing to set, so the call does nothing.
        if (window == null) {
            return;
        }
        // The transparent background shows the screen beneath wherever the layout draws nothing.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
