/*
 * Gives the enter and exit animations of the album detail and label detail screens named fields;
 * since the fields are not final, a reader gets whatever id was assigned last.
 */
package app.resources;

import media.gallery.videomaker.slideshow.R;

/**
 * The app's animation resource ids under the names that the code reads. Fields are public static
 * and not final, like the other holders here.
 */
public abstract class AnimationIds {
    public static int albumDetailEnter = R.anim.album_detail_enter;
    public static int albumDetailExit = R.anim.album_detail_exit;
    public static int labelDetailEnter = R.anim.label_detail_enter;
    public static int labelDetailExit = R.anim.label_detail_exit;
}
