/*
 * Static helpers. runIfAllowed hands the action to PermissionHelper.checkAndRun. fromMainPage is a
 * plain static flag that the opener sets and the tool reads.
 */
package gallery.album;

import com.prisario.gallery.base.BaseActivity;

import helper.PermissionHelper;

/**
 * Gate for the tools that read and write picture files (editor, collage, video cut): the action
 * runs behind the app's media-access start gate, and the gate remembers whether the tool was
 * opened from the main screen.
 */
public final class PrivacyCheck {
    private static boolean fromMainPage;

    private PrivacyCheck() {
    }

    public static void runIfAllowed(BaseActivity activity, Runnable action) {
        // When access is missing, the action is not kept; the caller must run it again after the
        // grant.
        PermissionHelper.checkAndRun(activity, action);
    }

    /** Whether the tool last opened was started from the main screen. */
    public static boolean isFromMainPage() {
        return fromMainPage;
    }

    public static void setFromMainPage(boolean fromMainPage) {
        PrivacyCheck.fromMainPage = fromMainPage;
    }
}
