/*
 * Formats integers with the default locale's grouping, and splits text by a regular expression
 * only when that yields at least two parts.
 */
package com.prisario.gallery.util;

import java.text.NumberFormat;

/**
 * Formats counts for display with the default locale's digit grouping, e.g. 12345 as "12,345".
 */
public final class NumberFormatter {

    private NumberFormatter() {
    }

    public static String format(int number) {
        return NumberFormat.getIntegerInstance().format(number);
    }

    /** The text's parts around the pattern, or null when it does not split in two or more. */
    public static String[] split(String text, String regex) {
        if (text == null) {
            return null;
        }
        // String.split drops trailing empty parts, so "a:" split on ":" gives one part and returns
        // null, while "a:b" gives both parts.
        String[] parts = text.split(regex);
        return parts.length < 2 ? null : parts;
    }
}
