/*
 * Fetches the music catalogue JSON on the background executor, parses it with Gson and rewrites
 * every track so its url points at the server copy and its path at a local temp file. Results and
 * failures are posted back through a main-looper Handler. download then relies on those two
 * fields: it skips the fetch when the local file exists and otherwise saves the url to the path.
 */
package com.prisario.gallery.slideshow.data;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.prisario.gallery.entity.MusicEntity;
import com.prisario.gallery.entity.MusicGroupEntity;
import com.prisario.gallery.module.media.ServerFiles;
import com.prisario.gallery.util.PathUtils;

import java.io.File;
import java.util.List;

import executor.BackgroundExecutor;

/**
 * Loads the online music lists from the music server ("music/music_list.json": six categories of
 * tracks, each with name, file, size and duration) and fetches a track's file.
 */
public final class OnlineMusicApi {

    public interface Callback {
        void onLoaded(MusicGroupEntity data);

        void onFailed();
    }

    /**
     * Bound to the main looper, so callbacks posted from worker threads run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private OnlineMusicApi() {
    }

    /** Loads the lists on a worker thread; the callback runs on the main thread. */
    public static void loadMusicList(String param, Callback callback) {
        String url = ServerFiles.url("music/music_list.json");
        BackgroundExecutor.getExecutor().execute(() -> {
            MusicGroupEntity data = null;
            // A null base url, a failed read or bad JSON all leave data null, which reaches the
            // callback as onFailed.
            String json = url == null ? null : ServerFiles.readText(url + "?" + param);
            try {
                data = json == null ? null : new Gson().fromJson(json, MusicGroupEntity.class);
            } catch (JsonParseException e) {
                data = null;
            }
            if (data != null) {
                // Categories 0 to 5 are walked; a category with no list is skipped by the null
                // test in the inner loop.
                for (int type = 0; type < 6; type++) {
                    List<MusicEntity> list = data.getMusic(type);
                    for (int i = 0; list != null && i < list.size(); i++) {
                        MusicEntity music = list.get(i);
                        music.setMusicType(type);
                        // Order matters: the url is built from the server-relative path before the
                        // next line replaces path with a file under TEMP_PATH.
                        music.setUrl(ServerFiles.url("music/" + music.getPath()));
                        music.setPath(new File(PathUtils.TEMP_PATH, "music/" + music.getPath()).getPath());
                    }
                }
            }
            final MusicGroupEntity result = data;
            handler.post(() -> {
                if (result == null) {
                    callback.onFailed();
                } else {
                    callback.onLoaded(result);
                }
            });
        });
    }

    /** Fetches the track's file to its path unless it is there; the callback runs on the main thread. */
    public static void download(MusicEntity music, Runnable onDone, Runnable onFailed) {
        BackgroundExecutor.getExecutor().execute(() -> {
            File file = new File(music.getPath());
            boolean ok = file.exists() || ServerFiles.download(music.getUrl(), file);
            handler.post(ok ? onDone : onFailed);
        });
    }
}
