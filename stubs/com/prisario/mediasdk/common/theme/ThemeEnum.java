package com.prisario.mediasdk.common.theme;

/**
 * Stand-in for the media engine's slideshow themes; DEFAULT plays the clips without effects.
 */
public enum ThemeEnum {
    DEFAULT(0);

    private final int id;

    ThemeEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
