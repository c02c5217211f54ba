/*
 * Read-only view of a theme that screens and ThemeListener receive, implemented by AppTheme.
 * isLightTheme and isLightStatusBar are separate methods, though AppTheme derives both from
 * isDark.
 */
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

    /** Whether the theme colours the system bars itself. */
    boolean isCustomTheme();

    /** Whether the status bar takes dark icons (a light bar). */
    boolean isLightStatusBar();

    int getNavigationBarColor();

    /** A new background drawable for dialogs in this theme. */
    Drawable getDialogBackground();
}
