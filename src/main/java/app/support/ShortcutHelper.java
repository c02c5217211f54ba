/*
 * Builds the shortcut from the album's ids and bucket name, with a fixed icon and an intent from
 * IntentAlbumHelper, and hands it to the launcher to pin.
 */
package app.support;

import android.content.Context;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.prisario.gallery.entity.GroupEntity;

import intent.IntentAlbumHelper;
import media.gallery.videomaker.slideshow.R;

/**
 * Pins a launcher shortcut that opens one album in the album screen.
 */
public final class ShortcutHelper {

    private ShortcutHelper() {
    }

    /** Returns false when the launcher can't pin shortcuts. */
    public static boolean createShortcut(Context context, GroupEntity album) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        // An album without a bucket name falls back to the package name as its label.
        String label = album.getBucketName() == null ? context.getPackageName() : album.getBucketName();
        // The id joins album id and bucket id, so album 3 in bucket 42 gives album_3_42, and
        // pinning the same album again uses the same id.
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context,
                "album_" + album.getAlbumId() + "_" + album.getBucketId())
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, R.drawable.album_shortcut_icon))
                .setIntent(IntentAlbumHelper.createAlbumIntent(context, album))
                .build();
        // No callback intent is given, so a true result only means the request was made, not that
        // the user accepted it.
        return ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }
}
