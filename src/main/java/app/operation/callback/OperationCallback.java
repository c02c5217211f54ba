/*
 * OperationTask calls both hooks on its worker thread for every item it runs, even one whose
 * execute threw, and onResult always follows onPrepare for the same item.
 */
package app.operation.callback;

import android.content.Context;

import app.operation.OperationItem;

/**
 * Per-item hooks of a file operation task: onPrepare before the item's file work, onResult after
 * it with whether it succeeded.
 */
public interface OperationCallback {
    void onPrepare(Context context, OperationItem operationItem);

    void onResult(Context context, OperationItem operationItem, boolean suc);
}
