package com.prisario.gallery.view.sticker;

/**
 * A sticker as a StickerView holds it (a drawable or a text).
 */
public abstract class StickerItem extends Sticker {
}
