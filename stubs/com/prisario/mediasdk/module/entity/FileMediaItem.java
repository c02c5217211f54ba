package com.prisario.mediasdk.module.entity;

/**
 * Stand-in for the media engine's file-backed clip: a photo file on the device.
 */
public class FileMediaItem extends MediaData {

    public FileMediaItem(String path, long duration) {
        super(path, duration);
    }
}
