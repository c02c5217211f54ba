/*
 * Screen queries read from the context's resources: the width from display metrics, and the tablet
 * test from the configuration's smallest width.
 */
package com.lb.library;

import android.content.Context;

/**
 * Facts about the device's screen.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static int getScreenWidth(Context context) {
        // widthPixels follows the current orientation, so the value changes when the device
        // rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A tablet: the smallest screen side is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
