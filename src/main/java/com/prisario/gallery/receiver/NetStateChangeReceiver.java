/*
 * Tracks the device's network type through the connectivity broadcast and passes changes on to
 * registered listeners. A single lazily created instance serves both as the registered receiver
 * and as the holder of the listener list, so the static register, unregister, addListener and
 * removeListener calls all act on the same object. Listeners hear only real changes: the last seen
 * type is compared with the new one. A switch to no network goes to onNetDisconnected, and any
 * other new type goes to onNetConnected.
 */
package com.prisario.gallery.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.prisario.gallery.util.NetworkUtil;
import com.prisario.gallery.entity.NetworkType;
import app.util.AppHolder;

import java.util.ArrayList;
import java.util.List;

public class NetStateChangeReceiver extends BroadcastReceiver {
    /**
     * Seeded with the network type when the instance is created, so a broadcast reporting that
     * same type right after registration notifies nobody.
     */
    private NetworkType networkType = NetworkUtil.getNetworkType(AppHolder.getInstance().getContext());

    private List<NetStateListener> listeners = new ArrayList<>();

    /**
     * 注册网络变化接收器
     */
    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(InstanceHolder.INSTANCE, filter);
    }

    /**
     * 网络状态发生变化
     */
    private void onNetworkChanged(NetworkType network) {
        // 与上次的状态一致不作处理
        if (networkType == network) {
            return;
        }

        networkType = network;
        // 网络连接断开，需要特别处理
        if (networkType == NetworkType.NETWORK_NO) {
            // Listeners are called in the order they were added. A listener that adds or removes
            // listeners during this loop makes the ArrayList iterator throw
            // ConcurrentModificationException.
            for (NetStateListener listener : listeners) {
                listener.onNetDisconnected();
            }
        } else {
            for (NetStateListener listener : listeners) {
                listener.onNetConnected(networkType);
            }
        }
    }

    /**
     * 添加网络状态变化观察者
     */
    public static void addListener(NetStateListener listener) {
        if (listener == null)
            return;
        // Listeners already present by equals are skipped, so each one is notified once per
        // change.
        if (InstanceHolder.INSTANCE.listeners.contains(listener))
            return;
        InstanceHolder.INSTANCE.listeners.add(listener);
    }

    /**
     * 注销网路接收器
     */
    public static void unregister(Context context) {
        context.unregisterReceiver(InstanceHolder.INSTANCE);
    }

    /**
     * 移除网络状态变化观察者
     */
    public static void removeListener(NetStateListener listener) {
        if (listener == null) {
            return;
        }

        if (InstanceHolder.INSTANCE.listeners == null) {
            return;
        }

        InstanceHolder.INSTANCE.listeners.remove(listener);
    }

    private static class InstanceHolder {
        /**
         * Created on first access to the holder class, which JVM class initialization performs
         * once.
         */
        private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            onNetworkChanged(NetworkUtil.getNetworkType(context));
        }
    }
}
