/*
 * Applies dp paddings to every tab view of a TabLayout by reaching into its first child, the strip
 * that holds the tabs.
 */
package com.prisario.gallery.util;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.lb.library.DensityUtil;

/**
 * View helpers of the slideshow text screen.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** Gives each tab of the strip the padding (dp) on the left, right and top. */
    public static void setTabPadding(TabLayout tabLayout, int leftDp, int rightDp, int topDp) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        // A layout with no child yet gives a null strip, and the loop then does nothing.
        for (int i = 0; strip != null && i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Each dp value is converted for the current screen density, and the tab's bottom
            // padding is kept.
            tab.setPadding(DensityUtil.dp2px(tabLayout.getContext(), leftDp), DensityUtil.dp2px(tabLayout.getContext(), topDp),
                    DensityUtil.dp2px(tabLayout.getContext(), rightDp), tab.getPaddingBottom());
        }
    }
}
