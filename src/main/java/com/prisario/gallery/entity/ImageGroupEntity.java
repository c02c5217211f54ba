/*
 * Holds one section header of a media list together with the images it owns; it always reports
 * itself as a group, and its count is the size of that list.
 */
package com.prisario.gallery.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A dated section header in a media list, holding the images of that section.
 */
public class ImageGroupEntity extends BaseImageEntity {
    private final List<ImageEntity> images = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so callers fill or change the section through it
     * and getCount follows at once.
     */
    public List<ImageEntity> getImages() {
        return images;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
