/*
 * Holds one process-wide Config in a static field. getAppLocale returns the config's locale only
 * while a config is set and enabled, and getLocale falls back to the default locale otherwise.
 */
package locale;

import java.util.Locale;

/**
 * Holds the app's language choice: a Config says whether the app's own locale is used instead
 * of the system's, and which one.
 */
public final class LocaleManager {

    /** The app's language choice. */
    public interface Config {
        Locale getLocale();

        boolean isEnabled();
    }

    /**
     * Null until setConfig is called, and each later call replaces it.
     */
    private static Config config;

    private LocaleManager() {
    }

    public static void setConfig(Config newConfig) {
        config = newConfig;
    }

    /** The locale the app should show, or null to follow the system. */
    public static Locale getAppLocale() {
        return config != null && config.isEnabled() ? config.getLocale() : null;
    }

    /** The locale the app shows: its own choice, else the system's. */
    public static Locale getLocale() {
        Locale locale = getAppLocale();
        return locale != null ? locale : Locale.getDefault();
    }
}
