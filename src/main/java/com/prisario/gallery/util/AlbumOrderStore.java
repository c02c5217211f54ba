package com.prisario.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppHolder;

/**
 * The slideshow maker's stored settings (preferences "slideshow"), such as the editor's ratio, the
 * theme and music server's base URL, and lists kept as JSON.
 */
public class AlbumOrderStore {
    private static final AlbumOrderStore instance = new AlbumOrderStore();

    public static AlbumOrderStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppHolder.getInstance().getContext().getSharedPreferences("slideshow", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /** The base URL of the server offering themes and online music ("server_url"), or null. */
    public String getServerUrl() {
        return prefs().getString("server_url", null);
    }

    public void setServerUrl(String url) {
        prefs().edit().putString("server_url", url).apply();
    }

    /** The recent music list as JSON, or "0" when none is saved. */
    public String getRecentMusic() {
        return prefs().getString("recent_music", "0");
    }

    public void setRecentMusic(String json) {
        prefs().edit().putString("recent_music", json).apply();
    }

    /** The query of the online music list request: the device's language. */
    public String getOnlineMusicParam() {
        return "lang=" + java.util.Locale.getDefault().getLanguage();
    }
}
