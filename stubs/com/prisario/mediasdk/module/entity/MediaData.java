package com.prisario.mediasdk.module.entity;

/**
 * Stand-in for the media engine's clip data: an edit item from a source file.
 */
public class MediaData extends MediaEditItem {

    public MediaData(String path, long duration) {
        super(path, duration);
    }
}
