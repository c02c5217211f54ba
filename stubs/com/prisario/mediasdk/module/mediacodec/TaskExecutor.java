package com.prisario.mediasdk.module.mediacodec;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the media engine's task runner: runs one command task at a time on a worker
 * thread and reports progress and the outcome on the main thread.
 */
public final class TaskExecutor {

    public interface TaskListener {
        void onProgress(int progress, int total);

        void onSuccess();

        void onFailed();
    }

    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CommandTask current;

    public static TaskExecutor getInstance() {
        return instance;
    }

    /** Cancels the running task; its listener hears of failure. */
    public synchronized void cancel() {
        if (current != null) {
            current.cancelled = true;
            current = null;
        }
    }

    public synchronized void execute(CommandTask task, int total, TaskListener listener) {
        current = task;
        executor.execute(() -> {
            boolean done = task.run();
            handler.post(() -> {
                if (done) {
                    listener.onProgress(total, total);
                    listener.onSuccess();
                } else {
                    listener.onFailed();
                }
            });
        });
    }
}
