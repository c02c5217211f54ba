package com.prisario.mediasdk.common.config;

/**
 * Stand-in for the media engine's output size: overlays are rendered at this size (px).
 */
public final class MediaSizeConfig {
    public static final int WIDTH = 1080;
    public static final int HEIGHT = 1080;

    private MediaSizeConfig() {
    }
}
