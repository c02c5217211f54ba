/*
 * canDismiss answers whether onDismiss may be called now. Implementers close themselves in
 * onDismiss.
 */
package ui;

/**
 * Something shown over a screen (a popup or panel) that the first touch or the back key closes.
 */
public interface Dismissible {

    /** Whether it is showing and may be closed now. */
    boolean canDismiss();

    void onDismiss();
}
