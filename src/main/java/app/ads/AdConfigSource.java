/*
 * Supplies the config key, used both for the server lookup and for the cache entry, and the
 * callback to call when the config is ready.
 */
package app.ads;

import app.adconfig.ConfigCallback;

/**
 * What an AdConfigLoader loads: the config's key on the config server and in the cache, and
 * who is told when it is ready.
 */
public interface AdConfigSource {
    String getConfigKey();

    ConfigCallback getCallback();
}
