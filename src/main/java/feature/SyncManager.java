/*
 * Singleton that records sync requests in two flags, updated under the instance lock so that
 * concurrent callers cannot lose a force.
 */
package feature;

/**
 * Takes sync requests for the sync feature; a forced request replaces a pending normal one.
 */
public final class SyncManager {

    private static final SyncManager INSTANCE = new SyncManager();

    private boolean pending;
    private boolean forced;

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public synchronized void requestSync(boolean force) {
        pending = true;
        // Force is sticky: once any request forces, forced stays true even if later requests do
        // not.
        forced = forced || force;
    }
}
