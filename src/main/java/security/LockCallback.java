/*
 * Hooks the lock view calls; only onUnlocked must be implemented, and the other two default to
 * doing nothing.
 */
package security;

/**
 * Told by the lock view when the right password was entered, when a new password was set (the
 * host then leads to the security question), and when the lock is torn down.
 */
public interface LockCallback {
    void onUnlocked();

    default void onPasswordSet() {
    }

    default void releaseLock() {
    }
}
