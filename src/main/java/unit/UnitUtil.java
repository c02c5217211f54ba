/*
 * TypedValue uses the display metrics, font scale included: 14 sp at density 2 and font scale 1
 * gives 28 px.
 */
package unit;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts sizes given in sp into pixels for the current display and font scale.
 */
public final class UnitUtil {

    private UnitUtil() {
    }

    public static float sp2px(Context context, double sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, (float) sp, context.getResources().getDisplayMetrics());
    }
}
