/*
 * Keeps two process-wide flags in static fields, which screens set to record whether a flow began
 * on the main screen or from the search bar.
 */
package com.prisario.gallery.util;

/**
 * Flags that screens set about how a flow was started: from the main screen, or as a search the
 * search bar opened.
 */
public final class ConfirmDialogUtil {

    private static boolean launchedFromMain;
    private static boolean searchStarted;

    private ConfirmDialogUtil() {
    }

    public static void setLaunchedFromMain(boolean fromMain) {
        launchedFromMain = fromMain;
    }

    public static void setSearchStarted(boolean started) {
        searchStarted = started;
    }
}
