/*
 * Detects MIUI by reading a system property through reflection on SystemProperties. An unset or
 * empty value, or any failure, means not MIUI.
 */
package app.util;

import android.text.TextUtils;

/**
 * Whether the device runs MIUI, which has its own wallpaper screen.
 */
public final class MiuiUtil {

    private MiuiUtil() {
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // The receiver is null because get is static; the cast result may be null or empty,
            // and both count as not MIUI.
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
