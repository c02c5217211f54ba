/*
 * Gathers static helpers that answer questions the screens ask about an ImageEntity or a path:
 * whether the file is hidden, readable, supported, editable or a GIF, its display size and badge,
 * and where a new album goes. The text helpers read and write whole files in UTF-8. checkWritable
 * tests a destination folder for access and room, and buildUniquePath picks a name that no file
 * holds yet. refreshMedia hands a written path to the media scanner.
 */
package app.gallery.ops;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import com.prisario.gallery.entity.ImageEntity;

import app.files.PathHelper;
import app.resources.StringIds;
import app.storage.StorageUtil;
import app.util.AppHolder;
import gallery.album.AlbumListHelper;
import util.ToastUtil;

/**
 * Helpers over the gallery's files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The whole file as UTF-8 text, or null when it is missing or unreadable. */
    public static String readString(File file) {
        // A null file, a folder or a missing path all give null without reading, so callers need
        // only one null check.
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the file's content with text in UTF-8; returns false on failure. */
    public static boolean writeString(String text, File file) {
        try {
            // With no options, Files.write creates the file or truncates an existing one. Its
            // folder must already exist; otherwise the IOException becomes false. A null text
            // throws instead of returning false.
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Whether the thumbnail of image carries a badge: it does for favourites. */
    public static boolean hasBadge(ImageEntity image) {
        return image.isFavorite();
    }

    /** Whether the file is an animated format the viewer marks specially (GIF). */
    public static boolean isSpecialFormat(String path) {
        // The test is by extension only, lowercased with the root locale so that "PHOTO.GIF"
        // matches too; the file's content is never read.
        return path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".gif");
    }

    public static boolean isSpecialFormat(ImageEntity image) {
        return isSpecialFormat(image.getPath());
    }

    /** The tag a thumbnail shows for a specially marked format ("GIF"), else "". */
    public static String getMediaTag(ImageEntity image) {
        return isSpecialFormat(image) ? "GIF" : "";
    }

    /** The image's file size for display, such as "2.4 MB". */
    public static String formatSize(ImageEntity image) {
        // The byte count comes from the entity, not from the file on disk, and the unit is picked
        // by the platform formatter for the context's locale; AppHolder must already hold a
        // context.
        return Formatter.formatShortFileSize(AppHolder.getInstance().getContext(), image.getSize());
    }

    /** Whether the file is hidden: its name or one of its folders' names starts with a dot. */
    public static boolean isHidden(ImageEntity image) {
        String path = image.getPath();
        if (path == null) {
            return false;
        }
        // Every path segment is tested, so both "/sdcard/.thumbs/a.jpg" and
        // "/sdcard/Pictures/.a.jpg" count as hidden. The navigation segments "." and ".." are
        // skipped because they are not names.
        for (String part : path.split("/")) {
            if (part.startsWith(".") && !part.equals(".") && !part.equals("..")) {
                return true;
            }
        }
        return false;
    }

    /** Whether the file cannot be read (missing, or no permission). */
    public static boolean isUnreadable(ImageEntity image) {
        // canRead asks the file system on each call, so a file deleted or made unreadable since
        // the entity was loaded reports true here.
        return image.getPath() == null || !new File(image.getPath()).canRead();
    }

    /** Whether the file's format is not one the app can show or edit. */
    public static boolean isUnsupported(ImageEntity image) {
        String path = image.getPath();
        // A path with no dot counts as unsupported. The extension is everything after the last
        // dot, so "clip.backup.mp4" gives "mp4", while "/a.b/file" gives "b/file", which matches
        // nothing.
        if (path == null || path.lastIndexOf('.') < 0) {
            return true;
        }
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT);
        // The list is rebuilt on each call. A still-image format added here also becomes editable
        // through canEditImage, unless it is a GIF.
        return !java.util.Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "mp4", "3gp", "webm", "mkv")
                .contains(extension);
    }

    /** The name offered for a new album: the first free "New album N". */
    public static String getDefaultAlbumName(Context context) {
        return AlbumListHelper.generateNewAlbumName(context);
    }

    /** Makes sure the folder that new albums go into exists before the album pickers load. */
    public static void prepare() {
        // Nothing is done when the folder already exists; mkdirs also creates any missing parent
        // folders.
        File root = new File(Environment.getExternalStorageDirectory(), PathHelper.getAlbumRoot());
        if (!root.exists()) {
            root.mkdirs();
        }
    }

    /** Called once an album list has loaded; FileUtils keeps nothing between loads to free. */
    public static void release() {
    }

    /** The last part of a path: the file or folder name. */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** The folder of a new album called name on the internal storage, under the pictures folder. */
    public static File getAlbumFile(String name) {
        // name is used as given; unlike getDefaultAlbumPath, nothing here picks a name that is not
        // taken.
        return new File(Environment.getExternalStorageDirectory() + PathHelper.getAlbumRoot(), name);
    }

    /** Where a new album goes by default: a free "New album N" folder under the pictures folder. */
    public static String getDefaultAlbumPath(Context context) {
        File root = new File(Environment.getExternalStorageDirectory(), PathHelper.getAlbumRoot());
        return new File(root, AlbumListHelper.generateNewAlbumName(context)).getAbsolutePath();
    }

    /**
     * Whether the images can be written into the folder: it exists or can be made, is writable,
     * and the storage has room for them. Otherwise a toast says why and false comes back.
     */
    public static boolean checkWritable(Context context, List<ImageEntity> images, String folder) {
        // A missing folder is made first. The isDirectory and canWrite tests then catch both a
        // mkdirs that failed and an ordinary file already sitting under that name.
        File dir = new File(folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!dir.isDirectory() || !dir.canWrite()) {
            ToastUtil.show(context, StringIds.folderNotWritable);
            return false;
        }
        long needed = 0;
        // The sizes are the entities' stored sizes, summed into a long so that a large selection
        // can't overflow.
        for (ImageEntity image : images) {
            needed += image.getSize();
        }
        // The test is >=, so a selection that would fill the storage exactly is refused. With an
        // empty list, needed is 0 and only a storage with 0 bytes free refuses.
        if (needed >= StorageUtil.getFreeSpace()) {
            ToastUtil.show(context, StringIds.storageNotEnough);
            return false;
        }
        return true;
    }

    /** path itself when no file has it yet, else the first free "name (n).ext" beside it. */
    public static String buildUniquePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        // The name is split at its last dot. dot > 0 keeps a name that starts with a dot whole, so
        // ".nomedia" becomes ".nomedia (1)" rather than " (1).nomedia".
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        // Counts up from 1 until a name is free. For example, with photo.jpg and photo (1).jpg
        // present, "/a/photo.jpg" yields "/a/photo (2).jpg". The loop has no bound, and a name is
        // free only at the moment it is checked; it is not reserved.
        for (int n = 1; ; n++) {
            File candidate = new File(file.getParentFile(), base + " (" + n + ")" + extension);
            if (!candidate.exists()) {
                return candidate.getAbsolutePath();
            }
        }
    }

    /** Still pictures in a supported format can be edited; videos and GIFs cannot. */
    public static boolean canEditImage(ImageEntity image) {
        // The tests run cheapest first, so the disk is touched for readability only after the type
        // and format tests pass.
        return image.isImage() && !isUnsupported(image) && !isSpecialFormat(image) && !isUnreadable(image);
    }

    /** Has the media store read the file at path again. */
    public static void refreshMedia(String path) {
        // The scan runs asynchronously with no mime type and no callback, so the media store may
        // not know the file yet when this returns.
        MediaScannerConnection.scanFile(AppHolder.getInstance().getContext(), new String[]{path}, null, null);
    }
}
