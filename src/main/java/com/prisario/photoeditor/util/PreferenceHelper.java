/*
 * Wraps the app's private "photo_editor" SharedPreferences, which hold the cached download list
 * JSON with its save time and the server base URL. setBaseUrl also pushes the URL into
 * DownloadConfig.
 */
package com.prisario.photoeditor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.photoeditor.model.download.DownloadConfig;

import app.util.AppHolder;

/**
 * The editor's settings (preferences "photo_editor"): the download server's base URL and the
 * cached download list with the time it was saved.
 */
public class PreferenceHelper {
    public static final String PREFS = "photo_editor";
    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new helper on each call from the application context that AppHolder holds. Every
     * instance reads the same preferences file, so no state lives in the object itself.
     */
    public static PreferenceHelper getInstance() {
        return new PreferenceHelper(AppHolder.getInstance().getContext());
    }

    public long getLastUpdateTime() {
        // Returns 0 when no list has ever been saved.
        return prefs.getLong("download_list_time", 0);
    }

    public String getDownloadJson() {
        return prefs.getString("download_list", null);
    }

    /** Saves the downloaded list and now as its time. */
    public void saveDownloadJson(String json) {
        // The list and its time go into one edit, so they are written together. apply writes to
        // disk asynchronously.
        prefs.edit().putString("download_list", json).putLong("download_list_time", System.currentTimeMillis()).apply();
    }

    /** The download server's base URL, ending in '/'; null when none is set. */
    public String getBaseUrl() {
        return prefs.getString("base_url", null);
    }

    /** Points the downloads at baseUrl from now on. */
    public void setBaseUrl(String baseUrl) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        prefs.edit().putString("base_url", url).apply();
        // DownloadConfig is updated too, so downloads in this run use the new URL without reading
        // the preferences again.
        DownloadConfig.setBaseUrl(url);
    }
}
