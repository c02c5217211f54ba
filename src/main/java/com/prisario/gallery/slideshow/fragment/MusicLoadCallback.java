/*
 * A subclass with only a constructor; every callback method is inherited unchanged.
 */
package com.prisario.gallery.slideshow.fragment;

/**
 * Keeps the loaded online music lists and shows them in the category pages, as MusicInitCallback
 * does.
 */
class MusicLoadCallback extends MusicInitCallback {

    MusicLoadCallback(OnlineMusicFragment fragment) {
        super(fragment);
    }
}
