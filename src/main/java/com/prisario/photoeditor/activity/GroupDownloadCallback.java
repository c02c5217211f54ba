package com.prisario.photoeditor.activity;

import app.callback.DownloadListener;

/**
 * Ends a group download of MoreActivity: its list rows show the new state.
 */
class GroupDownloadCallback implements DownloadListener {
    private final MoreActivity activity;
    private final String fileName;

    GroupDownloadCallback(MoreActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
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
