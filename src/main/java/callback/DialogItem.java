/*
 * Contract between a dialog and its host: the full-screen choice, plus show and dismiss
 * notifications.
 */
package callback;

/**
 * What a host tells a dialog it opens: whether the dialog hides the navigation bar (immersive
 * screens), and when the dialog is shown and dismissed.
 */
public interface DialogItem {

    boolean isFullScreen();

    void onShow();

    void onDismiss();
}
