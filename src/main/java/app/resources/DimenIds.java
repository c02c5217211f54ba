/*
 * Gathers the dimension ids for dialogs, popups, group headers, page margins, scrolling and the
 * top bar.
 */
package app.resources;

import media.gallery.videomaker.slideshow.R;

/**
 * The app's dimen resource ids under the names that the code reads. Fields are public static and
 * not final, like the other holders here.
 */
public abstract class DimenIds {
    public static int dialogTextSize = R.dimen.dialogTextSize;
    public static int popupRadius = R.dimen.popupRadius;
    public static int bottom_layout_offset = R.dimen.bottom_layout_offset;
    /**
     * groupHeaderHeight and group_header_height are separate fields for separate resources, so
     * changing one dimension leaves the other as it was.
     */
    public static int groupHeaderHeight = R.dimen.groupHeaderHeight;
    public static int group_header_height = R.dimen.group_header_height;
    public static int group_title_height = R.dimen.group_title_height;
    public static int header_layout_offset = R.dimen.header_layout_offset;
    public static int itemSpacing = R.dimen.itemSpacing;
    public static int main_page_margin = R.dimen.main_page_margin;
    public static int scrollOffset = R.dimen.scrollOffset;
    public static int topBarHeight = R.dimen.topBarHeight;
}
