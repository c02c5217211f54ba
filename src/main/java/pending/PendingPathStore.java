/*
 * Holds one path shared across the app; a later set replaces it, and reading never clears it.
 */
package pending;

/**
 * The path of a file that is about to appear (for example an edited copy being saved), so the
 * preview can jump to it once it is inserted.
 */
public final class PendingPathStore {

    private static final PendingPathStore INSTANCE = new PendingPathStore();

    /**
     * Volatile, so a path set on one thread is seen by reads on another.
     */
    private volatile String pendingPath;

    private PendingPathStore() {
    }

    public static PendingPathStore getInstance() {
        return INSTANCE;
    }

    public String getPendingPath() {
        return pendingPath;
    }

    public void setPendingPath(String path) {
        this.pendingPath = path;
    }
}
