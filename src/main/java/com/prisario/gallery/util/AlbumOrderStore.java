package com.prisario.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppHolder;

/**
 * The slideshow maker's stored settings (preferences "slideshow"), such as the editor's ratio.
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
}
