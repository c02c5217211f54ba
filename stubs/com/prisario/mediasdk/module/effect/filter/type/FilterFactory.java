package com.prisario.mediasdk.module.effect.filter.type;

import com.prisario.mediasdk.module.effect.filter.base.FilterEffect;

/**
 * Stand-in for the media engine's filter factory: the effect of a filter type.
 */
public final class FilterFactory {

    private FilterFactory() {
    }

    public static FilterEffect create(FilterType type) {
        return new FilterEffect(type == null ? FilterType.NONE : type);
    }
}
