/*
 * Cancel and finish flags shared by the thread that owns a task and the thread running it. Both
 * are one-way, since nothing clears them.
 */
package app.util;

/**
 * Shared state of one background task: the caller may cancel it, the task marks it finished.
 */
public class TaskState {
    /**
     * volatile makes a write on one thread visible to reads on another without locking.
     */
    private volatile boolean cancelled;
    private volatile boolean finished;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setFinished() {
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
