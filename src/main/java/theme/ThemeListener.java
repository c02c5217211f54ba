/*
 * Called on whatever thread calls applyTheme, with the new theme.
 */
package theme;

/**
 * Told when ThemeManager applies another theme.
 */
public interface ThemeListener {

    void onThemeChanged(ThemeConfig theme);
}
