package com.prisario.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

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

    public float getFloat(String key, float defaultValue) {
        return prefs().getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    /** A list kept as JSON, or null when none is kept under the key. */
    public <T> List<T> getList(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public void putList(String key, List<?> list) {
        prefs().edit().putString(key, new Gson().toJson(list)).apply();
    }
}
