package com.prisario.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppHolder;

/**
 * Stored settings of the album list and the slideshow maker (preferences "album_order"): where the
 * albums moved to the top end, and keyed values such as the editor's ratio.
 */
public final class AlbumOrderStore {
    private static final AlbumOrderStore INSTANCE = new AlbumOrderStore();
    private static final String KEY_TOP_INDEX = "top_index";

    private AlbumOrderStore() {
    }

    public static AlbumOrderStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppHolder.getInstance().getContext().getSharedPreferences("album_order", Context.MODE_PRIVATE);
    }

    public int getTopIndex() {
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
}
