/*
 * Reads screen facts for a context or activity: pixel size from the display metrics, orientation
 * and size class from the configuration, and status and navigation bar heights from the platform's
 * named dimensions through one shared lookup. hasNavigationBar instead reads the live insets of an
 * activity's window, so it answers false until that window has insets.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;

/**
 * Screen size and orientation of the current configuration.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        // The metrics come from the passed context's resources, so they follow that context's
        // current configuration, such as width and height swapping after rotation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A large or extra-large screen counts as a tablet. */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout; the size constants grow from small
        // through xlarge, so the >= test admits both large and xlarge.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The status bar's height from the system dimension, 0 if there is none. */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /** The navigation bar's height from the system dimension, 0 if there is none. */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        // getIdentifier gives 0 when the android package has no dimension by that name, and that
        // turns a missing bar into height 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /** Whether the activity's window shows a navigation bar (a bottom or side system inset). */
    public static boolean hasNavigationBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        // The root insets are null while the decor view is not attached, for example early in
        // onCreate, so the answer is false then.
        if (insets == null) {
            return false;
        }
        android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.navigationBars());
        // A bar on the left or right edge, as in some landscape layouts, counts the same as one at
        // the bottom.
        return bars.bottom > 0 || bars.left > 0 || bars.right > 0;
    }
}
