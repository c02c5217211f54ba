/*
 * Builds paths under external storage: exported videos go in Movies/Slideshow, and cut music,
 * stickers and rendered texts go in the hidden .temp working folder below it. File names come from
 * the clock, and most helpers create their folder first. getFileName and getParentName only read
 * names and turn a null path into an empty string.
 */
package com.prisario.gallery.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers over file path strings.
 */
public final class PathUtils {

    /** The slideshow maker's working folder. */
    public static String TEMP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Movies/Slideshow/.temp";

    private PathUtils() {
    }

    /** A path for a new exported video, named by the time; its folder is created. */
    public static String newVideoPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Movies/Slideshow");
        dir.mkdirs();
        // The timestamp has millisecond resolution and uses the US locale, so its digits are
        // ASCII. Two calls in the same millisecond get the same name.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, "Slideshow_" + name + ".mp4").getAbsolutePath();
    }

    /** A path in the working folder for a cut piece of music, named by the time; its folder is created. */
    public static String getCutAudioPath() {
        File dir = new File(TEMP_PATH, "audio");
        dir.mkdirs();
        return new File(dir, "cut_" + System.currentTimeMillis() + ".wav").getAbsolutePath();
    }

    /** A path in the working folder for a rendered sticker, named by the time. */
    public static String createStickerPath() {
        // The name comes from the nanosecond clock, and this helper does not create the sticker
        // folder.
        return new File(TEMP_PATH, "sticker/sticker_" + System.nanoTime() + ".png").getAbsolutePath();
    }

    /** The working folder of rendered texts; it is created. */
    public static String getDoodleDirectory() {
        File dir = new File(TEMP_PATH, "doodle");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

        /** The file's name, without its folders. */
    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /** The name of the folder the file is in. */
    public static String getParentName(String path) {
        File parent = path == null ? null : new File(path).getParentFile();
        // A bare name such as "a.png" has no parent and gives an empty string.
        return parent == null ? "" : parent.getName();
    }
}
