/*
 * Connects the photo editor to the gallery. After a save it registers the file with the media
 * store on a background thread, waits for a gallery database sync, looks the file up and posts an
 * EditInsertEvent on the main thread. Sharing wraps the path in a bare ImageEntity and hands it to
 * ImageOperations.
 */
package com.prisario.gallery.module.edit;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.prisario.gallery.entity.ImageEntity;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.gallery.ops.FileUtils;
import app.gallery.ops.ImageOperations;
import event.EditInsertEvent;
import event.EventBus;
import executor.BackgroundExecutor;

/**
 * What the photo editor is given to save and share an edited photo: a saved copy joins the
 * device's media store and the open preview, and a share sends the copy to another app.
 */
public class PhotoEditSaveDelegate {
    /**
     * Path of the photo being edited. A save to this same path is treated as writing over it.
     */
    private final String sourcePath;

    public PhotoEditSaveDelegate(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /**
     * The editor saved its result at path. The file joins the media store, a sync brings it into
     * the gallery's database (and the lists reload on the sync's event), and the preview shows
     * the new item (a result written over the source keeps the preview's position).
     */
    public void onPhotoSaved(Context context, String path) {
        // The background task keeps the application context instead of the caller's, so it does
        // not hold a screen's context.
        Context app = context.getApplicationContext();
        BackgroundExecutor.getExecutor().execute(() -> {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            try {
                app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
                // get() blocks the background thread until the sync ends, so the lookup below can
                // see the new row. A failed insert or sync is ignored, and the lookup still runs.
                MediaSyncManager.getInstance().quickSync().get();
            } catch (Exception ignored) {
            }
            ImageEntity entity = MediaDbManager.getInstance().queryImageByPath(path);
            // If there is still no row after the sync, the file is only handed to a media rescan
            // and no event is posted.
            if (entity == null) {
                FileUtils.refreshMedia(path);
                return;
            }
            boolean keepPosition = path.equals(sourcePath);
            // The event is posted from the main looper, so subscribers receive it on the main
            // thread.
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new EditInsertEvent(entity, keepPosition)));
        });
    }

    /** Offers the saved copy at path to other apps. */
    public void goShare(Context context, String path) {
        ImageEntity image = new ImageEntity();
        image.setPath(path);
        ImageOperations.shareImage(context, image);
    }
}
