package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/**
 * Stand-in for the media engine's edit item: one clip of the slideshow, a source path shown for a
 * duration in milliseconds.
 */
public class MediaEditItem implements Serializable {
    private final String path;
    private final long duration;

    public MediaEditItem(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
