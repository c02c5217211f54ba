/*
 * The base for MoreActivity's download listeners: it keeps the activity and gives empty start and
 * progress handlers, so subclasses implement only onEnd.
 */
package com.prisario.photoeditor.activity;

import app.callback.DownloadListener;

/** A download of MoreActivity's that only its end concerns. */
abstract class MoreDownloadCallback implements DownloadListener {
    final MoreActivity activity;

    MoreDownloadCallback(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onProgress(String url, long currentByte, long totalByte) {
    }
}
