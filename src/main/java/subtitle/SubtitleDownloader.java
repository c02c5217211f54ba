/*
 * Runs one subtitle search at a time on a background executor and delivers its results on the main
 * thread. download cancels the previous search, then submits a task that builds the request URI,
 * fetches the body with readText, parses it with Gson into SubtitleInfo items and posts them to
 * the callback. The class lock guards running, which is the Future of the latest search. A
 * cancelled task checks its interrupt flag and posts nothing.
 */
package subtitle;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lb.country.Language;
import com.prisario.gallery.module.video.subtitle.download.SubtitleInfo;
import com.prisario.gallery.module.video.subtitle.download.SubtitleRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Future;

import app.gallery.ops.SubtitleConfig;
import app.util.MainHandler;
import executor.BackgroundExecutor;

/**
 * Searches the subtitle service for a request: GET {base}/search/{keyword}?languages=&client_id=,
 * answered with a JSON array of {title, language, size, url}. Results reach the callback on the
 * main thread; a failed search reports an empty list. One search runs at a time.
 */
public final class SubtitleDownloader {

    /**
     * The Future of the latest submitted search. It is read and written only inside the
     * synchronized static methods.
     */
    private static Future<?> running;

    private SubtitleDownloader() {
    }

    public static synchronized void download(Context context, SubtitleRequest request, SubtitleCallback callback) {
        // Cancelling first keeps one search in flight. The previous task is interrupted, so if it
        // finishes afterwards its interrupt check drops its results.
        cancel();
        // The base URL is read on the calling thread, so the search uses the config as it was at
        // call time.
        String baseUrl = SubtitleConfig.getCurrentConfig().getBaseUrl();
        running = BackgroundExecutor.getExecutor().submit(() -> {
            ArrayList<SubtitleInfo> results = search(baseUrl, request);
            // cancel(true) interrupts the worker, so a search that returns after cancel never
            // reaches the callback.
            if (!Thread.currentThread().isInterrupted()) {
                MainHandler.getInstance().post(() -> callback.onSubtitlesFound(request, results));
            }
        });
    }

    /** Stops the search that is still running, if any; its callback is not told. */
    public static synchronized void cancel() {
        if (running != null) {
            running.cancel(true);
            running = null;
        }
    }

    static ArrayList<SubtitleInfo> search(String baseUrl, SubtitleRequest request) {
        ArrayList<SubtitleInfo> results = new ArrayList<>();
        StringBuilder languages = new StringBuilder();
        // Each item must be a Language. The cast runs before the try, so any other item ends the
        // task without a callback.
        for (Object item : request.getLanguages()) {
            if (languages.length() > 0) {
                languages.append(',');
            }
            languages.append(((Language) item).getCode());
        }
        // appendPath encodes the keyword as one path segment, so a keyword containing "/" stays a
        // single segment.
        Uri uri = Uri.parse(baseUrl).buildUpon().appendPath("search").appendPath(request.getKeyword())
                .appendQueryParameter("languages", languages.toString())
                .appendQueryParameter("client_id", request.getClientId())
                .build();
        try {
            JsonArray array = JsonParser.parseString(readText(uri.toString())).getAsJsonArray();
            for (JsonElement element : array) {
                JsonObject item = element.getAsJsonObject();
                String url = item.get("url").getAsString();
                if (!url.startsWith("http")) {
                    // Relative urls are joined to the base with exactly one slash: base "x/api//"
                    // and url "/f/a.srt" give "x/api/f/a.srt".
                    url = baseUrl.replaceAll("/+$", "") + "/" + url.replaceFirst("^/+", "");
                }
                // size is optional and defaults to 0. A missing title, language or url makes
                // Gson's get return null, which throws into the catch.
                results.add(new SubtitleInfo(item.get("title").getAsString(), item.get("language").getAsString(),
                        item.has("size") ? item.get("size").getAsLong() : 0, url));
            }
        } catch (Exception e) {
            // One bad item or a failed request empties the whole list, so the caller never gets
            // partial results.
            results.clear();
        }
        return results;
    }

    /**
     * HttpURLConnection throws on an error status when the stream is opened, so non-success
     * responses end up in search's catch.
     */
    private static String readText(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // disconnect runs in finally, so the connection is released on failure too.
            connection.disconnect();
        }
    }
}
