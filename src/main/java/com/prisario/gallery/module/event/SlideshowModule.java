/*
 * Has no state. create() returns a fresh instance to post as a signal.
 */
package com.prisario.gallery.module.event;

/**
 * Posted when the online music lists changed (loaded or refreshed), so the category pages show them.
 */
public class SlideshowModule {

    public static SlideshowModule create() {
        return new SlideshowModule();
    }
}
