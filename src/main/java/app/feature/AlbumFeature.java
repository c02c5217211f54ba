/*
 * A singleton switch that the album list asks before showing the feature's menu entry or
 * refreshing it; isEnabled always returns false and refresh does nothing.
 */
package app.feature;

import android.content.Context;

import java.util.List;

/**
 * The switch of the optional per-album feature of the album list. This build offers no such
 * feature, so it stays off: the album list hides its menu entry and skips the refresh.
 */
public final class AlbumFeature {
    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    private static final AlbumFeature INSTANCE = new AlbumFeature();

    private AlbumFeature() {
    }

    public static AlbumFeature getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return false;
    }

    /** Brings the feature up to date with the albums just loaded; nothing to do while it is off. */
    public void refresh(Context context, List albums) {
    }
}
