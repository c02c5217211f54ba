package com.prisario.gallery;

import media.gallery.videomaker.slideshow.R;

/**
 * Attribute arrays of the gallery's custom views under the names that the views read.
 */
public abstract class ResourceIds {

    /**
     * Styleable arrays; the views read their entries by index in declaration order.
     */
    public abstract static class Styleable {
        public static int[] COLOR_VIEW_ATTRS = R.styleable.ColorView;
        public static int[] DOUBLE_SLIDE_SEEK_BAR_ATTRS = R.styleable.DoubleSlideSeekBar;
    }
}
