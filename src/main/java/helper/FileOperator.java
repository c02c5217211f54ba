/*
 * Holds the application context rather than the one passed in.
 */
package helper;

import android.content.Context;

/**
 * Does file work for the gallery module with the application's context; the module asks it
 * nothing yet.
 */
public class FileOperator {

    private final Context context;

    public FileOperator(Context context) {
        // Holding it does not keep an activity alive.
        this.context = context.getApplicationContext();
    }
}
