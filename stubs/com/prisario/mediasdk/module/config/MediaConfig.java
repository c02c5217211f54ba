package com.prisario.mediasdk.module.config;

import com.prisario.mediasdk.common.theme.ThemeEnum;
import com.prisario.mediasdk.module.entity.AspectRatio;

import java.io.Serializable;

/**
 * Stand-in for the media engine's preview and export settings: the aspect ratio, the theme,
 * whether the preview is in edit mode and the show's length.
 */
public class MediaConfig implements Serializable {
    private AspectRatio aspectRatio;
    private boolean editMode;
    private long duration;
    private ThemeEnum theme = ThemeEnum.DEFAULT;

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    /** The show's length in ms, as the preview last had it. */
    public long getDuration() {
        return duration;
    }

    public long getTotalDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public ThemeEnum getTheme() {
        return theme;
    }

    public void setTheme(ThemeEnum theme) {
        this.theme = theme;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public static class Builder {
        private final MediaConfig config = new MediaConfig();

        public Builder setRatio(AspectRatio ratio) {
            config.aspectRatio = ratio;
            return this;
        }

        public Builder setEditMode(boolean editMode) {
            config.editMode = editMode;
            return this;
        }

        public MediaConfig build() {
            return config;
        }
    }
}
