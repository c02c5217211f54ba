package gallery.album;

import android.app.Application;
import android.content.Context;

/**
 * Start-up steps of the app process; init runs from the application's start.
 */
public final class StartupHelper {

    private static Context appContext;

    private StartupHelper() {
    }

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }
}
