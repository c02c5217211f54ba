/*
 * Applies LocaleManager's app locale to a configuration and pushes it into the context's
 * resources. It does nothing when the app follows the system or the primary locale already
 * matches.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Puts the app's own locale (if LocaleManager has one) into a configuration and the context's
 * resources.
 */
public final class LocaleHelper {

    private LocaleHelper() {
    }

    public static void applyConfiguration(Context context, Configuration configuration) {
        Locale locale = LocaleManager.getAppLocale();
        // Checking the first locale skips updateConfiguration when it would change nothing.
        if (locale == null || locale.equals(configuration.getLocales().get(0))) {
            return;
        }
        configuration.setLocale(locale);
        Resources resources = context.getResources();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
