package theme;

import android.graphics.drawable.Drawable;

/**
 * What screens read from the current theme: light or dark, and its colours.
 */
public interface ThemeConfig {

    boolean isDark();

    boolean isLightTheme();

    int getPrimaryColor();

    int getAccentColor();

    int getTextColor();

    int getSecondaryTextColor();

    int getStatusBarColor();

    /** A new background drawable for dialogs in this theme. */
    Drawable getDialogBackground();
}
