/*
 * An immutable holder of one file path; albums list their photos in this form, and the picker grid
 * shows them.
 */
package com.prisario.photoeditor.entity;

/**
 * A photo as the device's albums list it, shown in the picker's grid and preview.
 */
public class OriginalPhoto {
    private final String path;

    public OriginalPhoto(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
