/*
 * Wraps a MediaPlayer to play a clip between startTime and endTime. play seeks to the start, a
 * main-thread handler polls the position every 100 ms and pauses once it reaches the end, and
 * every state or range change is reported to the listener. The file is prepared synchronously in
 * the constructor, and release ends the player for good.
 */
package com.prisario.gallery.module.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays a music file between a start and an end time (ms) for trimming: playback starts at the
 * start and stops at the end, and the listener hears of the state, the position and the range.
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener {

    public interface PlayerListener {
        void onPlayStateChanged(boolean isPlaying);

        void onProgressChanged(int progress);

        void onPlayRangeChanged(int start, int end);
    }

    private static final long PROGRESS_MS = 100;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progress = this::updateProgress;
    private PlayerListener listener;
    private int duration;
    private int startTime;
    private int endTime;
    /**
     * False when the file could not be opened, and again after release. The position, state and
     * play calls check it before touching the player.
     */
    private boolean prepared;

    /** Opens the file with its whole length as the range; play says whether it starts at once. */
    public MusicPlayer(String path, boolean play) {
        try {
            mediaPlayer.setDataSource(path);
            // prepare() is synchronous, so the constructor returns only once the file is ready or
            // has failed.
            mediaPlayer.prepare();
            prepared = true;
            duration = mediaPlayer.getDuration();
        } catch (IOException | RuntimeException e) {
            // An unreadable file gives duration 0, so the range becomes 0 to 0 and play returns at
            // once.
            duration = 0;
        }
        endTime = duration;
        mediaPlayer.setOnCompletionListener(this);
        if (play) {
            play();
        }
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public int getDuration() {
        return duration;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setStartTime(int startTime) {
        // The value is clamped to 0..duration: on a 30000 ms track, 40000 becomes 30000 and -5
        // becomes 0. It is not compared with endTime; a start past the end makes the first
        // progress tick pause immediately.
        this.startTime = Math.max(0, Math.min(startTime, duration));
        rangeChanged();
    }

    public void setEndTime(int endTime) {
        this.endTime = Math.max(0, Math.min(endTime, duration));
        rangeChanged();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /** Plays the range from its start. */
    public void play() {
        if (!prepared) {
            return;
        }
        mediaPlayer.seekTo(startTime);
        mediaPlayer.start();
        // Removing any pending tick first keeps a single polling loop even when play is called
        // while already playing.
        handler.removeCallbacks(progress);
        handler.postDelayed(progress, PROGRESS_MS);
        stateChanged();
    }

    public void pause() {
        // The player is paused only if it is playing, but the tick is always cancelled and the
        // listener always told, so the completion and end checks can both call this.
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        handler.removeCallbacks(progress);
        stateChanged();
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void release() {
        handler.removeCallbacks(progress);
        // The listener is dropped so nothing is reported after release, and prepared=false makes
        // later play and position calls return early.
        listener = null;
        mediaPlayer.release();
        prepared = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reaching the end of the file before endTime also ends in pause, which reports the
        // stopped state.
        pause();
    }

    private void updateProgress() {
        int position = getCurrentPosition();
        // This is the end check. With endTime 15000, a tick that reads 15020 pauses and reports no
        // progress; up to 100 ms can pass beyond the end before it is seen.
        if (position >= endTime) {
            pause();
            return;
        }
        if (listener != null) {
            listener.onProgressChanged(position);
        }
        // The tick reschedules itself. The loop stops only when the end check fires or when pause
        // or release removes the callback.
        handler.postDelayed(progress, PROGRESS_MS);
    }

    private void stateChanged() {
        if (listener != null) {
            listener.onPlayStateChanged(isPlaying());
        }
    }

    private void rangeChanged() {
        if (listener != null) {
            listener.onPlayRangeChanged(startTime, endTime);
        }
    }
}
