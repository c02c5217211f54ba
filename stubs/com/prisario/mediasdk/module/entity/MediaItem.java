package com.prisario.mediasdk.module.entity;

/**
 * Stand-in for the media engine's media item shown over the clips: a picture file and its time
 * span.
 */
public class MediaItem extends SubtitleItem {
    private final MediaType mediaType;

    public MediaItem(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public MediaType getMediaType() {
        return mediaType;
    }
}
