/*
 * Closes a cursor quietly: the isClosed check skips a second close, and any exception from close
 * is dropped so cleanup never fails.
 */
package app.util;

import android.database.Cursor;

/**
 * Closing cursors without caring whether they are null or already closed.
 */
public final class CursorUtils {

    private CursorUtils() {
    }

    public static void close(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
