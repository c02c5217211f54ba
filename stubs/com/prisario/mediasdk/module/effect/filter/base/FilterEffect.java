package com.prisario.mediasdk.module.effect.filter.base;

import com.prisario.mediasdk.module.effect.filter.type.FilterType;

import java.io.Serializable;

/**
 * Stand-in for the media engine's filter effect: the filter type a clip is shown with. The
 * stand-in renders no effect.
 */
public class FilterEffect implements Serializable {
    private final FilterType filterType;

    public FilterEffect(FilterType filterType) {
        this.filterType = filterType;
    }

    public FilterType getFilterType() {
        return filterType;
    }
}
