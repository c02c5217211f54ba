/*
 * Singleton linking the gift data source to screens. It creates the source with itself as the
 * source's listener. When the source reports a change, it posts to the main thread and calls each
 * registered DataChangeListener.
 */
package com.prisario.appwall;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.gift.GiftDataSource;
import app.util.MainHandler;
import loader.GiftDataListener;

/**
 * The app wall: owns the gift data source and passes its changes, on the main thread, to the
 * registered listeners.
 */
public final class AppWallManager implements GiftDataListener {
    private static final AppWallManager INSTANCE = new AppWallManager();

    /**
     * Created with this manager as its listener, so every change flows back through onDataChanged
     * below.
     */
    private final GiftDataSource dataSource = new GiftDataSource(this);
    /**
     * Plain list with no locking; registration is checked for duplicates.
     */
    private final List<GiftDataSource.DataChangeListener> listeners = new ArrayList<>();

    private AppWallManager() {
    }

    public static AppWallManager getInstance() {
        return INSTANCE;
    }

    public GiftDataSource getDataSource() {
        return dataSource;
    }

    public int getGiftCount() {
        return dataSource.getGiftCount();
    }

    public void registerListener(GiftDataSource.DataChangeListener listener) {
        // The contains check keeps a listener from being called twice per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(GiftDataSource.DataChangeListener listener) {
        listeners.remove(listener);
    }

    /** Opens the app wall, the screen that lists the gifts. */
    public void openAppWall(Context context) {
        AppWallActivity.start(context);
    }

    @Override
    public void onDataChanged() {
        // The data source may call this from a background thread.
        MainHandler.getInstance().post(() -> {
            // Looping over a copy lets a listener unregister itself during its call without
            // breaking the loop.
            for (GiftDataSource.DataChangeListener listener : new ArrayList<>(listeners)) {
                listener.onDataChanged();
            }
        });
    }

    @Override
    public void onLoadBegin() {
    }

    @Override
    public void onLoadEnd() {
    }
}
