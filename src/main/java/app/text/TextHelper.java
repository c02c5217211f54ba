/*
 * Builds a request URL from the stored base URL and the URL-encoded key, then fetches it with a
 * blocking GET, so both public reads must run off the main thread, where Android forbids network
 * calls. A missing base URL, a non-200 status and an I/O error all come back as null; fetchText
 * also logs I/O errors.
 */
package app.text;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.util.AppHolder;
import app.util.AppLog;

/**
 * Reads text values by key from the config server. The server's base URL is a setting
 * (preferences "remote_config", key "base_url"); without it nothing is fetched.
 */
public final class TextHelper {
    public static final String PREFS = "remote_config";
    public static final String KEY_BASE_URL = "base_url";

    private TextHelper() {
    }

    public static void setBaseUrl(Context context, String baseUrl) {
        // apply saves to disk in the background, but extractValue sees the new value at once.
        prefs(context).edit().putString(KEY_BASE_URL, baseUrl).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The value stored under key on the server, or null when unset, unreachable or not found. */
    public static String extractValue(String key) {
        String baseUrl = prefs(AppHolder.getInstance().getContext()).getString(KEY_BASE_URL, null);
        if (baseUrl == null || key == null) {
            return null;
        }
        try {
            // A slash is added only when the base lacks one, and the key is form-encoded, so key a
            // b becomes a+b.
            return fetchText((baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + URLEncoder.encode(key, "UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }

    /** The body of a GET of url as UTF-8 text, or null when it can't be had or is not 200. */
    public static String fetchText(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode sends the request; any status other than 200 returns null without
            // reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // The body is always decoded as UTF-8, whatever charset the server names.
                return out.toString("UTF-8");
            }
        } catch (IOException e) {
            AppLog.error("TextHelper", e);
            return null;
        } finally {
            // Runs on every path, including the early return and the catch, so the connection is
            // always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
