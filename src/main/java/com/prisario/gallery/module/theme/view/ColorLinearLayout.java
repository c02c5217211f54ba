/*
 * Gives a LinearLayout a rounded background it draws itself. The background is rebuilt from a
 * fresh GradientDrawable whenever the light or dark mode changes.
 */
package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout with a rounded background in a light or a dark shade, for choice cards.
 */
public class ColorLinearLayout extends LinearLayout {

    /**
     * Starts in light mode. The field is set before the constructor's body runs updateBackground,
     * so the first background is the light one.
     */
    private boolean lightMode = true;

    public ColorLinearLayout(Context context) {
        this(context, null);
    }

    public ColorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackground();
    }

    public void setLightMode(boolean lightMode) {
        this.lightMode = lightMode;
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(lightMode ? 0xFFF2F2F2 : 0xFF303030);
        // 8 dp converted to pixels: at density 3 the radius is 24 px.
        drawable.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        setBackground(drawable);
    }
}
