/*
 * Turns millisecond durations into text and back with SimpleDateFormat in UTC, so a duration reads
 * as a time of day after the epoch.
 */
package com.prisario.gallery.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats a duration in milliseconds with a date pattern such as "mm:ss.S".
 */
public final class TimeFormatUtil {

    private TimeFormatUtil() {
    }

    /**
     * The duration is formatted as a UTC time of day, so 0 ms gives "00:00.0" and 61250 ms gives
     * "01:01.250" for "mm:ss.S".
     */
    public static String formatTime(long timeMs, String pattern) {
        // A pattern without hours wraps every hour: 3660000 ms gives "01:00.0" for "mm:ss.S". Each
        // call makes its own formatter, so no formatter is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMs));
    }

    /** The milliseconds of a text in the pattern, read as a UTC time; -1 when it does not parse. */
    public static long parseTime(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // For "mm:ss.S", the text "01:01.250" parses back to 61250.
            return format.parse(text).getTime();
        } catch (java.text.ParseException e) {
            return -1;
        }
    }
}
