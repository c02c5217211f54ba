/*
 * Returns fixed platform permission names as string literals, one method per permission, with no
 * API-level check; callers decide which ones apply on the running device.
 */
package permission;

/**
 * The media and storage permission names the app asks for.
 */
public final class Permissions {

    private Permissions() {
    }

    public static String readMediaVisualUserSelected() {
        // Partial photo and video access, granted when the user picks only some of their media.
        return "android.permission.READ_MEDIA_VISUAL_USER_SELECTED";
    }

    public static String readMediaImages() {
        return "android.permission.READ_MEDIA_IMAGES";
    }

    public static String readMediaVideo() {
        return "android.permission.READ_MEDIA_VIDEO";
    }

    public static String accessMediaLocation() {
        return "android.permission.ACCESS_MEDIA_LOCATION";
    }

    public static String readExternalStorage() {
        return "android.permission.READ_EXTERNAL_STORAGE";
    }

    public static String writeExternalStorage() {
        return "android.permission.WRITE_EXTERNAL_STORAGE";
    }
}
