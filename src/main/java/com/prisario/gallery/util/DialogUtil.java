/*
 * Sets and clears a dialog window's not-focusable flag, and hides the system bars in immersive
 * sticky mode for a given decor view.
 */
package com.prisario.gallery.util;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

/**
 * Window helpers for dialogs shown over a full-screen activity: while a dialog's window is not
 * focusable, showing it does not bring the system bars back.
 */
public class DialogUtil {

    public static void setNotFocusable(Dialog dialog) {
        // The mask equals the flag, so only the not-focusable bit changes.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void clearNotFocusable(Dialog dialog) {
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /** Hides the status and navigation bars over this window's content. */
    public static void hideSystemUi(View decorView) {
        // The LAYOUT flags lay content out as if the bars were gone, so it does not jump when they
        // show. With IMMERSIVE_STICKY, a swipe shows the bars briefly and they hide again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
