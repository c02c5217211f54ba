/*
 * Carries the background the tab picked to a view in one call; the runtime type of the value tells
 * the view whether it is a colour, a drawable or a bitmap.
 */
package com.prisario.photoeditor.model.background;

/**
 * A view whose background is a colour (Integer), a Drawable or a Bitmap, as the background tab
 * picks it.
 */
public interface BackgroundTarget {
    void setBackgroundContent(Object background);
}
