/*
 * Wraps the gallery's media observer with a paused flag so that a screen learns about media
 * changes in one of two ways. While running, each change calls the listener at once; while paused,
 * changes only set a flag, which the screen reads with isChanged after resume() and before its
 * next resume().
 */
package com.prisario.photoeditor.model.observer;

import app.database.MediaObserver;

/**
 * The gallery's media observer as the editor screens use it: it records a change seen while the
 * screen is paused and tells a listener about a change seen while it runs.
 */
public class MediaChangeObserver extends MediaObserver {
    private boolean paused;
    private boolean changed;
    private OnChangeListener listener;

    /** Hears a media change while the screen runs. */
    public interface OnChangeListener {
        void onChange();
    }

    @Override
    public void onChange(boolean selfChange) {
        // The base observer handles every change first, whatever the paused state.
        super.onChange(selfChange);
        // Several changes while paused collapse into one flag, and the listener is not called for
        // them.
        if (paused) {
            changed = true;
        } else if (listener != null) {
            listener.onChange();
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public void pause() {
        paused = true;
    }

    /**
     * Runs again after a pause, keeping a change seen while paused; a resume while already running
     * forgets it, as the screen has dealt with it.
     */
    public void resume() {
        // Trace: pause, change, resume leaves isChanged true; a second resume with no pause in
        // between clears it.
        if (!paused) {
            changed = false;
        }
        paused = false;
    }

    /** Whether a change was seen while paused. */
    public boolean isChanged() {
        return changed;
    }
}
