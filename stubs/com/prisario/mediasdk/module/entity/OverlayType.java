package com.prisario.mediasdk.module.entity;

/**
 * Stand-in for the media engine's overlay kinds: text (characters), stickers and doodles.
 */
public enum OverlayType {
    CHARACTER, STICKER, DOODLE
}
