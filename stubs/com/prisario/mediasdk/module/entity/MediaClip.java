package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/**
 * Stand-in for the media engine's audio clip: a sound file and the span of the show it plays in.
 */
public class MediaClip implements Serializable {
    private final String path;
    private TimeRange timeRange;

    public MediaClip(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }
}
