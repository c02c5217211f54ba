/*
 * Shows a confirmation dialog whose views and window come from a static ScopeAccreditDelegate, and
 * reports the user's choice as the activity result. The delegate must be set through setDelegate
 * before the activity starts; with no delegate or no OperationParam extra it finishes at once with
 * RESULT_CANCELED. Confirm, cancel and back all end through close, so every exit sets a result
 * before finishing.
 */
package com.prisario.file.dialog;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prisario.file.entity.OperationParam;

import delegate.ScopeAccreditDelegate;

/**
 * Dialog-style activity that asks the user to let a file operation reach the files it needs,
 * started with the operation's OperationParam in EXTRA_PARAM. Its content comes from the ScopeAccreditDelegate set with setDelegate; it finishes with RESULT_OK
 * when the user confirms and RESULT_CANCELED otherwise.
 */
public class ActivityScopeAccredit extends Activity {

    public static final String EXTRA_PARAM = "operation_param";

    /**
     * Static, so one delegate serves every instance of the activity and stays in place until
     * setDelegate replaces it.
     */
    private static ScopeAccreditDelegate delegate;

    public static void setDelegate(ScopeAccreditDelegate scopeDelegate) {
        delegate = scopeDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OperationParam param = (OperationParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        if (delegate == null || param == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The delegate styles the window from the views it built, so the content comes first.
        setContentView(delegate.createView(this, () -> close(RESULT_OK), () -> close(RESULT_CANCELED)));
        delegate.setupWindow(this, param);
    }

    private void close(int resultCode) {
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        close(RESULT_CANCELED);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            // The flag is true only for ORIENTATION_LANDSCAPE; portrait and undefined orientations
            // both pass false.
            delegate.onConfigurationChanged(this, newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }
}
