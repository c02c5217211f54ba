/*
 * Shows the lock screen when a privacy screen comes back after being stopped, if a lock setting is
 * on and a password is set.
 */
package com.prisario.gallery.base;

import android.app.Activity;
import android.os.SystemClock;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.LockActivity;

import app.gallery.ops.ImageOperations;
import app.gallery.ops.GallerySettings;

import app.util.AppHolder;

public abstract class BasePrivacyActivity extends BasePreviewActivity {

    private long stopTime;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (GallerySettings.getInstance().isLockImmediately() || GallerySettings.getInstance().isLockWhenLeaveFolder()) {
            long time = SystemClock.elapsedRealtime();
            // Needs a recorded stop and over 500 ms away: stopped at 10,000 ms, a restart at
            // 10,300 doesn't lock but one at 10,600 does, if this or an AlbumImageActivity is on
            // top.
            if (stopTime > 0 && (time - stopTime) > 500) {
                Activity topActivity = AppHolder.getInstance().getCurrentActivity();
                if ((this == topActivity || topActivity.getClass().toString().contains(AlbumImageActivity.class.toString())) && ImageOperations.isPasswordSet()) {
                    LockActivity.start(this);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (GallerySettings.getInstance().isLockImmediately() || GallerySettings.getInstance().isLockWhenLeaveFolder()) {
            // The stop time is recorded only while a lock setting is on.
            stopTime = SystemClock.elapsedRealtime();
        }
    }
}
