/*
 * Carries the drawable resource id of the picked sticker to the event's subscribers.
 */
package com.prisario.gallery.module.event;

/**
 * Posted when a sticker is picked in the sticker panel: its drawable resource.
 */
public class AddStickerEvent {
    private final int stickerId;

    public AddStickerEvent(int stickerId) {
        this.stickerId = stickerId;
    }

    public int getStickerId() {
        return stickerId;
    }
}
