/*
 * Lazily creates one process-wide Handler bound to the main looper. Work posted to it runs on the
 * main thread, whichever thread posts it. getInstance is synchronized so threads racing on first
 * use get one instance.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared handler on the main thread, for posting work back from background threads.
 */
public final class MainHandler extends Handler {
    private static MainHandler instance;

    private MainHandler() {
        // Binding to getMainLooper, not the calling thread's looper, lets getInstance be called
        // from any thread.
        super(Looper.getMainLooper());
    }

    public static synchronized MainHandler getInstance() {
        // Re-made if the main looper was replaced (a new test run in the same process).
        if (instance == null || instance.getLooper() != Looper.getMainLooper()) {
            instance = new MainHandler();
        }
        return instance;
    }
}
