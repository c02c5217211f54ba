/*
 * Fetches a URL into a file on a shared background executor and reports start, progress and end
 * through a listener on the main thread. Each download writes into a sibling ".tmp" file and
 * renames it onto the target only after the whole body has been read. Every submitted task is kept
 * in a static list, so release() can interrupt them all; download and release are synchronized on
 * the class to guard that list.
 */
package com.prisario.photoeditor.model.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import app.callback.DownloadListener;
import executor.BackgroundExecutor;

/**
 * Downloads the editor's files over HTTP into a ".tmp" file that is renamed when complete, and
 * tells the listener on the main thread. release() cancels what is still running.
 */
public final class DownloadHelper {
    /** The folder downloaded backgrounds and stickers are kept in. */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEditor";
    /**
     * Futures of submitted downloads; only release() empties it.
     */
    private static final List<Future<?>> running = new ArrayList<>();
    /**
     * All listener calls go through this one main-looper handler, so they arrive in the order they
     * were posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadHelper() {
    }

    /** Downloads url to savePath; an existing file is kept unless replace is set. */
    public static synchronized void download(String url, String savePath, boolean replace, DownloadListener listener) {
        // An existing file counts as done: onEnd gets RESULT_OK with no onStart or onProgress,
        // still posted so the listener is always called later and never from inside download().
        if (!replace && new File(savePath).exists()) {
            mainHandler.post(() -> listener.onEnd(url, DownloadListener.RESULT_OK));
            return;
        }
        // Within one task the posts go onStart, then each onProgress, then onEnd, and the single
        // handler keeps that order.
        running.add(BackgroundExecutor.getExecutor().submit(() -> {
            mainHandler.post(() -> listener.onStart(url));
            int result = fetch(url, new File(savePath), listener);
            mainHandler.post(() -> listener.onEnd(url, result));
        }));
    }

    private static int fetch(String url, File target, DownloadListener listener) {
        // The partial file sits beside the target, so the target name never holds a half-written
        // download.
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 fails before a file is touched, leaving an existing target
            // as it was.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return DownloadListener.RESULT_FAILED;
            }
            // This is -1 when the server sends no length, and onProgress receives it unchanged.
            long total = connection.getContentLengthLong();
            // The mkdirs result is not checked; a folder that cannot be made shows up as an
            // IOException when the temp file is opened.
            target.getParentFile().mkdirs();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // release() cancels with interrupt; the flag is checked once per buffer, after
                    // which the partial file is removed and onEnd still gets RESULT_CANCELLED.
                    if (Thread.currentThread().isInterrupted()) {
                        temp.delete();
                        return DownloadListener.RESULT_CANCELLED;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    final long current = done;
                    // Progress is posted once per read, so a 100 KB body gives at least 13 posts
                    // (102400 / 8192 = 12.5).
                    mainHandler.post(() -> listener.onProgress(url, current, total));
                }
            }
            // The old target is removed first so the rename does not land on an existing file.
            target.delete();
            return temp.renameTo(target) ? DownloadListener.RESULT_OK : DownloadListener.RESULT_FAILED;
        } catch (IOException | RuntimeException e) {
            temp.delete();
            return DownloadListener.RESULT_FAILED;
        } finally {
            // Runs on every return path, including the early failure and cancel returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Cancels the downloads still running. */
    public static synchronized void release() {
        // cancel(true) interrupts tasks already running; a task not yet started never runs, and
        // its listener gets no callback at all.
        for (Future<?> future : running) {
            future.cancel(true);
        }
        running.clear();
    }
}
