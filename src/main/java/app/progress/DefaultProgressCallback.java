/*
 * Connects a task's main-thread progress calls to a dialog activity that this class starts itself.
 * The activity comes up later than the call that starts it, so onStart registers for application
 * lifecycle events, onActivityCreated takes the DialogProgress instance and replays the last
 * progress, and onActivityDestroyed drops it. The finished flag covers a task that ends before the
 * dialog exists: that dialog is finished as soon as it is created. All fields are touched only
 * from main-thread callbacks.
 */
package app.progress;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.file.dialog.DialogProgress;

import app.operation.OperationTask;
import gallery.album.FileProgressView;

/**
 * Shows a file operation task's progress in DialogProgress with the FileProgressView content.
 * Closing the dialog before the last item is done cancels the task.
 */
public class DefaultProgressCallback implements OperationTask.ProgressCallback, Application.ActivityLifecycleCallbacks {
    private OperationTask task;
    private Application application;
    private DialogProgress dialog;
    /**
     * Last reported progress, replayed when a late or recreated dialog appears; 0 until the first
     * item finishes.
     */
    private int progress;
    private int total;
    /**
     * Set once the task ends; after that a newly created dialog is finished at once.
     */
    private boolean finished;

    @Override
    public void onStart(OperationTask task, int total) {
        this.task = task;
        this.total = total;
        Context context = task.getContext();
        // The application, not the given context, is needed to watch every activity, including the
        // dialog started below.
        application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(this);
        // Set before the activity is started, because the dialog is only created after this call.
        DialogProgress.setDelegate(new FileProgressView());
        Intent intent = new Intent(context, DialogProgress.class);
        intent.putExtra(DialogProgress.EXTRA_PARAM, task.getOperationParam());
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A failed start is only logged; the task keeps running, and progress values are then just
        // stored because dialog stays null.
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(OperationTask task, int progress, int total) {
        this.progress = progress;
        this.total = total;
        // Before the dialog exists, the values are only stored, to be replayed in
        // onActivityCreated.
        if (dialog != null) {
            dialog.setProgress(progress, total);
        }
    }

    @Override
    public void onFinish(OperationTask task) {
        finished = true;
        // Skipped when the dialog is already closing, for example because the user dismissed it.
        if (dialog != null && !dialog.isFinishing()) {
            // -1 and -1 close the dialog.
            dialog.setProgress(-1, -1);
        }
        // A dialog that is still on its way is closed when it comes up.
        if (dialog != null) {
            // Clearing the reference means a finished task's callback no longer holds the dialog.
            dialog = null;
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // After the task ends, the next created activity of any kind unregisters this listener,
        // whether or not it is the dialog.
        if (finished) {
            if (activity instanceof DialogProgress) {
                activity.finish();
            }
            application.unregisterActivityLifecycleCallbacks(this);
        } else if (activity instanceof DialogProgress) {
            dialog = (DialogProgress) activity;
            // Progress 0 means no item has finished yet, so nothing is replayed and the dialog
            // keeps its initial state.
            if (progress > 0) {
                dialog.setProgress(progress, total);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked dialog matters; other activities being destroyed are ignored.
        if (activity == dialog) {
            dialog = null;
            // The user closed the dialog while items were left; a rotation only recreates it.
            if (activity.isFinishing() && !finished && progress < total) {
                // Closing the dialog at 2 of 5 cancels the task: the item in progress finishes and
                // the remaining ones are skipped.
                task.cancel();
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
