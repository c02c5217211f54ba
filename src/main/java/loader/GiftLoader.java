/*
 * Reads the gift list from a saved JSON copy, or fetches it from the server, on the shared
 * background executor. It parses the text into a GiftResult and posts the result to the listener
 * through MainHandler. onGiftLoadBegin runs synchronously on the caller's thread before the work
 * is queued. A successful server load overwrites the local copy and records the time, so a later
 * loadFromLocal sees the new list. The running flag keeps at most one server load in flight.
 */
package loader;

import com.prisario.appwall.GiftEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.gallery.ops.FileUtils;
import app.text.TextHelper;
import app.util.AppHolder;
import app.util.AppLog;
import app.util.MainHandler;
import executor.BackgroundExecutor;
import model.GiftResult;

/**
 * Loads the gift list, from the local copy (source 0) or from the server (source 1), on a
 * background thread. A server load fetches "gifts.json" under GiftPreferences.getBaseUrl(),
 * saves it as the local copy and stamps the update time. Listeners hear both on the main thread.
 */
public class GiftLoader {
    public static final int FROM_LOCAL = 0;
    public static final int FROM_NET = 1;
    private static final String FILE_NAME = "gifts.json";

    private final GiftLoadListener listener;
    /**
     * Volatile because the background task clears it while requestUpdate reads it on the caller's
     * thread.
     */
    private volatile boolean running;

    public GiftLoader(GiftLoadListener listener) {
        this.listener = listener;
    }

    /** Whether a server load is under way. */
    public boolean isRunning() {
        return running;
    }

    public void loadFromLocal() {
        listener.onGiftLoadBegin(FROM_LOCAL);
        BackgroundExecutor.getExecutor().execute(() -> {
            String text = FileUtils.readString(getLocalFile());
            // A missing local file gives an empty result. Text that fails to parse gives null,
            // which the listener receives as a failed load.
            final GiftResult result = text == null ? new GiftResult() : parse(text);
            MainHandler.getInstance().post(() -> listener.onGiftLoadEnd(FROM_LOCAL, result));
        });
    }

    /** Starts a server load unless one is running. */
    public void requestUpdate() {
        // A call made while a load runs returns without calling the listener at all.
        if (running) {
            return;
        }
        running = true;
        listener.onGiftLoadBegin(FROM_NET);
        BackgroundExecutor.getExecutor().execute(() -> {
            String text = fetch();
            GiftResult parsed = text == null ? null : parse(text);
            // Only text that parsed is saved, so a failed fetch or bad JSON leaves the previous
            // local copy and update time as they were.
            if (parsed != null) {
                File file = getLocalFile();
                // Creates the appwall folder under the app's files directory the first time the
                // copy is saved.
                file.getParentFile().mkdirs();
                FileUtils.writeString(text, file);
                GiftPreferences.setLastUpdateTime(System.currentTimeMillis());
            }
            final GiftResult result = parsed;
            // Cleared before the result is posted, so a listener that calls requestUpdate from
            // onGiftLoadEnd starts a new load.
            running = false;
            MainHandler.getInstance().post(() -> listener.onGiftLoadEnd(FROM_NET, result));
        });
    }

    /** A manual refresh: a server load whatever the time since the last one. */
    public void refresh() {
        requestUpdate();
    }

    private static File getLocalFile() {
        return new File(AppHolder.getInstance().getContext().getFilesDir(), "appwall/" + FILE_NAME);
    }

    /** Reads {"gifts":[{...}, ...]}; null when the text is not such JSON. */
    static GiftResult parse(String text) {
        try {
            // A missing "gifts" key or an element that is not an object throws JSONException, and
            // the whole parse then returns null rather than a partial list.
            JSONArray array = new JSONObject(text).getJSONArray("gifts");
            List<GiftEntity> gifts = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                gifts.add(GiftEntity.fromJson(array.getJSONObject(i)));
            }
            return new GiftResult(gifts);
        } catch (JSONException e) {
            AppLog.error("GiftLoader", e);
            return null;
        }
    }

    private static String fetch() {
        String baseUrl = GiftPreferences.getBaseUrl();
        // A missing trailing slash is added, so the bases "a/b" and "a/b/" both give
        // "a/b/gifts.json". With no base set, nothing is fetched and the load ends with null.
        return baseUrl == null ? null
                : TextHelper.fetchText((baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + FILE_NAME);
    }
}
