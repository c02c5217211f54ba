/*
 * Measures free space with StatFs at the root of external storage, and turns any failure into 0,
 * so a read error looks the same as a full disk.
 */
package app.storage;

import android.os.Environment;
import android.os.StatFs;

/**
 * Space on the shared storage that holds the pictures.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    /** Free bytes on the external storage; 0 when it cannot be read. */
    public static long getFreeSpace() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            // getAvailableBytes counts only the bytes open to apps, which can be fewer than the
            // free blocks.
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
