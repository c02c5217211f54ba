/*
 * Stores the application context and the module config in static fields when init runs. Until
 * then, getConfig returns null.
 */
package module;

import android.content.Context;

import moduleconfig.ModuleConfig;

/**
 * The gallery module's entry: the app hands it its context and parts once, at start.
 */
public final class GalleryModule {

    private static Context context;
    private static ModuleConfig config;

    private GalleryModule() {
    }

    public static void init(Context appContext, ModuleConfig moduleConfig) {
        // Keeps the application context rather than the one passed in, so a passed activity is not
        // held by the static field.
        context = appContext.getApplicationContext();
        config = moduleConfig;
    }

    public static ModuleConfig getConfig() {
        return config;
    }
}
