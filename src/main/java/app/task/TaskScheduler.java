/*
 * Holds one worker thread named file-operations that takes submitted tasks from the executor's
 * queue one by one.
 */
package app.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.operation.OperationTask;

/**
 * Runs file operation tasks one at a time, in the order they were submitted, on one background
 * thread, so two tasks never work on the same files at once.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    /**
     * A daemon thread, so the worker never keeps the process alive on its own.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "file-operations");
        thread.setDaemon(true);
        return thread;
    });

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    /** Queues the task; the future completes when its items are done. */
    public Future<?> submit(OperationTask task) {
        // Cancelling this future before the task starts removes it from the queue; once the task
        // is running, its loop only stops through OperationTask.cancel.
        return executor.submit(task);
    }
}
