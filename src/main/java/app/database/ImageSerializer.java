/*
 * Converts an ImageEntity to JSON and back with one shared Gson instance. deserialize returns null
 * for a null string instead of passing it to Gson.
 */
package app.database;

import com.google.gson.Gson;
import com.prisario.gallery.entity.ImageEntity;

/**
 * Turns an image record into a JSON string and back, for caches keyed by path.
 */
public final class ImageSerializer {
    /**
     * Gson instances can be shared across threads, so one is enough for every call.
     */
    private static final Gson GSON = new Gson();

    private ImageSerializer() {
    }

    public static String serialize(ImageEntity image) {
        return GSON.toJson(image);
    }

    public static ImageEntity deserialize(String json) {
        return json == null ? null : GSON.fromJson(json, ImageEntity.class);
    }
}
