package com.prisario.gallery.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device-administrator component: while the user keeps it active (security settings),
 * the system will not uninstall the app. It asks for no policies (res/xml/device_admin.xml), so
 * the base receiver's behaviour is all it needs.
 */
public class UninstallProtectionReceiver extends DeviceAdminReceiver {
}
