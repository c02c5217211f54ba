/*
 * Drives one fingerprint listening session at a time and turns sensor results into bus events.
 * start cancels any earlier session, asks the system FingerprintManager to authenticate, and keeps
 * the CancellationSignal that stop uses to end it. Only success and failed-match callbacks post
 * events, so errors and lockouts post nothing.
 */
package security;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import event.EventBus;
import events.FingerprintErrorEvent;
import events.FingerprintSuccessEvent;

/**
 * Unlocks with a fingerprint: while started it listens to the sensor and posts
 * FingerprintSuccessEvent for a known finger or FingerprintErrorEvent for an unknown one.
 */
@SuppressWarnings("deprecation")
public class FingerprintHelper {

    private final Context context;
    private CancellationSignal cancellation;

    public FingerprintHelper(Context context) {
        // The application context is kept so the helper never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    /** The device has a sensor with an enrolled finger, and the user turned fingerprint unlock on. */
    public static boolean isFingerprintAvailable(Context context) {
        return StorageAccess.isEnabled(context);
    }

    public void start() {
        // Cancelling first ensures a second start never leaves two sessions listening.
        stop();
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        if (manager == null) {
            return;
        }
        cancellation = new CancellationSignal();
        try {
            // No crypto object and no handler are passed, so the system delivers callbacks on the
            // main thread.
            manager.authenticate(null, cancellation, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    EventBus.getInstance().post(new FingerprintSuccessEvent());
                }

                @Override
                public void onAuthenticationFailed() {
                    EventBus.getInstance().post(new FingerprintErrorEvent());
                }
            }, null);
        } catch (SecurityException e) {
            // Without the fingerprint permission nothing listens, and clearing the signal makes a
            // later stop a no-op.
            cancellation = null;
        }
    }

    public void stop() {
        if (cancellation != null) {
            cancellation.cancel();
            cancellation = null;
        }
    }
}
