/*
 * Static view helpers. setVisibility skips a null view and an unchanged value. All three corner
 * methods install one outline provider and turn on clipping to it.
 */
package ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Small view helpers: visibility changes that skip no-ops, and clipping a view to rounded
 * corners.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Clips the view (and what it draws) to a rectangle with corners of the given radius in px. */
    public static void setRoundedCorners(View view, float radius) {
        // The provider reads the view's size each time the outline is requested, so the corners
        // follow later resizes. It replaces any outline provider set before.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /** Same as setRoundedCorners, under the name the story cards use. */
    public static void setRoundCorner(View view, float radius) {
        setRoundedCorners(view, radius);
    }

    /** Same as setRoundedCorners. */
    public static void setCornerRadius(View view, float radius) {
        setRoundedCorners(view, radius);
    }
}
