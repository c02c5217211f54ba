/*
 * Passes objects between screens through one static HashMap. Every access is synchronized on the
 * class, so calls from different threads do not interleave.
 */
package com.prisario.gallery.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide hand-over store: a screen puts an object under a key before starting the next
 * screen or before being recreated, and the reader takes it (optionally removing it).
 */
public final class DataHolder {

    private static final Map<String, Object> DATA = new HashMap<>();

    private DataHolder() {
    }

    public static synchronized void put(String key, Object value) {
        DATA.put(key, value);
    }

    /** Returns the object under key, or null; with remove set the entry is dropped. */
    public static synchronized Object get(String key, boolean remove) {
        // A stored null and a missing key both return null. With remove set, the value can be read
        // only once.
        return remove ? DATA.remove(key) : DATA.get(key);
    }

    public static synchronized void remove(String key) {
        DATA.remove(key);
    }
}
