package com.prisario.mediasdk.common.util;

import java.util.Locale;

/**
 * Stand-in for the media engine's time texts: "mm:ss" for a duration and "HH:mm:ss.SSS" for a
 * command's time.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static String formatDuration(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String toCommandTime(float ms) {
        long time = (long) ms;
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", time / 3600000, time / 60000 % 60, time / 1000 % 60, time % 1000);
    }

    /** The milliseconds of a command time written by toCommandTime. */
    public static long parseCommandTime(String time) {
        String[] parts = time.split("[:.]");
        return Long.parseLong(parts[0]) * 3600000 + Long.parseLong(parts[1]) * 60000
                + Long.parseLong(parts[2]) * 1000 + Long.parseLong(parts[3]);
    }
}
