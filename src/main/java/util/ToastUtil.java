/*
 * Shows toasts built on the application context and always run on the main thread. A caller
 * already on that thread shows the toast at once; any other caller has it posted to a main-looper
 * handler. The timed overload only picks between the short and long toast.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts from a string resource or a text, on the main thread whatever the caller's.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(Context context, CharSequence text) {
        // The application context is captured, so a posted toast does not keep the caller's
        // context, such as an activity, alive until it runs.
        Context app = context.getApplicationContext();
        runOnMain(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
    }

    /** A short toast; the duration in ms is rounded to the toast lengths (short up to 2 s). */
    public static void show(Context context, int resId, int durationMs) {
        // There are only two lengths: 2000 ms gives a short toast and 2001 ms a long one.
        if (durationMs > 2000) {
            showLongToast(context, resId);
        } else {
            show(context, resId);
        }
    }

    public static void showLongToast(Context context, int resId) {
        Context app = context.getApplicationContext();
        runOnMain(() -> Toast.makeText(app, resId, Toast.LENGTH_LONG).show());
    }

    private static void runOnMain(Runnable show) {
        // Comparing loopers tells whether this is the main thread; a background thread without a
        // looper gets null, which also differs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
