/*
 * Keeps one process-wide instance whose start records, under a lock, that it has run; start only
 * sets that flag and launches nothing.
 */
package app.gallery.ops;

/**
 * The app's background work that starts with the process; started once, later calls are
 * ignored. No such work is defined yet.
 */
public final class BackgroundTasks {

    private static final BackgroundTasks INSTANCE = new BackgroundTasks();

    private boolean started;

    private BackgroundTasks() {
    }

    public static BackgroundTasks getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        started = true;
    }
}
