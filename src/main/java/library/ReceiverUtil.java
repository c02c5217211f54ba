/*
 * Registers a broadcast receiver with an exported or not-exported flag on API 33 and later, and
 * with the plain two-argument call on older releases.
 */
package library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers broadcast receivers with the export flag that Android 13 and later require.
 */
public final class ReceiverUtil {

    private ReceiverUtil() {
    }

    /** exported: whether broadcasts from other apps and the system may reach the receiver. */
    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        // Older releases lack the flag overload, so they register without a flag.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter,
                    exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
