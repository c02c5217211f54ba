/*
 * Helpers for reaching other apps. isInstalled asks the package manager about a package.
 * buildMarketIntent makes a store intent, and canStartIntent starts an intent, reporting any
 * failure as false instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Other apps: whether one is installed, its store page, and whether an intent has a taker.
 */
public final class AppUtil {

    private AppUtil() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package detail; an unknown package throws
            // NameNotFoundException, which becomes false below.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's page in the installed app store. */
    public static Intent buildMarketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** Starts the intent when some app takes it; false when none does. */
    public static boolean canStartIntent(Context context, Intent intent) {
        // resolveActivity returns null when no installed activity matches, so false comes back
        // without any start being tried.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Starting can still throw after the intent resolved; any such exception is reported
            // as false.
            return false;
        }
    }
}
