/*
 * Runs a callback on a background executor at most once per burst of requests. postDelayedRun
 * replaces any earlier message with one due 500 ms later on the creating thread's Looper. When
 * that message fires, a new WorkTask starts, unless the previous one is still running; in that
 * case the request is only marked pending. consumePending turns that flag into one more delayed
 * run.
 */
package gallery.album;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import executor.BackgroundExecutor;

public class DelayedTask {
    private final DelayedCallback callback;
    private WorkTask task;
    private boolean pending;
    private final Handler handler;

    public DelayedTask(DelayedCallback callback) {
        this.callback = callback;
        // The handler binds to the looper of the thread that builds this object, so that thread
        // must have a Looper; scheduleTask always runs on that thread.
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                scheduleTask();
            }
        };
    }

    private void scheduleTask() {
        // State 2 means the last run finished. A task still at state 0 (queued but not started)
        // matches neither branch, so the request is dropped rather than marked pending.
        if (this.task == null || this.task.state == 2) {
            this.task = new WorkTask();
            BackgroundExecutor.getExecutor().execute(this.task);
            return;
        }
        if (this.task.getState() == 1) {
            this.pending = true;
        }
    }

    public boolean consumePending() {
        if (this.pending) {
            postDelayedRun();
            this.pending = false;
            return true;
        }
        return false;
    }

    public void postDelayedRun() {
        if (this.handler != null) {
            // Removing message 0 first means only the latest call's 500 ms timer survives; for
            // example, three calls 100 ms apart give one run, 500 ms after the third call.
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    public class WorkTask implements Runnable {
        private int state = 0;

        public int getState() {
            return this.state;
        }

        @Override
        public void run() {
            // The state goes from 0 to 1 while the callback runs and to 2 after it returns; if
            // onExecute throws, the state stays at 1, so later requests only set pending.
            this.state = 1;
            DelayedTask.this.callback.onExecute();
            this.state = 2;
        }
    }

    public interface DelayedCallback {
        void onExecute();
    }
}
