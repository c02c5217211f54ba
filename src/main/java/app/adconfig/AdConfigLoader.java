/*
 * Loads an ad configuration for one key and, if it turns on official ads, hands the current
 * session state to a callback on the main thread. run() first reads cached JSON from a file under
 * the root path's "adv/" folder, named by the encoded key. Only if that read yields nothing does
 * it ask TextHelper.extractValue for the text, save it to that same file and parse it. parseConfig
 * turns the text into an AdConfig for both paths.
 */
package app.adconfig;

import android.util.Log;

import app.ads.AdConfigSource;
import app.resources2.AppSession;
import app.text.TextHelper;
import app.util.AppLog;
import util.FileUtil;
import app.gallery.ops.FileUtils;
import app.util.MainHandler;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigLoader implements Runnable {
    private final String configKey;
    private final ConfigCallback callback;

    public AdConfigLoader(AdConfigSource factory) {
        configKey = factory.getConfigKey();
        callback = factory.getCallback();
    }

    /**
     * Always returns a new AdConfig. If the key is absent, or the text fails to parse (the error
     * is logged), it keeps its default values instead of returning null.
     */
    private AdConfig parseConfig(String value) {
        AdConfig config = new AdConfig();
        try {
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.has("enableOfficialAds")) {
                config.setEnableOfficialAds(jsonObject.optBoolean("enableOfficialAds"));
            }
        } catch (JSONException e) {
            AppLog.error("RequestConfigTask", e);
        }
        return config;
    }

    /**
     * Returns null when extractValue yields nothing. Otherwise it makes sure the cache file exists
     * and writes the raw text there, so the next run reads it from disk, and then parses it.
     */
    private AdConfig loadConfigFromNet(String key, String file) {
        AdConfig config = null;
        String value = TextHelper.extractValue(key);
        if (value != null) {
            FileUtil.ensureFile(file, true);
            FileUtils.writeString(value, new File(file));
            config = parseConfig(value);
        }
        return config;
    }

    @Override
    public void run() {
        AdConfig config = null;

        // Prefer the cached config on disk; fall back to the network.
        String path = FileUtil.getRootPath() + "adv/";
        String file = path + FileUtil.encodeFileName(configKey, true);
        String value = FileUtils.readString(new File(file));
        if (value != null) {
            config = parseConfig(value);
            if (AppLog.enabled) {
                Log.e("RequestConfigTask", "loadBetaAdConfigFromDisk :" + config);
            }
        }
        // parseConfig never returns null, so this branch runs only when the cache read returned
        // null, not when the cached text is malformed.
        if (config == null) {
            config = loadConfigFromNet(configKey, file);
            if (AppLog.enabled) {
                Log.e("RequestConfigTask", "loadBetaAdConfigFromNet :" + config);
            }
        }

        // A missing config or a disabled flag produces no callback at all. When the flag is set,
        // the callback runs on the main handler rather than on the loader's thread.
        if (config != null && config.isEnableOfficialAds()) {
            MainHandler.getInstance().post(() -> {
                AppSession state = AppSession.getInstance();
                callback.onConfigReady(state, state.getConfig());
            });
        }
    }
}
