package com.prisario.mediasdk.module.entity;

/**
 * Stand-in for the media engine's media kinds.
 */
public enum MediaType {
    PICTURE, VIDEO
}
