package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/**
 * Stand-in for the media engine's overlay item: a rendered text or sticker image shown over the
 * clips for a time span.
 */
public class SubtitleItem implements Serializable {
    private String path;
    private TimeRange timeRange;

    public SubtitleItem(String path, TimeRange timeRange) {
        this.path = path;
        this.timeRange = timeRange;
    }

    protected SubtitleItem() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }
}
