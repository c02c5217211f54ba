/*
 * Maps an ImageEntity back to its row in the adapter; what a missing image returns is up to each
 * adapter.
 */
package com.prisario.gallery.view.recyclerview;

import com.prisario.gallery.entity.ImageEntity;

/**
 * An adapter that finds the row of a picture, so that a list can scroll back to it (for example
 * after the full-screen preview moved on to another picture).
 */
public interface ScrollPositionAdapter {
    int indexOfImage(ImageEntity image);
}
