/*
 * Pure string helpers for album paths that never touch the file system; callers must do any
 * moving, renaming or folder creation themselves.
 */
package app.files;

import android.os.Environment;

import java.io.File;

import util.FileUtil;

/**
 * Paths of album files: where a file lands in another album or under a new name, the album
 * (folder) name of a file, and the folder new albums go under.
 */
public final class PathHelper {

    private PathHelper() {
    }

    /** The file at path, moved into the folder destDir under its own name. */
    public static String buildAlbumPath(String path, String destDir) {
        // For example, "/a/b/c.jpg" with destDir "/x" gives "/x/c.jpg"; destDir should not end
        // with a separator, or the result will have a doubled one.
        return destDir + File.separator + new File(path).getName();
    }

    /** The file at path renamed to newName in the same folder, keeping its extension. */
    public static String buildRenamePath(String path, String newName) {
        return new File(path).getParent() + File.separator + newName + FileUtil.getFileSuffix(path, true);
    }

    /** The album a file belongs to: the name of its folder; null when it has none. */
    public static String getBucketName(String path) {
        // For "/a/b/c.jpg" the bucket is "b"; a bare name like "c.jpg" has no parent folder, so
        // the result is null.
        File parent = new File(path).getParentFile();
        return parent == null ? null : parent.getName();
    }

    /** The folder, below a storage root, that new albums are made in. */
    public static String getAlbumRoot() {
        // This is a relative suffix such as "/Pictures"; callers prepend a storage root to it.
        return File.separator + Environment.DIRECTORY_PICTURES;
    }
}
