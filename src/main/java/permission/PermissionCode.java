/*
 * Maps a combination of permission flags to the runtime permissions the current API level actually
 * uses. Storage read is dropped from API 33 and storage write from API 30. The media pair appears
 * only from API 33, and all-files access never adds a runtime permission.
 */
package permission;

import android.Manifest;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of permissions named by bit flags: 1 storage read, 2 storage write, 4 camera, 8 audio
 * recording, 16 photos and videos (API 33+), 32 access to all files (API 30+, granted in the
 * system settings, not by a runtime prompt).
 */
public final class PermissionCode {

    public static final int READ_STORAGE = 1;
    public static final int WRITE_STORAGE = 2;
    public static final int CAMERA = 4;
    public static final int RECORD_AUDIO = 8;
    public static final int MEDIA = 16;
    public static final int ALL_FILES = 32;

    private final int flags;

    private PermissionCode(int flags) {
        this.flags = flags;
    }

    public static PermissionCode of(int flags) {
        return new PermissionCode(flags);
    }

    public boolean has(int flag) {
        // True when any bit of flag is set, so a combined argument such as 1 | 4 matches if either
        // bit is held.
        return (flags & flag) != 0;
    }

    /** The runtime permissions the flags stand for on this API level. */
    public String[] getRuntimePermissions() {
        // Example on API 34 with flags 1 | 4 | 16: read storage is skipped, which gives CAMERA,
        // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO. Flags 2 alone give an empty array.
        List<String> permissions = new ArrayList<>();
        if (has(READ_STORAGE) && Build.VERSION.SDK_INT < 33) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (has(WRITE_STORAGE) && Build.VERSION.SDK_INT < 30) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (has(CAMERA)) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (has(RECORD_AUDIO)) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (has(MEDIA) && Build.VERSION.SDK_INT >= 33) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        }
        return permissions.toArray(new String[0]);
    }

    /** The flags, also used as the request code of the runtime prompt. */
    public int getFlags() {
        return flags;
    }
}
