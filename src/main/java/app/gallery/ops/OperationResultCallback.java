/*
 * Shared task result for moveToPrivacy: the listener gets true when any item succeeded, followed
 * by the recover-success toast and sort event 10, or the recover-failed toast when nothing did.
 */
package app.gallery.ops;

import java.util.List;

import app.resources.StringIds;

import com.prisario.gallery.base.BaseActivity;

import event.EventBus;
import event.SortEventFactory;

import app.operation.OperationItem;
import app.operation.OperationTask;

import util.ToastUtil;

/**
 * Holds the listener, which may be null, and the activity used for toasts.
 */
class OperationResultCallback extends OperationTask.ResultCallback {
    final ImageOperations.FinishListener finishListener;
    final BaseActivity activity;

    OperationResultCallback(ImageOperations.FinishListener finishListener, BaseActivity activity) {
        this.finishListener = finishListener;
        this.activity = activity;
    }

    @Override
    public void onComplete(List<OperationItem> operationItems, int doneCount) {
        if (finishListener != null) {
            finishListener.onFinish(doneCount > 0);
        }
        if (doneCount > 0) {
            ToastUtil.show(activity, StringIds.recoverSuccess);
            EventBus.getDefault().post(SortEventFactory.create(10));
        } else {
            ToastUtil.show(activity, StringIds.recoverFailed);
        }
    }
}
