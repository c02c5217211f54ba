package util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util.AppHolder;

/**
 * File and path helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** The app's own files folder, ending with "/". */
    public static String getRootPath() {
        return AppHolder.getInstance().getContext().getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * A file name for any key: with hash set, the key's MD5 in hex; otherwise the key with the
     * characters a file name can't hold replaced by '_'.
     */
    public static String encodeFileName(String key, boolean hash) {
        if (!hash) {
            return key.replaceAll("[\\\\/:*?\"<>|]", "_");
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes sure path exists: its parent folders, then the path itself as an empty file when
     * isFile is set, or as a folder otherwise. Returns whether it exists afterwards.
     */
    public static boolean ensureFile(String path, boolean isFile) {
        File file = new File(path);
        if (!isFile) {
            return file.isDirectory() || file.mkdirs();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Whether path lies on a storage volume other than the primary one, such as an SD card. */
    public static boolean isSpecialPath(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.startsWith("/storage/") && !path.startsWith(primary);
    }

    /** Whether path names a video file, judged by its extension. */
    public static boolean isVideoPath(String path) {
        if (path == null) {
            return false;
        }
        String type = java.net.URLConnection.guessContentTypeFromName(path.toLowerCase(java.util.Locale.ROOT));
        return type != null && type.startsWith("video/");
    }

    /** Whether a file or folder exists at path; false for null or empty. */
    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new java.io.File(path).exists();
    }

    /**
     * The base URL of the download server, ending in "/": the setting the config reader uses
     * (preferences "remote_config", key "base_url"); empty when it is not set.
     */
    public static String getBaseUrl() {
        String base = AppHolder.getInstance().getContext()
                .getSharedPreferences(app.text.TextHelper.PREFS, android.content.Context.MODE_PRIVATE)
                .getString(app.text.TextHelper.KEY_BASE_URL, "");
        return base.isEmpty() || base.endsWith("/") ? base : base + "/";
    }

    /** The extension of path's file name, with its dot when withDot; "" when it has none. */
    public static String getFileSuffix(String path, boolean withDot) {
        String name = new java.io.File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return withDot ? name.substring(dot) : name.substring(dot + 1);
    }
}
