package app.gallery.ops;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import theme.AppTheme;
import theme.ThemeManager;

/**
 * Small view helpers shared by the gallery's pages and dialogs.
 */
public final class PrivacyHelper {

    private PrivacyHelper() {
    }

    /**
     * Horizontal progress bar drawable: a light grey track with the theme's accent colour as the
     * filled part (the accent falls back to the app colour before a theme is set).
     */
    public static Drawable getProgressDrawable(Context context) {
        float radius = 2 * context.getResources().getDisplayMetrics().density;
        GradientDrawable track = new GradientDrawable();
        track.setColor(0x33888888);
        track.setCornerRadius(radius);
        AppTheme theme = ThemeManager.getInstance().getTheme();
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(theme != null ? theme.getAccentColor() : Color.parseColor("#FF2F7BF6"));
        fill.setCornerRadius(radius);
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{track, new ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL)});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }
}
