/*
 * A fixed table maps a stored sound index to the string id of its label; the class holds nothing
 * else and cannot be created.
 */
package com.prisario.gallery.module.video.play.view;

import app.resources.StringIds;

/**
 * The video player's overlay options: the names of its sound levels, indexed by the stored sound
 * index.
 */
public final class VideoOverlayView {

    /**
     * Index 0, 1 and 2 give low, medium and high; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] soundResIds = {StringIds.sound_low, StringIds.sound_medium, StringIds.sound_high};

    private VideoOverlayView() {
    }
}
