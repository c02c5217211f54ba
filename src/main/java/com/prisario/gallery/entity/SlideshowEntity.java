package com.prisario.gallery.entity;

import com.prisario.mediasdk.common.theme.ThemeEnum;

import java.io.Serializable;

/**
 * A slideshow theme as the theme lists show it: the engine's theme and its name.
 */
public class SlideshowEntity implements Serializable {
    private final ThemeEnum themeEnum;
    private final String name;

    public SlideshowEntity(ThemeEnum themeEnum, String name) {
        this.themeEnum = themeEnum;
        this.name = name;
    }

    public ThemeEnum getThemeEnum() {
        return themeEnum;
    }

    public String getName() {
        return name;
    }
}
