/*
 * Debug logging that writes only while the static enabled flag is true; when it is false, every
 * call is dropped.
 */
package app.util;

import android.util.Log;

/**
 * Log switch and helpers: nothing is written unless enabled is set.
 */
public final class AppLog {

    public static boolean enabled = false;

    private AppLog() {
    }

    public static void log(String tag, String message) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null" instead of passing null on
            // to Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, Throwable error) {
        if (enabled) {
            Log.e(tag, String.valueOf(error), error);
        }
    }
}
