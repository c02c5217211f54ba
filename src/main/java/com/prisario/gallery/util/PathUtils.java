package com.prisario.gallery.util;

import java.io.File;

/**
 * Helpers over file path strings.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /** The file's name, without its folders. */
    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /** The name of the folder the file is in. */
    public static String getParentName(String path) {
        File parent = path == null ? null : new File(path).getParentFile();
        return parent == null ? "" : parent.getName();
    }
}
