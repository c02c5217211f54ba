/*
 * A singleton that starts a full or quick sync on MediaSyncManager and, once the returned Future
 * finishes, posts a type-0 RefreshEvent. The wait runs on the background executor, so callers
 * never block.
 */
package data;

import app.database.MediaSyncManager;
import event.EventBus;
import event.RefreshEvent;
import executor.BackgroundExecutor;

/**
 * Brings the app's media table in line with the device's media store, then asks the screens to
 * reload their image lists.
 */
public final class MediaScanner {

    private static final MediaScanner INSTANCE = new MediaScanner();

    private MediaScanner() {
    }

    public static MediaScanner getInstance() {
        return INSTANCE;
    }

    /** Re-reads every media-store row. */
    public void scan() {
        notifyWhenDone(MediaSyncManager.getInstance().fullSync());
    }

    /** Adds only the rows not held yet, and drops the ones gone. */
    public void refresh() {
        notifyWhenDone(MediaSyncManager.getInstance().quickSync());
    }

    private void notifyWhenDone(java.util.concurrent.Future<?> sync) {
        BackgroundExecutor.getExecutor().execute(() -> {
            try {
                // Blocks this executor thread until the sync ends; any failure is swallowed, so
                // the refresh is posted either way.
                sync.get();
            } catch (Exception ignored) {
            }
            EventBus.getInstance().post(RefreshEvent.create(0));
        });
    }
}
