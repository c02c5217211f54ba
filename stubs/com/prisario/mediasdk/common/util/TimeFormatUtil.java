package com.prisario.mediasdk.common.util;

import java.util.Locale;

/**
 * Stand-in for the media engine's time formatting: milliseconds as mm:ss.
 */
public class TimeFormatUtil {

    public static String formatTime(float millis) {
        int seconds = Math.round(millis / 1000f);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
