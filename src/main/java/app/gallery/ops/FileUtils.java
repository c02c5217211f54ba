package app.gallery.ops;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Helpers over the gallery's files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The whole file as UTF-8 text, or null when it is missing or unreadable. */
    public static String readString(File file) {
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
        return path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".gif");
    }

    public static boolean isSpecialFormat(ImageEntity image) {
        return isSpecialFormat(image.getPath());
    }

    /** Whether the file cannot be read (missing, or no permission). */
    public static boolean isUnreadable(ImageEntity image) {
        return image.getPath() == null || !new File(image.getPath()).canRead();
    }

    /** Whether the file's format is not one the app can show or edit. */
    public static boolean isUnsupported(ImageEntity image) {
        String path = image.getPath();
        if (path == null || path.lastIndexOf('.') < 0) {
            return true;
        }
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT);
        return !java.util.Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "mp4", "3gp", "webm", "mkv")
                .contains(extension);
    }
}
