/*
 * Callback for the storage permission request. On a grant it posts the event before starting the
 * full media sync, so screens hear of access first; a denial does nothing.
 */
package gallery.album;

import java.util.List;

import app.database.MediaSyncManager;
import event.EventBus;
import events.PermissionAccessEvent;
import permission.PermissionUtil;

/**
 * What the storage-permission tip does with a granted permission: it tells the screens
 * (PermissionAccessEvent) and reads the media anew.
 */
public class PermissionResultHandler implements PermissionUtil.PermissionCallback {

    @Override
    public void onPermissionGranted(int requestCode, List permissions) {
        EventBus.getInstance().post(new PermissionAccessEvent());
        // Re-reads all media now that it is readable.
        MediaSyncManager.getInstance().fullSync();
    }

    @Override
    public void onPermissionDenied(int requestCode, List permissions) {
    }
}
