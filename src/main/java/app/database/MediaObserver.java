/*
 * Receives content change notifications and turns bursts of them into single
 * MediaSyncManager.quickSync calls on the main thread.
 */
package app.database;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MediaObserver extends ContentObserver {

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            MediaSyncManager.getInstance().quickSync();
            MediaObserver.this.lastChangeTime = System.currentTimeMillis();
        }
    };
    private long lastChangeTime;

    public MediaObserver() {
        super(null);
    }

    // Coalesces change bursts: at most one refresh per 6 seconds, at least 100 ms after the last change
    @Override
    public void onChange(boolean selfChange) {
        if (!selfChange) {
            this.handler.removeMessages(1);
            // Example: if the last sync ran 2 s ago the delay is 4000 ms; if it ran 10 s ago the
            // result is 6000 − 10000, so the 100 ms floor applies.
            this.handler.sendEmptyMessageDelayed(1, Math.max((long) 100, 6000 - (System.currentTimeMillis() - this.lastChangeTime)));
        }
    }
}
