/*
 * Gathers drawable ids for page dots, bottom sheets, dialog buttons, icons and text, the lock
 * types, back navigation and search; each field reads a resource once when the class loads, and
 * any later assignment replaces it for every reader.
 */
package app.resources;

import media.gallery.videomaker.slideshow.R;

/**
 * The app's drawable resource ids under the names that the code reads. Fields are public static and
 * not final, like the other holders here.
 */
public abstract class DrawableIds {
    public static int ic_dot_filled = R.drawable.ic_dot_filled;
    public static int ic_dot_empty = R.drawable.ic_dot_empty;
    public static int sheet_bg_light = R.drawable.sheet_bg_light;
    public static int sheet_bg_dark = R.drawable.sheet_bg_dark;
    /**
     * The dialog button set has a plain, a primary and a secondary background plus a text
     * drawable, each with its own resource.
     */
    public static int dialogButton = R.drawable.dialog_button;
    public static int dialogButtonPrimary = R.drawable.dialog_button_primary;
    public static int dialogButtonSecondary = R.drawable.dialog_button_secondary;
    public static int dialogButtonText = R.drawable.dialog_button_text;
    public static int dialogIcon = R.drawable.dialog_icon;
    public static int dialogIconAlternate = R.drawable.dialog_icon_alternate;
    public static int dialogSubText = R.drawable.dialog_sub_text;
    public static int dialogText = R.drawable.dialog_text;
    /**
     * Some field names differ from their resource names, such as iconDark for dialog_icon_dark and
     * searchIcon for gallery_album_search; search by the resource name when changing one.
     */
    public static int iconDark = R.drawable.dialog_icon_dark;
    public static int iconLight = R.drawable.dialog_icon_light;
    public static int themeIconDark = R.drawable.dialog_theme_icon_dark;
    public static int themeIconLight = R.drawable.dialog_theme_icon_light;
    public static int ic_lock_number = R.drawable.ic_lock_number;
    public static int ic_lock_pattern = R.drawable.ic_lock_pattern;
    public static int back = R.drawable.back;
    public static int questionItemBackground = R.drawable.question_item_background;
    public static int albumCoverBackground = R.drawable.albumCoverBackground;
    public static int searchIcon = R.drawable.gallery_album_search;
    public static int closeIcon = R.drawable.gallery_nav_icon_search_cancel;
}
