/*
 * Sends the user to rate the app: builds a store intent for this app's own package and either
 * starts it or shows a toast.
 */
package billing;

import android.app.Activity;

import app.util.AppUtil;
import util.ToastUtil;

import app.resources.StringIds;

/**
 * Sends the user to this app's page in the app store to rate it.
 */
public final class RateHelper {

    private RateHelper() {
    }

    /** A toast says so when no store app is there to take the request. */
    public static void show(Activity activity) {
        // canStartIntent both checks and starts, so false covers a missing store and a failed
        // start alike.
        if (!AppUtil.canStartIntent(activity, AppUtil.buildMarketIntent(activity.getPackageName()))) {
            ToastUtil.show(activity, StringIds.no_app_store);
        }
    }
}
