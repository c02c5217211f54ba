/*
 * Implements ThemeConfig from seven values fixed at construction; subclasses pass them in and the
 * getters return them. Several values are derived: the navigation bar and background reuse the
 * status bar colour, dividers follow dark, and dialogs and popups get a new rounded drawable in
 * the dialog colour.
 */
package theme;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * A theme with fixed colours, light or dark.
 */
public abstract class AppTheme implements ThemeConfig {

    /**
     * dark alone decides isDark, isLightTheme, isLightStatusBar and the divider colour.
     */
    private final boolean dark;
    private final int primaryColor;
    private final int accentColor;
    private final int textColor;
    private final int secondaryTextColor;
    private final int statusBarColor;
    private final int dialogColor;

    /**
     * Colours are packed ARGB ints, as Android uses them.
     */
    protected AppTheme(boolean dark, int primaryColor, int accentColor, int textColor, int secondaryTextColor, int statusBarColor, int dialogColor) {
        this.dark = dark;
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.textColor = textColor;
        this.secondaryTextColor = secondaryTextColor;
        this.statusBarColor = statusBarColor;
        this.dialogColor = dialogColor;
    }

    @Override
    public boolean isDark() {
        return dark;
    }

    @Override
    public boolean isLightTheme() {
        return !dark;
    }

    @Override
    public int getPrimaryColor() {
        return primaryColor;
    }

    @Override
    public int getAccentColor() {
        return accentColor;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    @Override
    public int getStatusBarColor() {
        return statusBarColor;
    }

    /** Every AppTheme has fixed colours for the system bars. */
    @Override
    public boolean isCustomTheme() {
        return true;
    }

    @Override
    public boolean isLightStatusBar() {
        return !dark;
    }

    /** The navigation bar takes the status bar's colour. */
    @Override
    public int getNavigationBarColor() {
        return statusBarColor;
    }

    /** The screens' background: the colour the status bar takes too. */
    public int getBackgroundColor() {
        return statusBarColor;
    }

    /** Thin lines between rows: the text colour's hue at low alpha. */
    public int getDividerColor() {
        // Alpha 0x1F is 31 of 255, about 12% opacity: white lines on dark themes, black on light
        // ones.
        return dark ? 0x1FFFFFFF : 0x1F000000;
    }

    /** Same as getPrimaryColor. */
    public int getThemeColor() {
        return primaryColor;
    }

    /** Popup menus look like dialogs. */
    public Drawable getPopupBackground() {
        return getDialogBackground();
    }

    /** A rounded rectangle in the dialog colour, 8 dp corners. */
    @Override
    public Drawable getDialogBackground() {
        // A new drawable is built on each call, so one caller's changes do not reach another's.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(dialogColor);
        // dp are converted with the system display density, not a Context's: at density 2.0 the
        // radius is 16 px.
        drawable.setCornerRadius(8 * Resources.getSystem().getDisplayMetrics().density);
        return drawable;
    }
}
