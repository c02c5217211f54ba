/*
 * Static hooks the main screen calls. The only state is internalLaunch: it is set before opening
 * one of the app's own screens and cleared on resume, so it reads true only between those two
 * calls.
 */
package helper;

import android.app.Activity;

/**
 * The main screen's app-level flow: tells a return from another app apart from a return from one
 * of the app's own screens, and runs the exit.
 */
public final class AppFlowHelper {

    private static boolean internalLaunch;

    private AppFlowHelper() {
    }

    /** A fresh (not restored) start of the main screen; no first-start step is known yet. */
    public static void onFirstCreate(Activity activity) {
    }

    /** Leaving the app: nothing is shown before the exit runs. */
    public static void onExit(Activity activity, Runnable exit) {
        // The exit runs synchronously on the caller's thread.
        exit.run();
    }

    /** The main screen is back in front: a pending internal launch is over. */
    public static void onResume(Activity activity) {
        internalLaunch = false;
    }

    /** Set when the main screen opens one of the app's own screens. */
    public static void setInternalLaunch(boolean internal) {
        internalLaunch = internal;
    }

    /**
     * Package-private, so only classes in this package can read it.
     */
    static boolean isInternalLaunch() {
        return internalLaunch;
    }
}
