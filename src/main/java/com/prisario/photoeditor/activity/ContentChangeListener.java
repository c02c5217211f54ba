/*
 * MediaChangeObserver calls this when the media store changes, and it posts the picker's
 * refreshData to the UI thread. Whichever thread reports the change, the reload runs where views
 * may be touched.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.model.observer.MediaChangeObserver;

/**
 * Reloads the picker's albums and photos when the media store changes while it shows.
 */
class ContentChangeListener implements MediaChangeObserver.OnChangeListener {
    private final PictureSelectActivity activity;

    ContentChangeListener(PictureSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange() {
        activity.runOnUiThread(activity::refreshData);
    }
}
