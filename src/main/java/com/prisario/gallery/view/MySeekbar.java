/*
 * SeekBar that is its own change listener: setDuration and updateProgress set the range and
 * position from code, and only touch-driven changes reach the SeekListener.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar over a play time in ms: the player moves it, and a drag by the user is told to the
 * SeekListener.
 */
public class MySeekbar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Gets the position the user moved to, in the same units as setDuration.
     */
    public interface SeekListener {
        void onSeek(int time);
    }

    private SeekListener seekListener;

    public MySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later setOnSeekBarChangeListener call would replace this registration, and the
        // SeekListener would then stop hearing drags.
        setOnSeekBarChangeListener(this);
    }

    public void setDuration(long duration) {
        setMax((int) duration);
    }

    public void updateProgress(int time) {
        setProgress(time);
    }

    public void setOnSeekListener(SeekListener listener) {
        seekListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is false for updateProgress's setProgress, so the player's own position updates
        // don't come back as seeks.
        if (fromUser && seekListener != null) {
            seekListener.onSeek(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
