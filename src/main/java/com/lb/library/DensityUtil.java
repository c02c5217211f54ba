/*
 * Converts dp and sp to whole pixels, scaling by the context's display metrics and rounding to the
 * nearest pixel.
 */
package com.lb.library;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp to pixels for the context's display.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounded, not truncated: at density 2.625, 1 dp is 2.625 px and becomes 3, not 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(Context context, float sp) {
        // sp also applies the user's font scale, so at density 2 with scale 1.3, 10 sp is 26 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }
}
