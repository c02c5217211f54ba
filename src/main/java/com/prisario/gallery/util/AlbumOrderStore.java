/*
 * Wraps the app's private "album_order" preferences, with typed getters and setters for fixed keys
 * and for any key, plus lists stored as Gson JSON strings. The preferences are looked up from the
 * app context on every call. Every write uses apply, which updates memory at once and saves to
 * disk in the background.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.util.AppHolder;

/**
 * Stored settings of the album list and the slideshow maker (preferences "album_order"): where the
 * albums moved to the top end, the editor's ratio, the theme and music server's base URL, and lists
 * kept as JSON.
 */
public class AlbumOrderStore {
    /**
     * PreferenceUtil keeps a second instance over the same file, so both read the same values.
     */
    private static final AlbumOrderStore INSTANCE = new AlbumOrderStore();
    private static final String KEY_TOP_INDEX = "top_index";

    /**
     * Package-private, so PreferenceUtil in this package can extend it.
     */
    AlbumOrderStore() {
    }

    public static AlbumOrderStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppHolder.getInstance().getContext().getSharedPreferences("album_order", Context.MODE_PRIVATE);
    }

    public int getTopIndex() {
        // Returns 0 until a top index has been stored.
        return preferences().getInt(KEY_TOP_INDEX, 0);
    }

    public void setTopIndex(int topIndex) {
        preferences().edit().putInt(KEY_TOP_INDEX, topIndex).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    /** The base URL of the server offering themes and online music ("server_url"), or null. */
    public String getServerUrl() {
        return preferences().getString("server_url", null);
    }

    public void setServerUrl(String url) {
        preferences().edit().putString("server_url", url).apply();
    }

    /** The recent music list as JSON, or "0" when none is saved. */
    public String getRecentMusic() {
        return preferences().getString("recent_music", "0");
    }

    public void setRecentMusic(String json) {
        preferences().edit().putString("recent_music", json).apply();
    }

    /** The query of the online music list request: the device's language. */
    public String getOnlineMusicParam() {
        // Nothing is stored here: the query is built from the current default locale on each call,
        // e.g. "lang=en" for English.
        return "lang=" + java.util.Locale.getDefault().getLanguage();
    }

    public float getFloat(String key, float defaultValue) {
        return preferences().getFloat(key, defaultValue);
    }

    public void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    /** A list kept as JSON, or null when none is kept under the key. */
    public <T> List<T> getList(String key, Class<T> type) {
        String json = preferences().getString(key, null);
        // TypeToken.getParameterized builds the type List<T>, so Gson makes elements of type T
        // rather than generic maps. Malformed JSON throws Gson's JsonSyntaxException.
        return json == null ? null : new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    }

    public void putList(String key, List<?> list) {
        // A null list is stored as the text "null", which getList reads back as null.
        preferences().edit().putString(key, new Gson().toJson(list)).apply();
    }
}
