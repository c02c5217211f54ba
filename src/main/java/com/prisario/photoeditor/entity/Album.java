/*
 * A named album holding its photos. getPhotos returns the live list itself, so whoever fills the
 * album adds to it directly, and every holder of the album sees those changes.
 */
package com.prisario.photoeditor.entity;

import java.util.ArrayList;

/**
 * A device album in the picker: its name and its photos, newest first.
 */
public class Album {
    private final String name;
    private final ArrayList<OriginalPhoto> photos = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<OriginalPhoto> getPhotos() {
        return photos;
    }
}
