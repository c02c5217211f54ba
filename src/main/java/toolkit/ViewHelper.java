/*
 * Makes the view focusable in touch mode and focuses it unless it already has focus, so key events
 * go to it.
 */
package toolkit;

import android.app.Activity;
import android.view.View;

/**
 * Lets a view that opens over a screen take that screen's key input (such as back) while shown.
 */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void attach(View view, Activity activity) {
        view.setFocusableInTouchMode(true);
        if (!view.hasFocus()) {
            view.requestFocus();
        }
    }
}
