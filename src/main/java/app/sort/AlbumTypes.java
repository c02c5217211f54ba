/*
 * Reads and writes the sort field in the album_sort preferences through AppHolder's context on
 * every call, keeping nothing in memory.
 */
package app.sort;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppHolder;

/**
 * The field albums are sorted by (0 name, 1 date, 2 size), kept in preferences; 1 until the user
 * picks another.
 */
public final class AlbumTypes {

    private static final AlbumTypes INSTANCE = new AlbumTypes();
    private static final String KEY_SORT_TYPE = "album_sort_field";

    private AlbumTypes() {
    }

    public static AlbumTypes getInstance() {
        return INSTANCE;
    }

    public int getSortType() {
        return prefs().getInt(KEY_SORT_TYPE, 1);
    }

    public void setSortType(int sortType) {
        // A value outside 0 to 2 is stored as given, and OptionNames.names has no entry for it.
        prefs().edit().putInt(KEY_SORT_TYPE, sortType).apply();
    }

    private static SharedPreferences prefs() {
        return AppHolder.getInstance().getContext().getSharedPreferences("album_sort", Context.MODE_PRIVATE);
    }
}
