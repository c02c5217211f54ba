/*
 * Replaces the top byte of an ARGB colour with a clamped alpha and keeps its RGB bits.
 */
package ops;

/**
 * Colour arithmetic on packed ARGB ints.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour with its alpha replaced: alpha 0 is transparent, 1 opaque. */
    public static int withAlpha(int color, float alpha) {
        // For example, 0.5 gives round(127.5) = 128, a top byte of 0x80; 1.5 is clamped to 1 and
        // gives 255.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (a << 24) | (color & 0x00ffffff);
    }
}
