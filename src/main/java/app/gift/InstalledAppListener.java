/*
 * Singleton that follows the sum of resumed and started counts from AppHolder state updates. When
 * the sum rises from zero, it asks the gift data source to check for updates and registers a
 * package add/remove receiver. When the sum falls back to zero, it unregisters that receiver.
 * Every rise after the first also runs checkInstallState, and the receiver forwards each package
 * change to the data source.
 */
package app.gift;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.util.AppLog;

import app.util.AppHolder;
import library.ReceiverUtil;

import com.prisario.appwall.AppWallManager;

/*
 * 用于监测本地安装的应用发生变化
 */
public class InstalledAppListener implements AppHolder.StateListener {

    /**
     * The only instance; the constructor is private.
     */
    public static final InstalledAppListener INSTANCE = new InstalledAppListener();
    private PackageChangeReceiver receiver;
    /**
     * Last seen sum; it starts at 0, so the first positive report counts as a rise.
     */
    private int installedCount;
    private Context context;
    /**
     * Cleared by the first rise, which skips checkInstallState; every later rise runs it.
     */
    private boolean firstRun = true;

    private InstalledAppListener() {
    }

    @Override
    public void onInstalledAppsChanged(AppHolder.State data) {
        int count = data.getResumedCount() + data.getStartedCount();
        // Only transitions matter. Example: 0 to 2 registers, 2 to 1 only stores the count, and 1
        // to 0 unregisters.
        if (installedCount != count) {
            if (installedCount == 0 && count > 0) {
                if (AppLog.enabled) {
                    Log.e("AppInstalledListener", "checkUpdate");
                }
                GiftDataSource dataSource = AppWallManager.getInstance().getDataSource();
                dataSource.checkUpdate();

                if (receiver == null) {
                    receiver = new PackageChangeReceiver();
                }
                if (context == null) {
                    // The application context is captured once and reused for every register and
                    // unregister call.
                    context = data.getContext().getApplicationContext();
                }

                IntentFilter intentFilter = new IntentFilter();
                // Package broadcasts carry a package-scheme data URI, so the filter must declare
                // that scheme to match them.
                intentFilter.addDataScheme("package");
                intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                ReceiverUtil.register(context, receiver, intentFilter, true);

                if (firstRun) {
                    firstRun = false;
                } else {
                    dataSource.checkInstallState();
                }
                if (AppLog.enabled) {
                    Log.e("AppInstalledListener", "registerReceiver");
                }
            } else if (installedCount > 0 && count == 0) {
                if (receiver != null && context != null) {
                    // Unregisters with the same context and receiver that registration used.
                    context.unregisterReceiver(receiver);
                    if (AppLog.enabled) {
                        Log.e("AppInstalledListener", "unregisterReceiver");
                    }
                }
            }

            installedCount = count;
        }
    }

    /**
     * App 安装卸载广播监听
     */
    private static class PackageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The string has the form package:name, and the prefix is stripped so the data
                // source gets the bare package name.
                String data = intent.getDataString();
                if (data != null) {
                    if (data.startsWith("package:")) {
                        // 8: package:
                        data = data.substring(8);
                    }

                    String action = intent.getAction();
                    // Under this filter, any action other than PACKAGE_ADDED is PACKAGE_REMOVED,
                    // which is reported as not installed.
                    boolean installed = "android.intent.action.PACKAGE_ADDED".equals(action);
                    AppWallManager.getInstance().getDataSource().onGiftInstallStateChanged(data, installed);
                }
            }
        }
    }
}
