/*
 * Builds a pinned shortcut from the app's own launch intent and tags it with a type number that
 * the opened screen can read from the extra. The type has to be set before addShortcut is called.
 */
package app.shortcut;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Asks the launcher to pin a home-screen shortcut that opens the app, with a label and an icon
 * image. The shortcut's intent carries the shortcut type as an extra.
 */
public class ShortcutBuilder {
    public static final String EXTRA_SHORTCUT_TYPE = "shortcut_type";

    private final Context context;
    /**
     * Stays 0 when setShortcutType is never called; it goes into both the intent extra and the
     * shortcut id.
     */
    private int shortcutType;

    public ShortcutBuilder(Context context) {
        this.context = context;
    }

    public void setShortcutType(int shortcutType) {
        this.shortcutType = shortcutType;
    }

    /** Returns false when the launcher can't pin shortcuts or the app has no launch intent. */
    public boolean addShortcut(String label, Bitmap icon) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null || !ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            return false;
        }
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra(EXTRA_SHORTCUT_TYPE, shortcutType);
        // The id joins label and type, so label Photos with type 2 gives Photos_2, and the same
        // label with another type makes a separate shortcut.
        ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, label + "_" + shortcutType)
                .setShortLabel(label)
                .setIntent(intent);
        // A null icon is skipped rather than passed to createWithBitmap.
        if (icon != null) {
            builder.setIcon(IconCompat.createWithBitmap(icon));
        }
        // The null callback means no intent is sent when the user confirms the pin.
        return ShortcutManagerCompat.requestPinShortcut(context, builder.build(), null);
    }
}
