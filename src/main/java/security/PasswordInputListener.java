package security;

/**
 * Receives the digits typed on a NumberLockView.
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
}
