/*
 * Blocks the app behind a LockView until the check passes. The activity is the view's callback, so
 * a correct entry ends in onUnlocked, and it listens to LockManager for lockout ticks; the
 * listener is added in initView and removed in onDestroy. Fingerprint listening runs only between
 * onResume and onPause.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.lock.LockView;

import app.gallery.ops.LockManager;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import event.CancelLockEvent;
import event.EventBus;
import security.LockCallback;

/**
 * The lock screen shown over the app when it comes back with a password set: the right password
 * (or fingerprint) closes it; leaving it with back cancels, and the private screens behind it
 * close (CancelLockEvent).
 */
public class LockActivity extends BaseActivity implements LockCallback, LockManager.Listener {

    private LockView lockView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LockActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityLock;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        lockView = findViewById(ViewIds.lockView);
        lockView.setCallback(this);
        LockManager.getInstance().addListener(this);
    }

    @Override
    protected boolean isAutoRequestPermission() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted, so it starts after the view has been attached and laid out.
        lockView.post(lockView::startFingerprint);
    }

    @Override
    protected void onPause() {
        super.onPause();
        lockView.stopFingerprint();
    }

    @Override
    public void onUnlocked() {
        finish();
    }

    /** Lockout ticks: the seconds left are shown; at zero the view takes input again. */
    @Override
    public void setLockDelay(long delay) {
        if (delay > 0) {
            // Rounded up to whole thousands: 1500 gives 2, 1000 gives 1 and 1 gives 1, so the
            // countdown never reads 0 while the lockout lasts.
            lockView.showCountdown((delay + 999) / 1000);
        } else {
            lockView.resetState();
        }
    }

    @Override
    public void onBackPressed() {
        // Posted before super finishes the activity, so the private screens close as the lock
        // screen goes.
        EventBus.getInstance().post(new CancelLockEvent());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        LockManager.getInstance().removeListener(this);
        super.onDestroy();
    }
}
