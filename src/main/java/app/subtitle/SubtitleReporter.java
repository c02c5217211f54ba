/*
 * Splits the work across two threads: the download and the file write run on the shared background
 * executor, then the result is posted to the main handler. The file goes into the parent folder of
 * the request's image path, named after the last segment of the subtitle's title.
 */
package app.subtitle;

import android.content.Context;

import com.prisario.gallery.module.video.subtitle.download.SubtitleInfo;
import com.prisario.gallery.module.video.subtitle.download.SubtitleRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.gallery.ops.SubtitleConfig;
import app.util.MainHandler;
import executor.BackgroundExecutor;
import subtitle.SubtitleCallback;

/**
 * Downloads the chosen subtitle next to its video (same folder, the subtitle's title as file
 * name) and reports the saved path, or null on failure, to the callback on the main thread.
 */
public final class SubtitleReporter {

    private SubtitleReporter() {
    }

    public static void report(Context context, SubtitleRequest request, SubtitleInfo info, SubtitleConfig config, SubtitleCallback callback) {
        BackgroundExecutor.getExecutor().execute(() -> {
            // save catches every Exception, so on any failure path is null and the callback still
            // runs.
            String path = save(request, info);
            MainHandler.getInstance().post(() -> {
                if (callback != null) {
                    callback.onSubtitleDownloaded(request, info, path);
                }
            });
        });
    }

    private static String save(SubtitleRequest request, SubtitleInfo info) {
        File folder = new File(request.getImageEntity().getPath()).getParentFile();
        // Only the last segment of the title is used, so a title such as a/b.srt is saved as b.srt
        // in the video's folder.
        File target = new File(folder, new File(info.getTitle()).getName());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            // 15 seconds each for the connect and for every read; a stalled server ends in an
            // exception and a null result.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // FileOutputStream creates or truncates the target, so a file with the same name is
            // overwritten.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                // Stops when read returns -1 at the end of the stream; with a buffer longer than
                // zero, read never returns 0.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            // Deletes the target file so a partial download is not reported as a subtitle.
            target.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
