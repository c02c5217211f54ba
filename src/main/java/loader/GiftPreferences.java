/*
 * Reads and writes the app-wall settings in a private SharedPreferences file named "appwall",
 * which is fetched through the app context on every call. Writes use apply, so they are saved in
 * the background while later reads in the same process already see the new value.
 */
package loader;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppHolder;

/**
 * App-wall settings (preferences "appwall"): the gift server's base URL, the time of the last
 * server load, and the intervals between loads in milliseconds.
 */
public final class GiftPreferences {
    private static final String NAME = "appwall";
    /**
     * 24 hours in milliseconds (86,400,000), returned while no "update_interval" is stored.
     */
    private static final long DEFAULT_UPDATE_INTERVAL = 24 * 3600000L;
    /**
     * One hour (3,600,000 ms), returned while no "sub_update_interval" is stored.
     */
    private static final long DEFAULT_SUB_UPDATE_INTERVAL = 3600000L;

    private GiftPreferences() {
    }

    private static SharedPreferences prefs() {
        return AppHolder.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The gift server's base URL, or null when none is set (then nothing is fetched). */
    public static String getBaseUrl() {
        return prefs().getString("base_url", null);
    }

    public static void setBaseUrl(String baseUrl) {
        prefs().edit().putString("base_url", baseUrl).apply();
    }

    public static long getLastUpdateTime() {
        // Stays 0 until the first successful server load is recorded.
        return prefs().getLong("last_update_time", 0);
    }

    public static void setLastUpdateTime(long time) {
        prefs().edit().putLong("last_update_time", time).apply();
    }

    public static long getUpdateInterval() {
        return prefs().getLong("update_interval", DEFAULT_UPDATE_INTERVAL);
    }

    public static long getSubUpdateInterval() {
        return prefs().getLong("sub_update_interval", DEFAULT_SUB_UPDATE_INTERVAL);
    }
}
