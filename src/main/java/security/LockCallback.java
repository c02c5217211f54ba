package security;

/**
 * Told by the lock view when the right password was entered, when a new password was set, when
 * unlocking needs a password that was never set (the host then leads to the security setup), and
 * when the lock is torn down.
 */
public interface LockCallback {
    void onUnlocked();

    default void onPasswordSet() {
    }

    default void setupSecurity() {
    }

    default void releaseLock() {
    }
}
