package com.prisario.mediasdk.module.entity;

/**
 * Stand-in for the media engine's audio clip with its source: a named sound file, the range of the
 * source it was cut from and the source's length, in ms.
 */
public class AudioClip extends MediaClip {
    private final String name;
    private final long startTime;
    private final long endTime;
    private final long originalDuration;

    public AudioClip(String name, String path, long startTime, long endTime, long originalDuration) {
        super(path);
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.originalDuration = originalDuration;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return getPath();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getOriginalDuration() {
        return originalDuration;
    }

    public long getDuration() {
        return endTime - startTime;
    }
}
