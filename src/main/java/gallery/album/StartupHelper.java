/*
 * Static start-up steps sharing two fields. init keeps the application context and starts the
 * billing and app-wall listeners. initData starts the album load on the shared pool and keeps its
 * Future. runWhenReady uses that Future to hold an action until the load ends, so initData must
 * run first for the wait to take effect; otherwise the action runs at once.
 */
package gallery.album;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.prisario.appwall.AppWallManager;
import com.prisario.gallery.receiver.NetStateChangeReceiver;

import java.util.concurrent.Future;

import app.gift.InstalledAppListener;
import app.util.AppHolder;
import executor.BackgroundExecutor;

/**
 * Start-up steps of the app process; init runs from the application's start, the rest from the
 * splash screen.
 */
public final class StartupHelper {

    private static Context appContext;
    /**
     * Volatile, so the Future written by initData is seen by whatever thread calls runWhenReady.
     */
    private static volatile Future<?> dataLoad;

    private StartupHelper() {
    }

    /**
     * Follows the purchase state, and turns the app wall on: its local list loads now, and the
     * first screen that starts asks the server for a newer one (InstalledAppListener).
     */
    public static void init(Application application) {
        appContext = application.getApplicationContext();
        SubscriptionState.listen();
        AppWallManager.getInstance().getDataSource().setEnabled(true);
        AppHolder.getInstance().addStateListener(InstalledAppListener.INSTANCE);
    }

    /** Loads the private store's album list in the background; runWhenReady waits for it. */
    public static void initData(Context context) {
        dataLoad = BackgroundExecutor.getExecutor().submit(() -> {
            // The loaded albums go into AlbumListHelper's static field, where later screens pick
            // them up.
            AlbumListHelper.tempGroups = AlbumListHelper.loadAlbums();
        });
    }

    /** Starts the process-wide network-state receiver. */
    public static void initServices(Context context) {
        NetStateChangeReceiver.register(context.getApplicationContext());
    }

    /**
     * Runs action on the UI thread once initData's load has finished, unless the activity has
     * finished meanwhile.
     */
    public static void runWhenReady(Activity activity, Runnable action) {
        // Reads the volatile once, so the check and the wait use the same Future.
        Future<?> load = dataLoad;
        // Null means initData never ran; in that case, as for a finished load, the action runs
        // synchronously on the caller's thread.
        if (load == null || load.isDone()) {
            if (!activity.isFinishing()) {
                action.run();
            }
            return;
        }
        // Waits on a pool thread rather than the UI thread, so the screen stays responsive while
        // loading.
        BackgroundExecutor.getExecutor().execute(() -> {
            try {
                // A failed or cancelled load still lets the action run; its error is dropped.
                load.get();
            } catch (Exception ignored) {
            }
            activity.runOnUiThread(() -> {
                // The check is repeated because the activity may have finished during the wait.
                if (!activity.isFinishing()) {
                    action.run();
                }
            });
        });
    }
}
