/*
 * getCurrentConfig reads the subtitle service's base address from private shared preferences each
 * time it runs, falls back to the built-in default when none is stored, and wraps the result in an
 * immutable SubtitleConfig.
 */
package app.gallery.ops;

import android.content.Context;

import app.util.AppHolder;

/**
 * Where subtitles are searched and downloaded: the service's base address, kept in preferences
 * so that a start or a test can point it at another server.
 */
public class SubtitleConfig {

    public static final String PREFS = "subtitle_config";
    public static final String KEY_BASE_URL = "base_url";
    public static final String DEFAULT_BASE_URL = "https://www.opensubtitles.org";

    private final String baseUrl;

    public SubtitleConfig(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static SubtitleConfig getCurrentConfig() {
        Context context = AppHolder.getInstance().getContext();
        // The value is read fresh on every call, so a changed preference takes effect on the next
        // call. AppHolder must already hold a context.
        String url = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_BASE_URL, DEFAULT_BASE_URL);
        return new SubtitleConfig(url);
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
