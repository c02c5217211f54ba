package com.prisario.mediasdk.module.effect.filter.type;

/**
 * Stand-in for the media engine's filter types: the named filters a clip can carry, in the order
 * of the filter list (getIndex is that position).
 */
public enum FilterType {
    NONE, WARM, COOL, HUDSON, SKETCH, PORTRAIT, RETRO, ANTIQUE, BRANNAN, HEFE, INKWELL, N1977,
    NASHVILLE, BEAUTY, SWEETY, ROSY, LOLITA, PINK, SUN_RISE, SUN_SET, VINTAGE, ROCOCO, ROMANCE, LOMO,
    LATTE, CALM, INVERT_COLOR, PIXELIZE, CRACKED;

    public int getIndex() {
        return ordinal();
    }
}
