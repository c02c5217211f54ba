/*
 * Makes a two-state ColorStateList whose colour follows a view's selected state.
 */
package app.util;

import android.content.res.ColorStateList;

/**
 * Builds colour state lists.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    /** selectedColor for a selected view, normalColor otherwise. */
    public static ColorStateList createStateList(int selectedColor, int normalColor) {
        // States match in order and the empty set matches anything, so it must stay last or the
        // selected colour is never used.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor});
    }
}
