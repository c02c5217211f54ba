/*
 * Process-wide singleton holding the current AppTheme and a listener list. init sets the first
 * theme without telling anyone. applyTheme replaces the theme and calls each listener in
 * registration order. A listener stays referenced until unregister is called.
 */
package theme;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHolder;
import themes.GalleryTheme;

/**
 * Holds the current theme and tells the registered listeners (the open screens) when another
 * theme is applied.
 */
public final class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private final List<ThemeListener> listeners = new ArrayList<>();
    /**
     * Null until init or applyTheme runs, so getTheme returns null before then.
     */
    private AppTheme theme;

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the starting theme. With followSystem and the system in night mode, the theme's dark
     * variant is used instead.
     */
    public void init(AppTheme startTheme, boolean followSystem) {
        // Only a GalleryTheme has a dark variant; other themes are used as given. Example:
        // DefaultTheme with followSystem set and the system in night mode starts with its dark
        // partner.
        this.theme = followSystem && startTheme instanceof GalleryTheme && isSystemNight()
                ? ((GalleryTheme) startTheme).getDarkTheme() : startTheme;
    }

    private static boolean isSystemNight() {
        Context context = AppHolder.getInstance().getContext();
        // Without a context, night mode reads as off and the start theme is kept.
        if (context == null) {
            return false;
        }
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public AppTheme getTheme() {
        return theme;
    }

    /** Makes the theme current and tells the listeners; the same theme again tells nobody. */
    public void applyTheme(AppTheme newTheme) {
        // The check is by identity, so a different instance with the same colours still notifies
        // everyone.
        if (newTheme == null || newTheme == theme) {
            return;
        }
        theme = newTheme;
        // The copy lets listeners register or unregister during the callback without breaking the
        // iteration.
        for (ThemeListener listener : new ArrayList<>(listeners)) {
            listener.onThemeChanged(newTheme);
        }
    }

    public void register(ThemeListener listener) {
        // Duplicates are ignored, so each listener hears a change once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ThemeListener listener) {
        listeners.remove(listener);
    }
}
