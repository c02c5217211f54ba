/*
 * Runs a list of file operation items in order on whichever thread calls run, and reports to
 * optional listeners. The setters configure the task; run reads those fields without locks, so
 * they are expected to be set before the task is submitted. For each item the force flag is copied
 * onto it, onPrepare and onResult wrap its execute, and the item is counted as done or passed to
 * the fail listener. Start, progress, finish and result calls are all posted through one
 * main-thread Handler, so they arrive in order. Only the cancelled flag is written from another
 * thread.
 */
package app.operation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.prisario.file.entity.OperationParam;

import java.util.List;

import app.operation.callback.OperationCallback;

/**
 * A batch of file operation items run one after another on the task scheduler's thread. Each
 * item goes through the operation callback's onPrepare, its own file work and onResult; progress
 * and the final result are reported on the main thread.
 */
public class OperationTask implements Runnable {

    /** Shows the task's progress; all calls come on the main thread. */
    public interface ProgressCallback {
        /**
         * Posted once before any item runs, with total equal to items.size(), which may be 0.
         */
        void onStart(OperationTask task, int total);

        /**
         * progress counts handled items, failed or not; with 3 items the calls are 1/3, 2/3, 3/3
         * unless the task is cancelled first.
         */
        void onProgress(OperationTask task, int progress, int total);

        /**
         * Posted after the loop ends, whether every item ran or the task was cancelled, and always
         * just before the result callback.
         */
        void onFinish(OperationTask task);
    }

    /**
     * Called on the worker thread, not the main thread, right after a failed item's onResult.
     */
    public interface ItemFailListener {
        void onItemFail(OperationItem operationItem);
    }

    /**
     * Called on the thread that calls cancel, at most once per task.
     */
    public interface CancelListener {
        void onCancel();
    }

    /** Gets the task's items and how many of them succeeded, on the main thread. */
    public abstract static class ResultCallback {
        /**
         * doneCount counts items whose execute returned true; operationItems is the whole list,
         * including items skipped after a cancel.
         */
        public abstract void onComplete(List<OperationItem> operationItems, int doneCount);
    }

    private final Context context;
    private final List<OperationItem> items;
    /**
     * Bound to the main looper, so posted callbacks run on the main thread in the order they were
     * posted, whatever thread runs run.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ProgressCallback progressCallback;
    private OperationCallback operationCallback;
    private ResultCallback resultCallback;
    private ItemFailListener itemFailListener;
    private CancelListener cancelListener;
    /**
     * -1 means not set; getOperationParam then derives the type from the first item.
     */
    private int operationType = -1;
    private boolean optionChecked;
    private boolean force;
    /**
     * Volatile so that a cancel from the main thread is seen by the loop on the worker thread
     * before its next item.
     */
    private volatile boolean cancelled;

    public OperationTask(Context context, List<OperationItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns this for chaining; the other setters return nothing.
     */
    public OperationTask setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
        return this;
    }

    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void setItemFailListener(ItemFailListener itemFailListener) {
        this.itemFailListener = itemFailListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /** The operation's kind, one of the OperationParam types; by default taken from the items. */
    public void setOperationParam(int operationType) {
        this.operationType = operationType;
    }

    /** Whether the progress dialog is shown over a full-screen page. */
    public void setOptionChecked(boolean optionChecked) {
        this.optionChecked = optionChecked;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public Context getContext() {
        return context;
    }

    public OperationParam getOperationParam() {
        // Builds a new param on every call; with no setOperationParam call and a MoveItem first in
        // the list, the type is TYPE_MOVE.
        return new OperationParam(operationType != -1 ? operationType : typeOfItems(), optionChecked);
    }

    /** Stops the task before its next item; the cancel listener is told at once. */
    public void cancel() {
        // A repeated call does nothing and does not tell the listener again.
        if (!cancelled) {
            cancelled = true;
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        }
    }

    @Override
    public void run() {
        int total = items.size();
        if (progressCallback != null) {
            mainHandler.post(() -> progressCallback.onStart(this, total));
        }
        int doneCount = 0;
        // Cancellation is checked only between items; an item that is already executing runs to
        // completion.
        for (int i = 0; i < total && !cancelled; i++) {
            OperationItem item = items.get(i);
            // Every item gets the task's force flag, replacing whatever it had.
            item.setForce(force);
            if (operationCallback != null) {
                operationCallback.onPrepare(context, item);
            }
            boolean suc;
            // A RuntimeException from execute counts as a failure, so one bad item doesn't stop
            // the rest, and onResult still runs for it.
            try {
                suc = item.execute(context);
            } catch (RuntimeException e) {
                suc = false;
            }
            if (operationCallback != null) {
                operationCallback.onResult(context, item, suc);
            }
            if (suc) {
                doneCount++;
            } else if (itemFailListener != null) {
                itemFailListener.onItemFail(item);
            }
            if (progressCallback != null) {
                // Copied into a final local because the lambda cannot capture the changing loop
                // variable i.
                int progress = i + 1;
                mainHandler.post(() -> progressCallback.onProgress(this, progress, total));
            }
        }
        // doneCount changes in the loop, so the lambda captures a final copy.
        int done = doneCount;
        // Posted even when the task was cancelled or the list is empty, so listeners always hear
        // the end.
        mainHandler.post(() -> {
            if (progressCallback != null) {
                progressCallback.onFinish(this);
            }
            if (resultCallback != null) {
                resultCallback.onComplete(items, done);
            }
        });
    }

    /**
     * Only the first item is looked at; a RenameDirItem gives TYPE_MOVE because it is a MoveItem,
     * and an empty list or any other kind gives TYPE_DELETE.
     */
    private int typeOfItems() {
        OperationItem first = items.isEmpty() ? null : items.get(0);
        if (first instanceof CopyItem) {
            return OperationParam.TYPE_COPY;
        } else if (first instanceof MoveItem) {
            return OperationParam.TYPE_MOVE;
        } else if (first instanceof PrivacyItem) {
            return OperationParam.TYPE_HIDE;
        }
        return OperationParam.TYPE_DELETE;
    }
}
