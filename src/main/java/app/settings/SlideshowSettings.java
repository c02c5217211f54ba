/*
 * Each call reads or writes the slideshow_settings preferences file directly and keeps no copy in
 * memory; because apply updates the in-memory preferences at once, the next getInterval sees a new
 * value.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppHolder;

/**
 * The slideshow interval in seconds, kept in preferences; 5 until the user picks another.
 */
public final class SlideshowSettings {

    private static final SlideshowSettings INSTANCE = new SlideshowSettings();
    private static final String KEY_INTERVAL = "slideshow_interval";

    private SlideshowSettings() {
    }

    public static SlideshowSettings getInstance() {
        return INSTANCE;
    }

    public int getInterval() {
        return prefs().getInt(KEY_INTERVAL, 5);
    }

    public void setInterval(int seconds) {
        // There is no range check, so zero or negative seconds are stored as given.
        prefs().edit().putInt(KEY_INTERVAL, seconds).apply();
    }

    private static SharedPreferences prefs() {
        // Needs AppHolder to have been attached to the application first, because getContext
        // returns null until then.
        return AppHolder.getInstance().getContext().getSharedPreferences("slideshow_settings", Context.MODE_PRIVATE);
    }
}
