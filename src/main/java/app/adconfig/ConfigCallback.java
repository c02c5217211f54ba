/*
 * Callback that receives the session and the loaded AdConfig when the config turns official ads
 * on.
 */
package app.adconfig;

import app.resources2.AppSession;

/**
 * Told on the main thread once a loaded ad config switches the official ads on.
 */
public interface ConfigCallback {
    void onConfigReady(AppSession session, AdConfig config);
}
