package com.prisario.mediasdk.common.config;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stand-in for the media engine's global settings: the application context it was set up with
 * (null until init) and the device's memory class, which sets the slideshow's photo limit.
 */
public class MediaConfig {

    public static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The per-app memory class in MB, or 0 before init. */
    public static int getMemorySize() {
        if (context == null) {
            return 0;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null ? 0 : manager.getMemoryClass();
    }
}
