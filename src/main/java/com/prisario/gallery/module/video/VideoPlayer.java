/*
 * Binds a VideoView to a MyController and a URI, and reports the end of playback or any playback
 * error to the subclass through onExit. pause and resume keep the position across interruptions.
 */
package com.prisario.gallery.module.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.prisario.gallery.module.media.MyController;

/**
 * Plays one video in a VideoView with MyController as its controls. When the video ends or cannot
 * be played, the owner is told to close (onExit).
 */
public abstract class VideoPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private final VideoView videoView;
    private final MyController controller;
    private int position;

    public VideoPlayer(View videoView, Activity activity, Uri uri) {
        // The passed view must be a VideoView; any other view throws ClassCastException here.
        this.videoView = (VideoView) videoView;
        controller = new MyController(activity);
        this.videoView.setMediaController(controller);
        this.videoView.setOnCompletionListener(this);
        this.videoView.setOnErrorListener(this);
        this.videoView.setVideoURI(uri);
    }

    public abstract void onExit();

    @Override
    public void onCompletion(MediaPlayer mp) {
        onExit();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onExit();
        // Returning true marks the error as handled, so the VideoView shows no error dialog and
        // does not also call onCompletion, which leaves a single onExit.
        return true;
    }

    public MyController getController() {
        return controller;
    }

    /** Stops where the video is; resume() goes on from there. */
    public void pause() {
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void resume() {
        // Position 0, as before any pause, starts from wherever the view already stands.
        if (position > 0) {
            videoView.seekTo(position);
        }
        videoView.start();
    }
}
