/*
 * One callback per wallpaper target, so the dialog reports a choice without passing an index.
 */
package callback;

/**
 * Callback of MoreOptionsDialog, the wallpaper target list: another app, the lock screen, the
 * home screen, or both screens.
 */
public interface SelectListener {

    void onAttachToOtherApp();

    void onSetLockScreen();

    void onSetHomeScreen();

    void onSetBoth();
}
