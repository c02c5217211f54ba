package com.prisario.gallery.module.event;

/**
 * Posted when a theme or music download changes state, so lists showing download marks refresh.
 */
public class DownloadStateEvent {
}
