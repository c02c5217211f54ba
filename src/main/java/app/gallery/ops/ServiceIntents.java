/*
 * Chooses how a service PendingIntent is created from the API level: getForegroundService from
 * level 26, where that method was added, and getService below it, passing context, request code,
 * intent and flags through unchanged.
 */
package app.gallery.ops;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Builds pending intents for services suitable by Android version (foreground service on 8.0+).
 */
public abstract class ServiceIntents {

    public static PendingIntent createServicePendingIntent(Context context, int requestCode, Intent serviceIntent, int flags) {
        if (Build.VERSION.SDK_INT >= 26) {
            return PendingIntent.getForegroundService(context, requestCode, serviceIntent, flags);
        }
        return PendingIntent.getService(context, requestCode, serviceIntent, flags);
    }
}
