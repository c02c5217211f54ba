/*
 * A static entry point for the album feature, with a private constructor so it is never
 * instantiated; apply returns without doing anything.
 */
package app.feature;

import android.app.Activity;

import com.prisario.gallery.entity.GroupEntity;

/**
 * Runs the optional album feature for one album. Reached only while AlbumFeature is enabled,
 * which it never is in this build.
 */
public final class AlbumFeatureActions {

    private AlbumFeatureActions() {
    }

    /**
     * Callers are expected to check AlbumFeature.isEnabled first; with it off, this call has no
     * effect.
     */
    public static void apply(Activity activity, GroupEntity album) {
        // Nothing to run while the feature is off.
    }
}
