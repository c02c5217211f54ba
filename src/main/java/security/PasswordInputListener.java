package security;

/**
 * Receives the digits typed on a NumberLockView or the dots drawn on a PatternLockView.
 */
public interface PasswordInputListener {

    /**
     * The entry now holds count digits.
     */
    void onDigitChanged(int count);

    /**
     * The first digit of a new entry was typed.
     */
    void refreshHint();

    /**
     * All four digits were typed.
     */
    void onPasswordEntered(String password);

    /**
     * An entry ended with only length dots (a pattern needs at least four).
     */
    default void onInputTooShort(int length) {
    }
}
