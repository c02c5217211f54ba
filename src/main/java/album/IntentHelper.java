/*
 * Touches an incoming intent's extras once, which unpacks them, and drops every extra if that
 * fails, so later reads by the screen cannot throw for the same reason.
 */
package album;

import android.content.Intent;

/**
 * Prepares an intent that another app sent before a screen reads it: its extras are unpacked
 * once here, and dropped when they hold classes this app cannot load.
 */
public final class IntentHelper {

    private IntentHelper() {
    }

    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // The result is ignored; the call is made only for the unpacking it triggers.
            intent.hasExtra("");
        } catch (RuntimeException e) {
            // A foreign Parcelable in the extras fails on first access; without them the
            // screen still has the data URI it works from.
            intent.replaceExtras((android.os.Bundle) null);
        }
    }
}
