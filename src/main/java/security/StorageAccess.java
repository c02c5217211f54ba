/*
 * Answers three nested questions, each building on the one before. isEnabled calls isAuthorized,
 * which calls isSupported, and the last step also checks the app setting. Any missing service or
 * missing permission yields false instead of throwing.
 */
package security;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import app.gallery.ops.GallerySettings;

/**
 * The state of fingerprint unlock: the device has a sensor (supported), a finger is enrolled in
 * the system (authorized), and the user turned it on in the app (enabled).
 */
@SuppressWarnings("deprecation")
public final class StorageAccess {

    private StorageAccess() {
    }

    private static FingerprintManager manager(Context context) {
        return context.getSystemService(FingerprintManager.class);
    }

    public static boolean isSupported(Context context) {
        FingerprintManager manager = manager(context);
        try {
            // A null service, or a SecurityException from the manager, means not supported.
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isAuthorized(Context context) {
        FingerprintManager manager = manager(context);
        try {
            // isSupported runs first, so hasEnrolledFingerprints is reached only with a non-null
            // manager.
            return isSupported(context) && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isEnabled(Context context) {
        // The user setting is read only when the device check has already passed.
        return isAuthorized(context) && GallerySettings.getInstance().isEnableFingerprint();
    }
}
