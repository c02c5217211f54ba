/*
 * Process-wide singleton holding a single readiness flag.
 */
package feature;

/**
 * Whether the sync feature is set up. Nothing in the app sets it up, so it stays not ready.
 */
public final class SyncState {

    private static final SyncState INSTANCE = new SyncState();

    /**
     * Volatile, so a write on any thread is seen by isReady on every other thread.
     */
    private volatile boolean ready;

    private SyncState() {
    }

    public static SyncState getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return ready;
    }
}
