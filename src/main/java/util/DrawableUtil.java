/*
 * Static factories for GradientDrawable rectangles. The selector methods wrap two of them in a
 * StateListDrawable. Every call builds new drawables, so callers may change them independently,
 * and three public names lead to the same selector.
 */
package util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds plain rectangle backgrounds in code: rounded rectangles of one colour, and button
 * backgrounds that change colour while pressed.
 */
public final class DrawableUtil {

    private DrawableUtil() {
    }

    /** A rectangle of the given colour with corners of radius px. */
    public static GradientDrawable createRectWithColor(float radius, int color) {
        // Radius is in px and applies to all four corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** A rounded rectangle in normalColor that turns pressedColor while pressed. */
    public static Drawable createRoundedSelector(int normalColor, int pressedColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state in insertion order that matches. The empty set
        // matches everything, so the pressed entry must come first or the pressed colour would
        // never show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRectWithColor(radius, pressedColor));
        drawable.addState(new int[]{}, createRectWithColor(radius, normalColor));
        return drawable;
    }

    /** Same as createRoundedSelector. */
    public static Drawable createRoundedDrawable(int normalColor, int pressedColor, float radius) {
        return createRoundedSelector(normalColor, pressedColor, radius);
    }

    /** Same as createRoundedSelector. */
    public static Drawable createRoundRect(int normalColor, int pressedColor, float radius) {
        return createRoundedSelector(normalColor, pressedColor, radius);
    }
}
