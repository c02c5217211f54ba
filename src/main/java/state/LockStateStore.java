/*
 * Holds a single counter in private preferences, so it survives process restarts.
 */
package state;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppHolder;

/**
 * Keeps the count of wrong lock entries across screens and restarts, so leaving the lock screen
 * does not reset the tries left.
 */
public final class LockStateStore {

    private static final LockStateStore INSTANCE = new LockStateStore();
    private static final String KEY_FAIL_COUNT = "fail_count";

    private LockStateStore() {
    }

    public static LockStateStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // The preferences are looked up through AppHolder's context on every call, so AppHolder
        // must already hold a context.
        return AppHolder.getInstance().getContext().getSharedPreferences("lock_state", Context.MODE_PRIVATE);
    }

    public int getFailCount() {
        // Reads 0 when nothing has been stored yet.
        return prefs().getInt(KEY_FAIL_COUNT, 0);
    }

    public void setFailCount(int count) {
        // apply writes to disk in the background, but the new value is readable at once.
        prefs().edit().putInt(KEY_FAIL_COUNT, count).apply();
    }
}
