/*
 * Pairs a light and a dark popup style for toolbar menus; both fields can be reassigned.
 */
package app.resources;

import media.gallery.videomaker.slideshow.R;

/**
 * The toolbar popup themes under the names that the code reads.
 */
public abstract class PopupThemes {
    public static int popupThemeLight = R.style.popupThemeLight;
    public static int popupThemeDark = R.style.popupThemeDark;
}
