/*
 * Hosts a progress dialog whose window, views and layout switching belong to a static
 * ProgressDialogDelegate, which must be set through setDelegate beforehand. onCreate styles the
 * window first, then builds the content with two callbacks, cancel and plain finish, and shows the
 * content layout. While the operation runs it calls setProgress for each step and showDone at the
 * end, and the delegate decides when the dialog closes.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prisario.file.entity.OperationParam;

import delegate.ProgressDialogDelegate;

/**
 * Dialog-style activity that shows the progress of a file operation, started with the operation's
 * OperationParam in EXTRA_PARAM. Its content comes from the ProgressDialogDelegate set with
 * setDelegate; the operation reports through setProgress and showDone. Cancel finishes with
 * RESULT_CANCELED.
 */
public class DialogProgress extends Activity {

    public static final String EXTRA_PARAM = "operation_param";

    private static ProgressDialogDelegate delegate;

    public static void setDelegate(ProgressDialogDelegate progressDelegate) {
        delegate = progressDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OperationParam param = (OperationParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        // Without a delegate or parameter it finishes without setting a result, so the caller sees
        // the default RESULT_CANCELED.
        if (delegate == null || param == null) {
            finish();
            return;
        }
        delegate.setupWindow(this, param);
        setContentView(delegate.createView(this, param, this::cancel, this::finish));
        delegate.showContentLayout();
    }

    /**
     * progress of maxProgress items are done; the delegate finishes the dialog at the end.
     */
    public void setProgress(int progress, int maxProgress) {
        // Updates that arrive after finish has begun are dropped, so the delegate never redraws a
        // closing dialog.
        if (delegate != null && !isFinishing()) {
            delegate.onProgressChanged(this, progress, maxProgress);
        }
    }

    public void showDone() {
        if (delegate != null) {
            delegate.showDoneLayout();
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onConfigurationChanged(this, newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }
}
