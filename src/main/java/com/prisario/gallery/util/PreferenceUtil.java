/*
 * Adds overloaded put methods over AlbumOrderStore that pick the float or list store by argument
 * type.
 */
package com.prisario.gallery.util;

import java.util.List;

/**
 * The slideshow maker's stored settings under the name the sticker screen uses: AlbumOrderStore,
 * with put for a number or a list.
 */
public class PreferenceUtil extends AlbumOrderStore {
    /**
     * A separate instance from AlbumOrderStore's, backed by the same preferences file.
     */
    private static final PreferenceUtil instance = new PreferenceUtil();

    public static PreferenceUtil getInstance() {
        return instance;
    }

    public void put(String key, float value) {
        putFloat(key, value);
    }

    public void put(String key, List<?> list) {
        putList(key, list);
    }
}
