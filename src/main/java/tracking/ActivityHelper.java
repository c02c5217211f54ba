/*
 * Holds no state, so creating one per screen and calling pause or resume has no effect.
 */
package tracking;

import android.app.Activity;

/**
 * Per-screen steps at pause and resume of standalone (or auto-hiding) screens. No such step is
 * needed by the app yet, so both do nothing.
 */
public class ActivityHelper {

    public ActivityHelper(Activity activity) {
    }

    public void pause() {
    }

    public void resume() {
    }
}
