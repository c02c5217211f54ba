/*
 * Two process-wide executors share one daemon thread factory. One is a cached pool that grows with
 * demand for parallel work. The other is a single-thread executor whose tasks run one at a time in
 * submission order.
 */
package executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background threads: a shared pool for loads and database writes, and one single
 * thread for work that must run in order.
 */
public final class BackgroundExecutor {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private static final ThreadFactory FACTORY = runnable -> {
        // One counter numbers threads across both executors, giving names such as background-1 and
        // background-2.
        Thread thread = new Thread(runnable, "background-" + COUNT.incrementAndGet());
        // Daemon threads do not keep the JVM alive, so queued work can be lost when the process
        // ends.
        thread.setDaemon(true);
        return thread;
    };

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(FACTORY);
    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor(FACTORY);

    private BackgroundExecutor() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static ExecutorService getSingleThreadExecutor() {
        return SINGLE;
    }
}
