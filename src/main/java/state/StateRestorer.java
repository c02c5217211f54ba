/*
 * Single shared instance whose restore hook currently has no effect.
 */
package state;

import android.app.Activity;
import android.os.Bundle;

/**
 * Restores app-wide state when a screen is rebuilt from saved state. The app keeps no such state
 * beyond what the screens save themselves, so there is nothing to restore yet.
 */
public final class StateRestorer {

    private static final StateRestorer INSTANCE = new StateRestorer();

    private StateRestorer() {
    }

    public static StateRestorer getInstance() {
        return INSTANCE;
    }

    /**
     * The empty body ignores both arguments, so a null bundle is fine.
     */
    public void restore(Activity activity, Bundle savedInstanceState) {
    }
}
