/*
 * Creates the Background and Sticker folders under DownloadHelper.rootPath. mkdirs also makes
 * missing parents and does nothing when a folder already exists, and its result is ignored.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.model.download.DownloadHelper;

import java.io.File;

/**
 * Makes the folders the editor's downloaded backgrounds and stickers are kept in.
 */
class ResourcePreloadTask implements Runnable {
    ResourcePreloadTask(GridCollageActivity activity) {
    }

    @Override
    public void run() {
        new File(DownloadHelper.rootPath, "Background").mkdirs();
        new File(DownloadHelper.rootPath, "Sticker").mkdirs();
    }
}
