/*
 * Gathers the color ids for underlines, edit highlights, highlights and the light theme; dark and
 * light variants are paired by name, and any field can be reassigned at run time.
 */
package app.resources;

import media.gallery.videomaker.slideshow.R;

/**
 * The app's color resource ids under the names that the code reads. Fields are public static and
 * not final, like the other holders here.
 */
public abstract class ColorIds {
    public static int underlineColor = R.color.underlineColor;
    public static int edit_highlight_dark = R.color.edit_highlight_dark;
    public static int edit_highlight_light = R.color.edit_highlight_light;
    public static int highlightDark = R.color.highlightDark;
    public static int highlightLight = R.color.highlightLight;
    public static int light_theme_color = R.color.light_theme_color;
    public static int light_theme_second = R.color.light_theme_second;
    public static int c = R.color.c;
}
