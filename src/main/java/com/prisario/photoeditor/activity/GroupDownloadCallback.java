package com.prisario.photoeditor.activity;

import app.callback.DownloadListener;

/**
 * Ends the download of a group's file (fileName) for MoreActivity: its list rows show the new
 * state, which they read from the files present.
 */
class GroupDownloadCallback implements DownloadListener {
    private final MoreActivity activity;

    GroupDownloadCallback(MoreActivity activity, String fileName) {
        this.activity = activity;
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onProgress(String url, long currentByte, long totalByte) {
    }

    @Override
    public void onEnd(String url, int resultCode) {
        if (!activity.isFinishing()) {
            activity.refresh();
        }
    }
}
