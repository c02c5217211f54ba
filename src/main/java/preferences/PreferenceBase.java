/*
 * Subclasses pass the file name once, then read and write through the protected helpers, all of
 * which go through getPreferences. Reads return the given default when the key is absent. Writes
 * use apply(), so the in-memory value changes at once and the disk write happens in the
 * background.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppHolder;

/**
 * Typed reads and writes over one named SharedPreferences file of the application.
 */
public abstract class PreferenceBase {
    private final String name;
    /**
     * Null until the first lookup, then cached.
     */
    private SharedPreferences preferences;

    protected PreferenceBase(String name) {
        this.name = name;
    }

    /** Opened on first use, so the store can be created before the application is attached. */
    protected SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = AppHolder.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    protected int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    protected void putInt(String key, int value) {
        // Each put makes its own edit, so several values set in a row are written as separate
        // edits.
        getPreferences().edit().putInt(key, value).apply();
    }

    protected long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    protected void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    protected void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    protected void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
