/*
 * Keeps one process-wide list of slideshow themes. The list is built lazily from ThemeEnum and
 * later extended by ThemeStore with server themes, and getThemes and findTheme filter it. Every
 * change to the list goes through the synchronized static methods.
 */
package com.prisario.gallery.module.media;

import com.prisario.gallery.entity.SlideshowEntity;
import com.prisario.mediasdk.common.theme.ThemeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The slideshow themes on offer: one entity per engine theme, the default first, then the themes
 * that the theme server lists (added by ThemeStore once its list has loaded).
 */
public class MediaHelper {

    private static List<SlideshowEntity> entities;
    /**
     * True once a server load has started. It is reset to false when a load fails, so the next
     * getSlideshowEntities call asks again.
     */
    private static boolean onlineRequested;

    public static synchronized List<SlideshowEntity> getSlideshowEntities() {
        if (entities == null) {
            entities = new ArrayList<>();
            for (ThemeEnum theme : ThemeEnum.values()) {
                // index is the list size at insertion, so engine themes are numbered 0, 1, 2 and
                // so on in enum order.
                entities.add(new SlideshowEntity(theme, theme.name(), entities.size(), null));
            }
        }
        if (!onlineRequested) {
            // loadOnlineThemes returns false when no server is set, so the request is tried again
            // on every call until one starts.
            onlineRequested = ThemeStore.loadOnlineThemes();
        }
        return entities;
    }

    /** Adds the themes the server offers, on the main thread. */
    static synchronized void addOnlineThemes(List<SlideshowEntity> themes) {
        if (themes == null) {
            onlineRequested = false;
            return;
        }
        // Going through getSlideshowEntities guarantees the built-in themes are already in the
        // list before the server themes are appended.
        getSlideshowEntities().addAll(themes);
    }

    public static synchronized void removeTheme(SlideshowEntity theme) {
        // SlideshowEntity defines no equals, so only that very instance is removed.
        getSlideshowEntities().remove(theme);
    }

    /** The entity of the theme with this id, or null. */
    public static SlideshowEntity findTheme(int id) {
        for (SlideshowEntity entity : getSlideshowEntities()) {
            if (entity.getThemeEnum().getId() == id) {
                return entity;
            }
        }
        return null;
    }

    /** The themes of one category of the theme list; category 9 (hot) holds them all. */
    public static List<SlideshowEntity> getThemes(int category) {
        List<SlideshowEntity> themes = new ArrayList<>();
        for (SlideshowEntity entity : getSlideshowEntities()) {
            if (entity.getThemeEnum() != ThemeEnum.DEFAULT
                    && (category == 9 || entity.getThemeEnum().getCategory() == category)) {
                themes.add(entity);
            }
        }
        return themes;
    }
}
