/*
 * Formats download group names for display.
 */
package com.prisario.photoeditor.util;

import android.content.Context;

/**
 * Text helpers for the download screens.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** A group's name for display: underscores become spaces and each word starts upper-case. */
    public static String getDisplayName(Context context, String groupName) {
        if (groupName == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // Runs of underscores and spaces collapse into one separator, so "summer__beach_" becomes
        // "Summer Beach". Words that end up empty are skipped.
        for (String word : groupName.replace('_', ' ').trim().split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            // Only the first character changes case, so "new_YEAR" becomes "New YEAR".
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }
}
