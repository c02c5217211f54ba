package com.prisario.gallery.receiver;

import com.prisario.gallery.entity.NetworkType;

/**
 * Told by NetStateChangeReceiver when the device's network changes.
 */
public interface NetStateListener {

    /**
     * The device is connected again, or switched to another kind of network.
     */
    void onNetConnected(NetworkType networkType);

    /**
     * The device has no network any more.
     */
    void onNetDisconnected();
}
