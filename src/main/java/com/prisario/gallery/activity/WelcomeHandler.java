/*
 * Main-thread handler for the welcome screen: message 0, posted by enterApp, waits on
 * StartupHelper.runWhenReady and then opens MainActivity through WelcomeActivity's static bridge.
 */
package com.prisario.gallery.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import gallery.album.StartupHelper;

class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            StartupHelper.runWhenReady(activity, () -> WelcomeActivity.openMainActivity(activity));
        }
    }
}
