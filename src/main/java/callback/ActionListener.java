/*
 * Dialog button callbacks; the boolean result decides whether the dialog closes.
 */
package callback;

/**
 * Two-way choice callback of ColorThemeDialog. Each method returns true when the dialog may close.
 */
public interface ActionListener {

    boolean onPrimaryAction();

    boolean onSecondaryAction();
}
