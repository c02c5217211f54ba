/*
 * Locale hooks every activity calls. wrap builds the base context from a copy of the configuration
 * carrying the app locale. onCreate, onResume and onConfigurationChanged pass a configuration to
 * LocaleHelper to apply again. onDestroy does nothing.
 */
package hook;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Locale;

import locale.LocaleHelper;
import locale.LocaleManager;

/**
 * App-wide steps that every screen runs at points of its life: it gives each screen the app's
 * own language when one is chosen.
 */
public final class ActivityHook {

    private ActivityHook() {
    }

    /** The base context a screen is built on, with the app's locale when it has one. */
    public static Context wrap(Context base) {
        Locale locale = LocaleManager.getAppLocale();
        if (locale == null) {
            // With no app locale, the system language applies unchanged.
            return base;
        }
        // Works on a copy, so the configuration held by the shared resources is not changed;
        // createConfigurationContext then yields a new context carrying the locale.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        LocaleHelper.applyConfiguration(activity, activity.getResources().getConfiguration());
    }

    /** A screen coming back shows the language chosen while it was away. */
    public static void onResume(Activity activity) {
        LocaleHelper.applyConfiguration(activity, activity.getResources().getConfiguration());
    }

    public static void onDestroy(Activity activity) {
    }

    /** A configuration change (for example rotation) must not bring back the system language. */
    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        // Passes newConfig, the configuration the change brings, rather than reading it from
        // resources.
        LocaleHelper.applyConfiguration(activity, newConfig);
    }
}
