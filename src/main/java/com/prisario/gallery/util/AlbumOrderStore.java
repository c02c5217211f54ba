package com.prisario.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppHolder;

/**
 * Remembers where the albums moved to the top of the album list end, so the next ones moved go
 * right after them.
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
}
