/*
 * A singleton ContentObserver registered on the image and video media-store URIs, descendants
 * included, with its callbacks delivered through a main-looper Handler. Each onChange cancels the
 * pending refresh and posts it again one second later, so a burst of changes yields one
 * MediaScanner.refresh() a second after the last change. The registered flag pairs register with
 * unregister, so repeated calls do nothing.
 */
package database;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import data.MediaScanner;

/**
 * Watches the device's media store while the main screen lives: a change (a photo taken, a file
 * deleted by another app) brings the app's media table up to date, at most once a second.
 */
public final class MediaStoreObserver extends ContentObserver {

    private static final long DELAY = 1000;
    private static final MediaStoreObserver INSTANCE = new MediaStoreObserver();

    private final Handler handler;
    /**
     * Kept as one field so that removeCallbacks finds and cancels the exact Runnable posted
     * earlier; a new lambda on each call would not match.
     */
    private final Runnable refresh = () -> MediaScanner.getInstance().refresh();
    private boolean registered;

    private MediaStoreObserver() {
        this(new Handler(Looper.getMainLooper()));
    }

    private MediaStoreObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    public static MediaStoreObserver getInstance() {
        return INSTANCE;
    }

    public void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, this);
    }

    public void unregister(Context context) {
        if (!registered) {
            return;
        }
        registered = false;
        // Drops a refresh still waiting in the handler, so none runs after unregistering.
        handler.removeCallbacks(refresh);
        context.getContentResolver().unregisterContentObserver(this);
    }

    /** Re-reads the whole media store now (for example after access was granted). */
    public void reload() {
        // Cancels a pending quick refresh, since the full scan started below covers it.
        handler.removeCallbacks(refresh);
        MediaScanner.getInstance().scan();
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, DELAY);
    }
}
