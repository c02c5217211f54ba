/*
 * Helpers to start and finish activities. start adds NEW_TASK for a context that is not an
 * activity. end finishes only a live activity. init keeps no state.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Starts and closes screens.
 */
public final class AndroidUtil {

    private AndroidUtil() {
    }

    /**
     * Called once by the application. Starting and closing screens needs no set-up, and the
     * callers don't show what the number means, so nothing is kept.
     */
    public static void init(Application app, int key) {
    }

    /** Starts an activity; a context that is not an activity starts it in a new task. */
    public static void start(Context context, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // A non-activity context such as the application has no task of its own, and Android
        // requires NEW_TASK to start an activity from one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void end(Activity activity) {
        // A null activity is ignored, and one already finishing is not finished twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
