/*
 * Supplies the fallback locale for a LocaleManager.Config, and returns English whatever config it
 * is given.
 */
package locale;

import java.util.Locale;

/**
 * The locale a LocaleManager.Config uses when it names none of its own: English, the language
 * the app's language option switches to.
 */
public final class LocaleConfigDefaults {

    private LocaleConfigDefaults() {
    }

    public static Locale getLocale(LocaleManager.Config config) {
        return Locale.ENGLISH;
    }
}
