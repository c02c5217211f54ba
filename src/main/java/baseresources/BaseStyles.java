/*
 * Exposes the dialogAnimation style id through a mutable static field, so code reads it here
 * rather than from R.
 */
package baseresources;

import media.gallery.videomaker.slideshow.R;

/**
 * Style resource ids of the base dialog under the names that the code reads. Fields are public
 * static and not final, like the other holders.
 */
public abstract class BaseStyles {
    public static int dialogAnimation = R.style.dialogAnimation;
}
