package com.prisario.mediasdk.module.entity;

import com.prisario.mediasdk.module.effect.filter.base.FilterEffect;

import java.io.Serializable;

/**
 * Stand-in for the media engine's edit item: one clip of the slideshow, a source path shown for a
 * duration in milliseconds, with the filter it is shown with and whether it is the one being
 * edited.
 */
public class MediaEditItem implements Serializable {
    private final String path;
    private final long duration;
    private FilterEffect filter;
    private boolean selected;

    public MediaEditItem(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public FilterEffect getFilter() {
        return filter;
    }

    public void setFilter(FilterEffect filter) {
        this.filter = filter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
