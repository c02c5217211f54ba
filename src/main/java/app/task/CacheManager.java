/*
 * Keeps one HashMap behind synchronized methods, so every caller shares the same map and each call
 * runs whole before the next. Records are opaque strings, and an empty string marks a key that has
 * no data.
 */
package app.task;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide cache of image records that file operations keep in step with the files: each
 * key (a path or a file name) maps to a serialized record, or to an empty one when only the key
 * is known.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, String> entries = new HashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putEntry(String key, String record) {
        // Replaces any earlier record for the key.
        entries.put(key, record);
    }

    /** Records the key with no record, keeping a record it already has. */
    public synchronized void addEntry(String key) {
        // The containsKey check and the put run under one lock, so no other call can slip in
        // between them.
        if (!entries.containsKey(key)) {
            entries.put(key, "");
        }
    }

    public synchronized void removeEntry(String key) {
        entries.remove(key);
    }

    /** Moves the record under oldKey to newKey. */
    public synchronized void renameEntry(String oldKey, String newKey) {
        // With a holding r, renameEntry(a, b) leaves b holding r and removes a; an absent oldKey
        // still creates newKey with an empty record, and a record already under newKey is
        // replaced.
        String record = entries.remove(oldKey);
        entries.put(newKey, record == null ? "" : record);
    }
}
