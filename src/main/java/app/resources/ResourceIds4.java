/*
 * Holds only the bottomDialogAnimation style id, in a field that is not final.
 */
package app.resources;

import media.gallery.videomaker.slideshow.R;

/**
 * The app's style resource ids under the names that the code reads. Fields are public static and
 * not final, like the other holders here.
 */
public abstract class ResourceIds4 {
    public static int bottomDialogAnimation = R.style.bottomDialogAnimation;
}
