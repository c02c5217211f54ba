/*
 * Fetches a URL with HttpURLConnection, through the request's connection proxy if it has one, and
 * writes the body to the save path plus ".tmp". Progress is reported after each chunk, while the
 * loop checks for cancellation and throttles to the speed limit. The temp file replaces the target
 * only after a full read. The result is one of the DownloadListener codes, and the controller is
 * always marked finished.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.callback.DownloadListener;
import app.util.AppLog;
import app.util.TaskState;

/**
 * Downloads over HTTP into a ".tmp" file beside the save path and renames it when complete, so
 * a failed or cancelled download leaves no partial file under the save path.
 */
class HttpDownloader implements Downloader {

    @Override
    public int download(DownloadRequest request, TaskState controller, ProgressListener progressListener) {
        File target = new File(request.getSavePath());
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) (request.getConnectionProxy() == null
                    ? url.openConnection() : url.openConnection(request.getConnectionProxy()));
            // Allows 15 s to connect and 15 s of silence while reading before an IOException fails
            // the download.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (request.getUserAgent() != null) {
                connection.setRequestProperty("User-Agent", request.getUserAgent());
            }
            // Any status other than 200, such as 206 or 404, fails before a temp file is created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return DownloadListener.RESULT_FAILED;
            }
            // This is -1 when the server sends no length, and that -1 is passed to onProgress as
            // the total.
            long total = connection.getContentLengthLong();
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long done = 0;
            long startTime = System.currentTimeMillis();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked after each read, so the chunk read when the cancel is seen is
                    // dropped, not written.
                    if (controller.isCancelled()) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    progressListener.onProgress(request.getUrl(), done, total);
                    throttle(request.getSpeedLimit(), done, startTime);
                }
            }
            // Also true when the cancel came after the last chunk, so a complete body is still
            // discarded.
            if (controller.isCancelled()) {
                temp.delete();
                return DownloadListener.RESULT_CANCELLED;
            }
            // An existing file is deleted first; if renameTo still fails, the result is FAILED.
            if (target.exists()) {
                target.delete();
            }
            return temp.renameTo(target) ? DownloadListener.RESULT_OK : DownloadListener.RESULT_FAILED;
        } catch (IOException | InterruptedException e) {
            // Catches network errors and an interrupt during throttle's sleep; the temp file is
            // removed either way.
            AppLog.error("HttpDownloader", e);
            temp.delete();
            return DownloadListener.RESULT_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every path, including the early return for a non-200 status.
            controller.setFinished();
        }
    }

    /** Sleeps until the average rate since start is within limit bytes per second. */
    private static void throttle(long limit, long done, long startTime) throws InterruptedException {
        // Example: limit 100000 B/s, 250000 bytes done, start at 0 gives due = 250000 * 1000 /
        // 100000 = 2500 ms, so at 2000 ms it sleeps 500 ms. Only the average since start is
        // limited, so a slow start allows a later burst.
        if (limit <= 0) {
            return;
        }
        long due = startTime + done * 1000 / limit;
        long wait = due - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
    }
}
