/*
 * Reports whether the context's current configuration is landscape; portrait and undefined
 * orientations both give false.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Display helpers of the slideshow edit screens.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
