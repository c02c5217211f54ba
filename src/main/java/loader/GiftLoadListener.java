/*
 * Callbacks from a GiftLoader, where each load reports a begin and an end tagged with its source.
 */
package loader;

import model.GiftResult;

/**
 * Hears a GiftLoader's loads on the main thread; loadFrom is 0 for the local copy and 1 for the
 * server.
 */
public interface GiftLoadListener {
    void onGiftLoadBegin(int loadFrom);

    /** giftResult is null when the load failed. */
    void onGiftLoadEnd(int loadFrom, GiftResult giftResult);
}
