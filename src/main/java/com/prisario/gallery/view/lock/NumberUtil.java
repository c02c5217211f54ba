/*
 * Static helper for a division that cannot fail on a zero divisor; it is never instantiated.
 */
package com.prisario.gallery.view.lock;

/**
 * Float division for the views' position and time ratios.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * Returns a / b, or 0 when b is 0 (a view that is not laid out yet has no width).
     */
    public static float divide(float a, float b) {
        // Only an exact 0 is caught; without it x / 0 gives infinity and 0 / 0 gives NaN.
        if (b == 0) {
            return 0;
        }
        return a / b;
    }
}
