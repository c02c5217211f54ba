/*
 * A single shared receiver that, once registered, starts a new scan of the media table on storage
 * mount, unmount and removal broadcasts and when the media scan finishes. The registered flag
 * makes register and unregister safe to call more than once. Both calls use the application
 * context, so the same context object is used to register and to unregister.
 */
package com.prisario.gallery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import data.MediaScanner;
import library.ReceiverUtil;

/**
 * While the main screen lives: when a storage volume is mounted or removed, or the system's media
 * scan has finished, the app's media table is read again.
 */
public class DataChangeReceiver extends BroadcastReceiver {

    private static final DataChangeReceiver INSTANCE = new DataChangeReceiver();
    /**
     * Guards against registering twice and against unregistering a receiver that was never
     * registered, which would throw IllegalArgumentException.
     */
    private boolean registered;

    public static DataChangeReceiver getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // These media broadcasts carry a file: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("file");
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
        // Every matching action leads to the same full scan; the intent is not inspected.
        MediaScanner.getInstance().scan();
    }
}
