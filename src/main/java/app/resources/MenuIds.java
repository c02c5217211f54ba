/*
 * A single holder for the main menu's resource id; the field is not final.
 */
package app.resources;

import media.gallery.videomaker.slideshow.R;

/**
 * The app's menu resource ids under the names that the code reads.
 */
public abstract class MenuIds {
    public static int mainMenu = R.menu.main_menu;
}
