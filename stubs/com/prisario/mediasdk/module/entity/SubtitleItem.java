package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/**
 * Stand-in for the media engine's overlay item: a rendered text or sticker image shown over the
 * clips for a time span.
 */
public class SubtitleItem implements Serializable {
    private final String path;
    private final TimeRange timeRange;

    public SubtitleItem(String path, TimeRange timeRange) {
        this.path = path;
        this.timeRange = timeRange;
    }

    public String getPath() {
        return path;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }
}
