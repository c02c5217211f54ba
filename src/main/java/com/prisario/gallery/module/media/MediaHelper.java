package com.prisario.gallery.module.media;

import com.prisario.gallery.entity.SlideshowEntity;
import com.prisario.mediasdk.common.theme.ThemeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The slideshow themes on offer: one entity per engine theme, the default first.
 */
public class MediaHelper {

    private static List<SlideshowEntity> entities;

    public static synchronized List<SlideshowEntity> getSlideshowEntities() {
        if (entities == null) {
            entities = new ArrayList<>();
            for (ThemeEnum theme : ThemeEnum.values()) {
                entities.add(new SlideshowEntity(theme, theme.name()));
            }
        }
        return entities;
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
}
