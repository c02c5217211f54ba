/*
 * Forwards a collapsed panel height unchanged to a SlidingUpPanelLayout.
 */
package com.prisario.gallery.util;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Layout helpers of the slideshow edit screens.
 */
public final class LayoutUtil {

    private LayoutUtil() {
    }

    /** The height the sliding panel shows while collapsed. */
    public static void setPanelHeight(SlidingUpPanelLayout panel, int height) {
        panel.setPanelHeight(height);
    }
}
