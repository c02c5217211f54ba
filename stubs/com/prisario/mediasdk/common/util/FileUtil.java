package com.prisario.mediasdk.common.util;

import java.io.File;

/**
 * Stand-in for the media engine's file helpers.
 */
public class FileUtil {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the folder and its parents when missing. */
    public static boolean prepareDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
