/*
 * Static shortcuts that end work a dialog began: dismissing the last alert shown through
 * AlertDialogs, and cancelling the subtitle downloader.
 */
package commondialog;

import android.app.Dialog;

import alert.AlertDialogs;
import subtitle.SubtitleDownloader;

/**
 * Actions that close what a dialog started: the alert dialog on screen, or a running subtitle
 * search.
 */
public final class DialogActions {

    private DialogActions() {
    }

    /** Dismisses the alert dialog that AlertDialogs showed last, if it is still showing. */
    public static void dismiss() {
        Dialog dialog = AlertDialogs.getShowingDialog();
        if (dialog != null) {
            try {
                // An exception from dismiss is printed and not passed on, so the caller carries
                // on.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Stops the subtitle search or download that is still running. */
    public static void stopSearch() {
        SubtitleDownloader.cancel();
    }
}
