/*
 * Shows, hides and checks the soft keyboard for a view through the InputMethodManager looked up
 * from the passed context. When that service is absent, the show and hide calls do nothing and the
 * check answers false.
 */
package util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public final class KeyboardUtil {

    private KeyboardUtil() {
    }

    public static void showKeyboard(View view, Context context) {
        // The view takes focus first, so the implicit show request targets the view that is now
        // focused.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Hiding goes through the view's window token, so any attached view of the same window
            // works; flag 0 adds no extra hide conditions.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Whether the input method is showing for the view. */
    public static boolean isSoftInputShown(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive only tells whether the view is the input method's current target, not whether
        // the keyboard is on screen.
        if (manager == null || !manager.isActive(view)) {
            return false;
        }
        // From Android R the root insets tell whether the keyboard is really visible; older
        // versions take an active view as showing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = view.getRootWindowInsets();
            return insets != null && insets.isVisible(WindowInsets.Type.ime());
        }
        return true;
    }
}
