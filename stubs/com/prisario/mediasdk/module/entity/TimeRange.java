package com.prisario.mediasdk.module.entity;

import java.io.Serializable;

/**
 * Stand-in for the media engine's time span, in milliseconds.
 */
public class TimeRange implements Serializable {
    private final long start;
    private final long end;

    public TimeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getDuration() {
        return end - start;
    }
}
