package com.prisario.mediasdk.module.entity;

/**
 * Stand-in for the media engine's overlay: a rendered picture of a kind, shown over the clips for
 * its time span.
 */
public class OverlayItem extends MediaItem {
    private final OverlayType overlayType;

    public OverlayItem(OverlayType overlayType) {
        super(MediaType.PICTURE);
        this.overlayType = overlayType;
    }

    public OverlayType getOverlayType() {
        return overlayType;
    }
}
