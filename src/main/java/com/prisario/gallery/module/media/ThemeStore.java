/*
 * Fetches the server's theme list on a background thread and turns each JSON entry into a
 * SlideshowEntity. It then hands the result to MediaHelper on the main thread, followed by a
 * DownloadStateEvent. A null result tells MediaHelper to allow another request later.
 */
package com.prisario.gallery.module.media;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisario.gallery.entity.SlideshowEntity;
import com.prisario.gallery.module.event.DownloadStateEvent;
import com.prisario.mediasdk.common.theme.ThemeEnum;

import java.util.ArrayList;
import java.util.List;

import event.EventBus;
import executor.BackgroundExecutor;

/**
 * Loads the list of themes the theme server offers ("theme/themes.json": name, engine theme and
 * cover file of each) and adds them to MediaHelper's themes, then posts DownloadStateEvent; a list
 * that cannot be read is asked for again next time.
 */
final class ThemeStore {

    private ThemeStore() {
    }

    /** Starts loading the list; false when no server is set. */
    static boolean loadOnlineThemes() {
        final String listUrl = ServerFiles.url("theme/themes.json");
        if (listUrl == null) {
            // With no server, no request starts and MediaHelper gets false, so it asks again on
            // its next call.
            return false;
        }
        BackgroundExecutor.getExecutor().execute(() -> {
            String json = ServerFiles.readText(listUrl);
            // themes stays null when nothing was read. The empty array used below then skips the
            // loop, so the null list is never touched.
            final List<SlideshowEntity> themes = json == null ? null : new ArrayList<>();
            boolean readable = json != null;
            try {
                JsonArray array = json == null ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
                for (JsonElement element : array) {
                    JsonObject theme = element.getAsJsonObject();
                    String engine = theme.get("theme").getAsString();
                    ThemeEnum themeEnum;
                    try {
                        // An entry that names a theme the engine does not know is skipped, and the
                        // rest of the list still loads.
                        themeEnum = ThemeEnum.valueOf(engine);
                    } catch (IllegalArgumentException e) {
                        continue;
                    }
                    themes.add(new SlideshowEntity(themeEnum,
                            theme.get("name").getAsString(), ThemeEnum.values().length + themes.size(),
                            ServerFiles.url("theme/" + theme.get("cover").getAsString())));
                }
            } catch (RuntimeException e) {
                readable = false;
            }
            // An unreadable list becomes null, which MediaHelper treats as a failed load to be
            // retried.
            final List<SlideshowEntity> loaded = readable ? themes : null;
            // The list change and the event both run on the main thread, in that order, so
            // subscribers already see the new themes.
            new Handler(Looper.getMainLooper()).post(() -> {
                MediaHelper.addOnlineThemes(loaded);
                EventBus.getInstance().post(new DownloadStateEvent());
            });
        });
        return true;
    }
}
