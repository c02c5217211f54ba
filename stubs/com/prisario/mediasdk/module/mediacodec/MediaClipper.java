package com.prisario.mediasdk.module.mediacodec;

import android.os.Handler;
import android.os.Looper;

import com.prisario.mediasdk.module.config.MediaConfig;
import com.prisario.mediasdk.module.entity.MediaEditItem;
import com.prisario.mediasdk.module.entity.SubtitleItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the media engine's video exporter (a MediaCodec encoder). It encodes nothing: on a
 * worker thread it writes the output file from the clips it was given (a header line, then each
 * clip's duration, path and bytes) and reports progress and completion on the main thread.
 */
public class MediaClipper {

    /** Told on the main thread; progress runs from 0 to 100. */
    public interface ExportListener {
        void onProgress(int progress);

        void onComplete(String path);

        void onFailed(String message);
    }

    private final MediaConfig config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<MediaEditItem> items = new ArrayList<>();
    private List<SubtitleItem> subtitles = new ArrayList<>();
    private int musicVolume;
    private ExportListener listener;
    private volatile boolean cancelled;

    public MediaClipper(MediaConfig config) {
        this.config = config;
    }

    public void setData(List<MediaEditItem> items, List<SubtitleItem> subtitles, int musicVolume) {
        this.items = new ArrayList<>(items);
        this.subtitles = subtitles == null ? new ArrayList<>() : new ArrayList<>(subtitles);
        this.musicVolume = musicVolume;
    }

    public void setListener(ExportListener listener) {
        this.listener = listener;
    }

    public void start(String path) {
        cancelled = false;
        new Thread(() -> export(path), "MediaClipper").start();
    }

    /** Stops a running export; the partly written file is deleted and no completion is told. */
    public void cancel() {
        cancelled = true;
    }

    private void export(String path) {
        File out = new File(path);
        try (OutputStream os = new FileOutputStream(out)) {
            String ratio = config == null || config.getAspectRatio() == null ? "" : config.getAspectRatio().name();
            String theme = config == null ? "" : config.getTheme().name();
            os.write(("slideshow ratio=" + ratio + " theme=" + theme + " clips=" + items.size() + " overlays=" + subtitles.size()
                    + " volume=" + musicVolume + "\n").getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < items.size() && !cancelled; i++) {
                MediaEditItem item = items.get(i);
                os.write((item.getDuration() + " " + item.getPath() + "\n").getBytes(StandardCharsets.UTF_8));
                try (InputStream is = new FileInputStream(item.getPath())) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = is.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                int progress = (i + 1) * 100 / items.size();
                post(() -> listener.onProgress(progress));
            }
        } catch (IOException e) {
            out.delete();
            post(() -> listener.onFailed(e.getMessage()));
            return;
        }
        if (cancelled) {
            out.delete();
            return;
        }
        post(() -> listener.onComplete(path));
    }

    private void post(Runnable runnable) {
        if (listener != null) {
            mainHandler.post(runnable);
        }
    }
}
