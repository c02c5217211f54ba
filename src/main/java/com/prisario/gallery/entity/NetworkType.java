/*
 * Names the kinds of connection a network check can report.
 */
package com.prisario.gallery.entity;

/**
 * The kind of network the device is on; NETWORK_NO when there is none.
 */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_MOBILE,
    NETWORK_UNKNOWN,
    NETWORK_NO
}
