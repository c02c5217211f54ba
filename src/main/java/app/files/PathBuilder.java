/*
 * Builds store and trash paths under the app's files directory as base/store/type root/encoded
 * source folder/file name, so the source folder can be recovered from the path. buildPathWithName
 * reverses this: isStoreFolder recognises the layout by folder names alone, and the folder name is
 * Base64-decoded back into the source path. Encoding and decoding must use the same FLAGS for the
 * round trip to work.
 */
package app.files;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Paths of the private store and the trash. A file kept there lies in a folder named after the
 * folder it came from (encoded), under a root for its media type, so its original place can be
 * rebuilt from its path alone.
 */
public final class PathBuilder {
    /**
     * URL_SAFE keeps '/' out of the encoded folder name so it stays a single path segment, and
     * NO_WRAP keeps line breaks out of it.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private PathBuilder() {
    }

    /** Where the file at path goes in the private store; type is 1 for images, 3 for others. */
    public static String buildPrivacyPath(Context context, String path, int type) {
        return buildStorePath(context, "privacy", path, type);
    }

    /** Where the file at path goes in the trash; type is 1 for images, 3 for others. */
    public static String buildRecyclePath(Context context, String path, int type) {
        return buildStorePath(context, "recycle", path, type);
    }

    /**
     * The path named fileName in the folder that the file at path came from: for a file in the
     * private store or the trash, its original folder; otherwise its own folder.
     */
    public static String buildPathWithName(String path, String fileName) {
        File parent = new File(path).getParentFile();
        // Outside the store layout the result is just the file's own folder; with no parent, the
        // result starts with the separator.
        String folder = parent == null ? "" : parent.getPath();
        if (parent != null && isStoreFolder(parent)) {
            // If the name does not decode, the exception is swallowed and folder stays the store
            // folder's own path, so the result still points to a real directory.
            try {
                folder = new String(Base64.decode(parent.getName(), FLAGS), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return folder + File.separator + fileName;
    }

    /**
     * For "/sdcard/DCIM/a.jpg" with type 1 the result is base/privacy/images/<encoded
     * "/sdcard/DCIM">/a.jpg; a path with no parent encodes the empty string.
     */
    private static String buildStorePath(Context context, String store, String path, int type) {
        File file = new File(path);
        String from = file.getParent() == null ? "" : file.getParent();
        String folder = Base64.encodeToString(from.getBytes(StandardCharsets.UTF_8), FLAGS);
        // Any type other than 1 goes under "videos", not only type 3.
        File root = new File(new File(baseDir(context), store), type == 1 ? "images" : "videos");
        return new File(new File(root, folder), file.getName()).getPath();
    }

    private static File baseDir(Context context) {
        // The external files directory can be null when external storage is unavailable, so
        // internal storage is used instead.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** Whether folder sits in a media-type root of the private store or the trash. */
    private static boolean isStoreFolder(File folder) {
        File typeRoot = folder.getParentFile();
        File store = typeRoot == null ? null : typeRoot.getParentFile();
        // This matches by name only, so any folder two levels below a directory called privacy or
        // recycle, inside images or videos, is treated as a store folder.
        return store != null && (store.getName().equals("privacy") || store.getName().equals("recycle"))
                && (typeRoot.getName().equals("images") || typeRoot.getName().equals("videos"));
    }
}
