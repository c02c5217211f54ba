/*
 * Static helpers for files and storage volumes. Path checks use string tests or java.io.File
 * queries and treat null input as false or empty. The storage helpers derive each volume's root
 * from the app-specific external folders, and isOnSdCard treats every root after the first as
 * secondary. getRootPath, getBaseUrl and isOnSdCard read through AppHolder's context, so it must
 * be set.
 */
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
        // getFilesDir is internal app storage, needing no permission and removed with the app.
        return AppHolder.getInstance().getContext().getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * A file name for any key: with hash set, the key's MD5 in hex; otherwise the key with the
     * characters a file name can't hold replaced by '_'.
     */
    public static String encodeFileName(String key, boolean hash) {
        if (!hash) {
            // Each of \ / : * ? " < > | becomes "_", so "a/b:c" gives "a_b_c". Different keys can
            // share a name, such as "a/b" and "a:b".
            return key.replaceAll("[\\\\/:*?\"<>|]", "_");
        }
        try {
            // MD5 of the UTF-8 bytes yields 16 bytes, hence a 32-character lowercase hex name; the
            // same key always gives the same name.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // "%02x" pads to two digits, so 10 prints as "0a". A negative byte such as -1
                // prints as "ff", because Formatter treats a Byte as unsigned for %x.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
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
            // mkdirs also creates missing parents. A regular file already at path makes the result
            // false.
            return file.isDirectory() || file.mkdirs();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. If it fails, createNewFile throws and the method
            // returns false.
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
        // A plain prefix test: "/storage/sd/DCIM" is true when the primary root is
        // "/storage/emulated/0", while paths outside "/storage/" are always false.
        return path.startsWith("/storage/") && !path.startsWith(primary);
    }

    /** Whether path is hidden: its name or one of its folders' names starts with a dot. */
    public static boolean isHiddenFile(String path) {
        if (path == null) {
            return false;
        }
        for (String part : path.split("/")) {
            // "." and ".." are navigation, not hidden names: "/a/.thumbs/x.jpg" is true,
            // "../x.jpg" is false.
            if (part.startsWith(".") && !part.equals(".") && !part.equals("..")) {
                return true;
            }
        }
        return false;
    }

    /** Whether path names a video file, judged by its extension. */
    public static boolean isVideoPath(String path) {
        if (path == null) {
            return false;
        }
        // Lower-casing lets ".MP4" match. An extension the platform's type map does not know gives
        // null, hence false.
        String type = java.net.URLConnection.guessContentTypeFromName(path.toLowerCase(java.util.Locale.ROOT));
        return type != null && type.startsWith("video/");
    }

    /**
     * The path itself when it names an existing file (isFile) or folder (otherwise); "" when it
     * is null, empty or names nothing of that kind.
     */
    public static String validatePath(String path, boolean isFile) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        File file = new File(path);
        // A folder path with isFile set, or a file path without it, gives "".
        return (isFile ? file.isFile() : file.isDirectory()) ? path : "";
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
        // "x" becomes "x/", "x/" stays as is, and an empty value stays empty so callers can test
        // for it.
        return base.isEmpty() || base.endsWith("/") ? base : base + "/";
    }

    /** The extension of path's file name, with its dot when withDot; "" when it has none. */
    public static String getFileSuffix(String path, boolean withDot) {
        // Only the last path component is read: "/a.b/c" gives "", "v.tar.gz" gives ".gz" or "gz",
        // and ".hidden" gives ".hidden" or "hidden".
        String name = new java.io.File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        return withDot ? name.substring(dot) : name.substring(dot + 1);
    }

    /**
     * The root folders of the mounted storage volumes, the primary (internal) one first: each
     * app-specific external folder cut back before its "/Android/" part.
     */
    public static java.util.List<String> getStoragePaths(android.content.Context context) {
        java.util.List<String> paths = new java.util.ArrayList<>();
        // One entry per storage volume with the primary first. An entry is null for a volume that
        // is not available.
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/");
            // Example: "/storage/emulated/0/Android/data/pkg/files" becomes "/storage/emulated/0".
            // index > 0 keeps a path that begins with "/Android/" whole.
            String root = index > 0 ? path.substring(0, index) : path;
            if (!paths.contains(root)) {
                paths.add(root);
            }
        }
        if (paths.isEmpty()) {
            // With no usable entry the primary external storage root is the only result.
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return paths;
    }

    /** Same as getStoragePaths. */
    public static java.util.List<String> getStorageVolumes(android.content.Context context) {
        return getStoragePaths(context);
    }

    /** The total size of the volume holding path; size 0 when it can't be read. */
    public static StorageInfo getStorageInfo(String path) {
        StorageInfo info = new StorageInfo();
        try {
            // StatFs throws on a path it cannot read; the catch leaves size at 0.
            info.size = new android.os.StatFs(path).getTotalBytes();
        } catch (Exception e) {
            info.size = 0;
        }
        return info;
    }

    /** Whether path lies on a storage volume other than the primary one (an SD card or USB drive). */
    public static boolean isOnSdCard(String path) {
        if (path == null) {
            return false;
        }
        java.util.List<String> roots = getStoragePaths(AppHolder.getInstance().getContext());
        // Starting at 1 skips the primary root. The added "/" stops root "/storage/ab" from
        // matching "/storage/abc/x", and a path equal to a root itself is not counted.
        for (int i = 1; i < roots.size(); i++) {
            if (path.startsWith(roots.get(i) + "/")) {
                return true;
            }
        }
        return false;
    }

    /** The size of a storage volume, in bytes. */
    public static class StorageInfo {
        /**
         * Total bytes of the volume, or 0 when it could not be read.
         */
        public long size;
    }
}
