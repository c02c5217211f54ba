/*
 * Base type for a flat list that mixes section headers and images, so adapters can tell rows apart
 * through isGroup and getCount without casting; the defaults here describe a single image.
 */
package com.prisario.gallery.entity;

/**
 * An entry of a dated media list: either a group header (ImageGroupEntity) or one image
 * (ImageEntity). The title is the section a group shows, and the section an image falls in.
 */
public abstract class BaseImageEntity {
    protected String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** True for a group header, false for an image. */
    public boolean isGroup() {
        return false;
    }

    /** The number of images a group header stands for; 0 for an image. */
    public int getCount() {
        return 0;
    }
}
