/*
 * A single shared receiver that reacts to a change of the system locale: it clears the cached date
 * texts and posts a refresh event so the lists redraw. Registration is guarded by a flag and uses
 * the application context, so repeated register or unregister calls do nothing.
 */
package com.prisario.gallery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.gallery.ops.DateTimeUtils;
import event.EventBus;
import event.RefreshEvent;
import library.ReceiverUtil;

/**
 * While the main screen lives: when the system language changes, cached date texts are dropped
 * and the lists are redrawn in the new language.
 */
public class LocaleChangeReceiver extends BroadcastReceiver {

    private static final LocaleChangeReceiver INSTANCE = new LocaleChangeReceiver();
    private boolean registered;

    public static LocaleChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        ReceiverUtil.register(context.getApplicationContext(), this, filter, true);
    }

    public void unregister(Context context) {
        if (registered) {
            registered = false;
            context.getApplicationContext().unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The cache must be cleared before the refresh is posted, or the redrawn lists could read
        // date texts still formatted in the old language.
        DateTimeUtils.resetCache();
        EventBus.getInstance().post(RefreshEvent.create(0));
    }
}
