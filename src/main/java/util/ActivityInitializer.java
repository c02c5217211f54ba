/*
 * Static-only holder. initialize accepts the activity but its body is empty.
 */
package util;

import android.app.Activity;

/**
 * A step every screen runs as it is created, before its content view. The app currently needs
 * none, so it does nothing.
 */
public final class ActivityInitializer {

    private ActivityInitializer() {
    }

    public static void initialize(Activity activity) {
    }
}
