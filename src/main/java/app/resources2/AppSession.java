/*
 * The instance is created when the class loads, and its AdConfig is a final field made once with
 * it, so every caller of getConfig shares the same object.
 */
package app.resources2;

import app.adconfig.AdConfig;

/**
 * The running app's session state: the ad config in force.
 */
public final class AppSession {
    private static final AppSession INSTANCE = new AppSession();

    private final AdConfig config = new AdConfig();

    private AppSession() {
    }

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public AdConfig getConfig() {
        return config;
    }
}
