/*
 * Keeps one shared player state in a singleton: the current entity, the playing and visible flags,
 * a copied playlist and a play position. Every read and write of that state holds the instance
 * lock. The listener is called only after the lock is released, so its callback can read the state
 * back without blocking. Methods that change what the screen shows call notifyListener;
 * updateState and setCurrentPosition change state without telling it.
 */
package player;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide video player's state: the entity it is playing, whether it plays, and whether its
 * overlay shows. File operations tell it when an entity changed so it keeps the entity as it now
 * is; the player screen listens for changes.
 */
public final class PlayerController {
    private static final PlayerController INSTANCE = new PlayerController();

    private ImageEntity currentEntity;
    private final Player player = new Player();

    /** The playback state of the player, as a number: 2 while it plays. */
    public static final class Player {
        public static final int STATE_IDLE = 0;
        public static final int STATE_PLAYING = 2;

        public int getState() {
            // Every Player reports the singleton's playing flag rather than any state of its own:
            // 2 while playing, otherwise 0.
            return INSTANCE.isPlaying() ? STATE_PLAYING : STATE_IDLE;
        }
    }

    private boolean playing;
    private boolean visible;
    /**
     * A copy of the caller's list, filled only by setPlaylist; next() walks it.
     */
    private final List<ImageEntity> playlist = new ArrayList<>();
    private int position;
    /**
     * Set and read without the lock; notifyListener reads it once before calling.
     */
    private Listener listener;

    /** Told whenever the entity, the play state or the overlay visibility changes. */
    public interface Listener {
        void onPlayerStateChanged();
    }

    private PlayerController() {
    }

    public static PlayerController getInstance() {
        return INSTANCE;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Hands the player the entity to play, not yet playing. The player shows one video from its
     * beginning, so the list it came from and the start position (callers pass 0) are not kept.
     */
    public void startPlayback(List<ImageEntity> list, ImageEntity entity, int position) {
        synchronized (this) {
            // The playlist and the position are left as they were.
            currentEntity = entity;
            playing = false;
        }
        notifyListener();
    }

    public synchronized ImageEntity getCurrentEntity() {
        return currentEntity;
    }

    /** When the player holds old (same path), it takes updated in its place. */
    public synchronized void updateState(ImageEntity old, ImageEntity updated) {
        // Only a match for the entity now held is swapped, and no listener is told.
        if (currentEntity != null && currentEntity.equals(old)) {
            currentEntity = updated;
        }
    }

    /** The screen that shows the player; null when it goes away. */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Starts playing entity. */
    public void play(ImageEntity entity) {
        synchronized (this) {
            currentEntity = entity;
            // play(null) clears the entity and leaves playing false.
            playing = entity != null;
        }
        notifyListener();
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public void pause() {
        synchronized (this) {
            playing = false;
        }
        notifyListener();
    }

    /** Stops playing; the entity stays as it was. */
    public void stop() {
        // Identical to pause, including the listener call.
        pause();
    }

    public void resume() {
        synchronized (this) {
            // Resuming with no entity keeps playing false.
            playing = currentEntity != null;
        }
        notifyListener();
    }

    public synchronized boolean isVisible() {
        return visible;
    }

    /** Shows or hides the player's overlay. */
    public void setVisible(boolean visible) {
        synchronized (this) {
            this.visible = visible;
        }
        notifyListener();
    }

    /** An entity's data changed (its subtitle, for example); the player reloads it if it holds it. */
    public void notifyImageChanged(ImageEntity entity) {
        synchronized (this) {
            // A change to an entity the player does not hold is ignored and nothing is notified. A
            // match replaces the held object with the one passed in.
            if (currentEntity == null || !currentEntity.equals(entity)) {
                return;
            }
            currentEntity = entity;
        }
        notifyListener();
    }

    /**
     * Hands the player a playlist and the entity of it to play, from position (milliseconds), not
     * yet playing; next() moves along the list.
     */
    public void setPlaylist(List<ImageEntity> list, ImageEntity entity, int position) {
        synchronized (this) {
            playlist.clear();
            // The elements are copied, so later changes to the caller's list do not reach next().
            playlist.addAll(list);
            currentEntity = entity;
            this.position = position;
            playing = false;
        }
        notifyListener();
    }

    /** Plays the video after the current one in the playlist; false (and paused) at its end. */
    public boolean next() {
        boolean moved;
        synchronized (this) {
            // An entity missing from the list gives index 0, which the guards below treat as no
            // move.
            int index = playlist.indexOf(currentEntity) + 1;
            // Photos in the list (a folder's items) are passed over.
            while (index > 0 && index < playlist.size() && !playlist.get(index).isVideo()) {
                index++;
            }
            // Example: with the playlist [video A, photo, video B] and A held, index 1 is a photo,
            // so the index moves to 2 and B plays from 0. With B held the index is 3, past the
            // end, so nothing moves and playback stops.
            moved = index > 0 && index < playlist.size();
            if (moved) {
                currentEntity = playlist.get(index);
                position = 0;
            }
            // Reaching the end clears playing but keeps the last entity.
            playing = moved;
        }
        notifyListener();
        return moved;
    }

    /** The play position in milliseconds, as the player screen last reported it. */
    public synchronized int getCurrentPosition() {
        return position;
    }

    public synchronized void setCurrentPosition(int position) {
        this.position = position;
    }

    private void notifyListener() {
        // Read once into a local, so a listener cleared between the null check and the call cannot
        // cause a null dereference.
        Listener current = listener;
        if (current != null) {
            current.onPlayerStateChanged();
        }
    }
}
