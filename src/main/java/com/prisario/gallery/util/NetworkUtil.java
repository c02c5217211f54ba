/*
 * Maps the active connection to a NetworkType of none, Wi-Fi, mobile or unknown. isConnected is
 * true for every type except none.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prisario.gallery.entity.NetworkType;

/**
 * Reads the kind of network the device is on.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static NetworkType getNetworkType(Context context) {
        if (context == null) {
            return NetworkType.NETWORK_NO;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing context, no connectivity service, no active network, or one not yet connected
        // all give NETWORK_NO.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            // Ethernet is reported as Wi-Fi. Other types, such as Bluetooth or VPN, give
            // NETWORK_UNKNOWN, which still counts as connected.
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }

    public static boolean isConnected(Context context) {
        return getNetworkType(context) != NetworkType.NETWORK_NO;
    }
}
