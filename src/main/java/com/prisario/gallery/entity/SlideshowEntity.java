/*
 * Describes one slideshow theme entry: it pairs an engine theme with its display name, its list
 * position and an optional cover URL, and it is Serializable so it can be passed whole.
 */
package com.prisario.gallery.entity;

import com.prisario.mediasdk.common.theme.ThemeEnum;

import java.io.Serializable;

/**
 * A slideshow theme as the theme lists show it: the engine's theme, its name, its place in the
 * list and, for a theme the theme server offers, the URL of its cover.
 */
public class SlideshowEntity implements Serializable {
    private final ThemeEnum themeEnum;
    private final String name;
    private int index;
    private String resRequestPath;

    public SlideshowEntity(ThemeEnum themeEnum, String name) {
        this.themeEnum = themeEnum;
        this.name = name;
    }

    /**
     * index is the entry's place in MediaHelper's list. resRequestPath is null for the themes
     * MediaHelper builds from the engine's own ThemeEnum values.
     */
    public SlideshowEntity(ThemeEnum themeEnum, String name, int index, String resRequestPath) {
        this(themeEnum, name);
        this.index = index;
        this.resRequestPath = resRequestPath;
    }

    public ThemeEnum getThemeEnum() {
        return themeEnum;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same string as getName.
     */
    public String getResName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public String getResRequestPath() {
        return resRequestPath;
    }
}
