package com.prisario.mediasdk.common.utils;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the media engine's file helper: makes an empty file at a path, with its folders,
 * or a new one named by the time inside a folder.
 */
public final class MediaFileHelper {

    private MediaFileHelper() {
    }

    public static File createFile(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            file = new File(file, System.nanoTime() + ".png");
        }
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            // The caller writes the file and finds out then.
        }
        return file;
    }
}
