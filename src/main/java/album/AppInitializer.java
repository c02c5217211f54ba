/*
 * Offers two static hooks that callers may invoke from their screens. Both ignore their arguments
 * and do nothing, so they can be called at any point and in any order.
 */
package album;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Process-wide steps tied to the screens rather than to the application: a one-time step after
 * the first screen is built, and a look at every touch. The app currently needs neither, so both
 * do nothing.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(Context context) {
    }

    public static void onTouch(Activity activity, MotionEvent event) {
    }
}
