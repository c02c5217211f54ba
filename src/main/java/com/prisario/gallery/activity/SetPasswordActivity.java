/*
 * Hosts a LockView that sets up, changes or re-verifies the app lock. The flow is picked from one
 * of four boolean intent extras, and each static start helper sets exactly one of them. A plain
 * start or a reset goes straight to entering a new lock. The change, set-other and security flows
 * first need the user to unlock, which LockManager reports through onUnlocked and which a
 * fingerprint success event also triggers. After that, change and set-other carry on in the same
 * view, while security hands off to SetSecurityActivity and closes; onPasswordSet ends every other
 * flow.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.lock.LockView;
import com.lb.library.AndroidUtil;

import org.greenrobot.eventbus.Subscribe;

import security.LockCallback;

import event.CancelLockEvent;
import event.EventBus;
import events.FingerprintErrorEvent;
import events.FingerprintSuccessEvent;
import event.LockPrivateEvent;
import events.PasswordResetEvent;

import util.ScreenUtils;
import util.ToastUtil;

import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.LockManager;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

public class SetPasswordActivity extends BaseActivity implements LockCallback, LockManager.Listener {

    private CustomToolbarLayout toolbar;
    private LockView lockView;
    private boolean isReset;
    private boolean isChange;
    private boolean isSetOther;
    private boolean isSecurity;

    /**
     * Request code 3 marks the change flow in the caller's onActivityResult; the other helpers use
     * 0 for a plain start, 1 for security, 2 for reset and 4 for set-other.
     */
    public static void startChange(BaseActivity activity) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra("is_change", true);
        activity.startActivityForResult(intent, 3);
    }

    /**
     * Security mode takes precedence over the other flags. Otherwise lock style 1 titles a reset
     * as resetting the lock rather than the password, while change gets the same title in both
     * styles. With no flag set the id keeps its setPassword default.
     */
    private void updateTitle() {
        int id = StringIds.setPassword;
        if (isSecurity) {
            id = ImageOperations.isSecurityQuestionSet() ? StringIds.resetSecurityQuestion : StringIds.setSecurityQuestion;
        } else if (GallerySettings.getInstance().getLockStyle() == 1) {
            if (isReset) {
                id = StringIds.resetLock;
            } else if (isChange) {
                id = StringIds.changePassword;
            }
        } else if (isReset) {
            id = StringIds.resetPassword;
        } else if (isChange) {
            id = StringIds.changePassword;
        }
        toolbar.setTitle(getString(id));
    }

    public static void startSecurity(BaseActivity activity) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra("is_security", true);
        activity.startActivityForResult(intent, 1);
    }

    public static void startReset(BaseActivity activity) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra("is_reset", true);
        activity.startActivityForResult(intent, 2);
    }

    public static void startSetOther(BaseActivity activity) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        intent.putExtra("is_set_other", true);
        activity.startActivityForResult(intent, 4);
    }

    public static void start(BaseActivity activity) {
        activity.startActivityForResult(new Intent(activity, SetPasswordActivity.class), 0);
    }

    @Override
    public void setLockDelay(long delay) {
        try {
            // A zero or negative delay ends any countdown by resetting the view.
            if (lockView != null && delay > 0) {
                // (delay + 999) / 1000 converts milliseconds to seconds rounding up: 1500 gives 2,
                // 1000 gives 1 and 1 gives 1, so no countdown shows 0 while a delay remains.
                lockView.showCountdown((delay + 999) / 1000);
            } else if (lockView != null) {
                lockView.resetState();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // With none of these flags set, the activity runs the first-time setup flow.
        isReset = getIntent().getBooleanExtra("is_reset", false);
        isChange = getIntent().getBooleanExtra("is_change", false);
        isSetOther = getIntent().getBooleanExtra("is_set_other", false);
        isSecurity = getIntent().getBooleanExtra("is_security", false);
        toolbar = (CustomToolbarLayout) findViewById(ViewIds.toolbar);
        toolbar.setup(this, StringIds.setPassword);
        updateTitle();
        lockView = findViewById(ViewIds.lockView);
        lockView.setCallback(this);
        // Reset skips verification and opens new-lock entry directly; the verifying flows show the
        // view's forgot mode and wait for onUnlocked.
        if (isReset) {
            lockView.enableSettingsMode();
        } else if (isChange || isSetOther || isSecurity) {
            lockView.showForgotMode();
        }
        // Only the flows that verify first listen to LockManager. onUnlocked unregisters once
        // verification passes.
        if (isChange || isSetOther || isSecurity) {
            LockManager.getInstance().addListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activitySetPassword;
    }

    @Override
    public void onUnlocked() {
        // Unregistering first keeps a later LockManager unlock from running this step again,
        // because a fingerprint success also calls this method.
        LockManager.getInstance().removeListener(this);
        if (isChange) {
            lockView.enableSettingsMode();
        } else if (isSetOther) {
            lockView.switchMode();
        } else if (isSecurity) {
            if (ImageOperations.isSecurityQuestionSet()) {
                SetSecurityActivity.startReset(this);
            } else {
                startActivityForResult(new Intent(this, SetSecurityActivity.class), 0);
            }
            setResult(RESULT_OK);
            finish();
        }
        invalidateOptionsMenu();
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // This also covers leaving before verification, when onUnlocked never unregistered.
        LockManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Stopping the fingerprint here covers every exit path, including the cancel and
        // password-reset events that only call finish.
        if (lockView != null) {
            lockView.stopFingerprint();
        }
        super.finish();
    }

    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return true;
    }

    @Subscribe
    public void onFingerprintError(FingerprintErrorEvent event) {
        if (lockView != null) {
            lockView.tintIconError();
        }
    }

    @Subscribe
    public void onFingerprintSuccess(FingerprintSuccessEvent event) {
        onUnlocked();
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        showLockIfNeeded();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (lockView != null) {
            lockView.toggleMode();
        }
        invalidateOptionsMenu();
        return true;
    }

    @Subscribe
    public void onPasswordReset(PasswordResetEvent event) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is rebuilt on each resume to follow the current navigation-bar state. In
        // every mode except reset, the fingerprint prompt is posted to run after that layout
        // pass.
        if (lockView != null) {
            lockView.rebuildLayout(ScreenUtils.hasNavigationBar(this));
            if (!isReset) {
                lockView.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                lockView.startFingerprint();
                            }
                        });
            }
        }
    }

    @Override
    public void releaseLock() {
        lockView.resetState();
        LockManager.getInstance().reset();
    }

    @Override
    public void onPasswordSet() {
        // Only the change flow says the password was changed; every other flow says it was set.
        if (isChange) {
            ToastUtil.show(this, StringIds.passwordChanged);
        } else {
            ToastUtil.show(this, StringIds.passwordSet);
        }
        // Flows started from an existing lock reset LockManager and return RESULT_OK. Otherwise
        // the flow moves on to SetSecurityActivity and sets no result, so the caller gets
        // Android's default canceled result.
        if (isReset || isChange || isSetOther) {
            LockManager.getInstance().reset();
            setResult(RESULT_OK);
        } else {
            AndroidUtil.start(this, SetSecurityActivity.class);
        }
        // Subscribers to PasswordResetEvent, including this class, finish when it arrives; the
        // direct finish call below closes this instance either way.
        EventBus.getInstance().post(PasswordResetEvent.obtain());
        finish();
    }

}
