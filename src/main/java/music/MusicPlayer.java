/*
 * Plays one group's music with a MediaPlayer created when first needed. play opens and prepares
 * the track on first use; setGroup with a new group, or release, drops the player, and the next
 * play opens the track again from the start. A group with no music path plays the bundled default.
 * Starts, pauses, releases of a playing track and track completion are reported to the listener.
 * prepare is synchronous, so the first play blocks the calling thread until the track is ready.
 */
package music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.prisario.gallery.entity.GroupEntity;

import app.util.AppHolder;

/**
 * Plays a story's music: the group's music path, which is a bundled asset ("music/..."), a content
 * URI or a file path. The track is opened on the first play after the group is set.
 */
public class MusicPlayer {
    /** The track every story starts with, bundled in the assets. */
    public static final String DEFAULT_MUSIC = "music/Fun_Day.mp3";

    /** Told when playback starts or stops, and when a track ends on its own. */
    public interface PlaybackListener {
        void onPlayerPaused();

        void onPlayStateChanged(boolean isPlaying);
    }

    private MediaPlayer mediaPlayer;
    private GroupEntity group;
    private PlaybackListener listener;

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /** The next play opens this group's track. */
    public void setGroup(GroupEntity group) {
        // Switching to a different group frees the old track, while setting the same group keeps
        // the player and its position.
        if (this.group != group) {
            release();
        }
        this.group = group;
    }

    public boolean isPlaying() {
        // MediaPlayer.isPlaying throws IllegalStateException in some player states, and that case
        // counts as not playing.
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Plays from where it paused; a track that cannot be opened leaves it silent. */
    public void play() {
        if (mediaPlayer == null) {
            mediaPlayer = open();
            // After a failed open, mediaPlayer stays null, so the next play tries to open the
            // track again.
            if (mediaPlayer == null) {
                return;
            }
        }
        try {
            // start resumes a paused player from its position and restarts a finished track from
            // the beginning.
            mediaPlayer.start();
            notifyState(true);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            notifyState(false);
        }
    }

    /** Frees the track; the next play opens the group's track again. */
    public void release() {
        if (mediaPlayer != null) {
            // Read before release because a released player cannot be queried. Only a track that
            // was playing reports the stop.
            boolean wasPlaying = isPlaying();
            mediaPlayer.release();
            mediaPlayer = null;
            if (wasPlaying) {
                notifyState(false);
            }
        }
    }

    private MediaPlayer open() {
        Context context = AppHolder.getInstance().getContext();
        // A missing group or an empty or null music path uses DEFAULT_MUSIC, so a group with no
        // path set plays "music/Fun_Day.mp3".
        String path = group == null || TextUtils.isEmpty(group.getMusicPath()) ? DEFAULT_MUSIC : group.getMusicPath();
        MediaPlayer player = new MediaPlayer();
        try {
            // Assets are opened through a descriptor with an offset and a length, because a
            // bundled asset is a section of a larger file.
            if (path.startsWith("music/")) {
                try (AssetFileDescriptor descriptor = context.getAssets().openFd(path)) {
                    player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                }
            } else if (path.startsWith("content:") || path.startsWith("file:")) {
                // Content and file URIs are resolved through the context, and any other string is
                // treated as a plain file path.
                player.setDataSource(context, Uri.parse(path));
            } else {
                player.setDataSource(path);
            }
            player.setOnCompletionListener(mp -> {
                // On completion both listener calls run, but the player stays open, so the next
                // play starts the same track again.
                notifyState(false);
                if (listener != null) {
                    listener.onPlayerPaused();
                }
            });
            player.prepare();
            return player;
        } catch (Exception e) {
            e.printStackTrace();
            // Releases the partly set-up player so it keeps no native resources, then reports
            // failure as null.
            player.release();
            return null;
        }
    }

    private void notifyState(boolean playing) {
        if (listener != null) {
            listener.onPlayStateChanged(playing);
        }
    }
}
