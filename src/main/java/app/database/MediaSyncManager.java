/*
 * Reconciles the app's stored media rows with the device media store. A sync job runs on the
 * single background thread, so two syncs never overlap. It reads the stored map of id to
 * last-modified value and walks every photo and video row of the external store in id order. It
 * collects new or modified entries, with place names for photos, plus the ids no longer present,
 * and passes both lists to MediaDbManager in one applySync call. A MediaCountEvent and a
 * DataChangeEvent announce the change, and the AppState flags then mark loading as done.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import app.event.DataChangeEvent;
import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.util.AppHolder;
import app.util.AppLog;
import app.util.CursorUtils;
import event.EventBus;
import events.MediaCountEvent;
import executor.BackgroundExecutor;
import gallery.album.AlbumListHelper;

/**
 * Brings the app's image table (MediaDbManager) in line with the device's media store. A full
 * sync re-reads every photo and video row; a quick sync only adds rows it does not hold yet.
 * Both drop rows the media store no longer has. Syncs run one after another on the background
 * executor's single thread.
 */
public class MediaSyncManager {
    private static final String TAG = "MediaSyncManager";
    /**
     * Column order matters: sync reads _id, _data, media_type and orientation by index 0, 1, 5 and
     * 11.
     */
    private static final String[] PROJECTION = {"_id", "_data", "_size", "date_modified", "datetaken", "media_type",
            "bucket_id", "bucket_display_name", "width", "height", "duration", "orientation"};

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MediaSyncManager instance;

    private MediaSyncManager() {
    }

    public static MediaSyncManager getInstance() {
        if (instance == null) {
            synchronized (MediaSyncManager.class) {
                if (instance == null) {
                    instance = new MediaSyncManager();
                }
            }
        }
        return instance;
    }

    public Future<?> fullSync() {
        // The Future lets callers wait for the job; an error while reading the cursor is logged
        // and ends the job with 0 instead of failing it.
        return BackgroundExecutor.getSingleThreadExecutor().submit(() -> sync(true));
    }

    public Future<?> quickSync() {
        return BackgroundExecutor.getSingleThreadExecutor().submit(() -> sync(false));
    }

    /** Returns the number of rows added, changed or removed. */
    private int sync(boolean full) {
        // The stored map gives each stored media id the last-modified value saved for it. Ids
        // found in the cursor go into present, and every stored id missing from present is removed
        // at the end.
        Context context = AppHolder.getInstance().getContext();
        Map<Long, Long> stored = MediaDbManager.getInstance().getMediaIds();
        Set<Long> present = new HashSet<>();
        List<ImageEntity> changed = new ArrayList<>();
        boolean filterSmall = GallerySettings.getInstance().isFilter50k();
        Cursor cursor = null;
        try {
            Uri uri = MediaStore.Files.getContentUri("external");
            // Media types 1 and 3 are the media store's image and video types.
            cursor = context.getContentResolver().query(uri, PROJECTION, "media_type in (1, 3)", null, "_id");
            if (cursor == null) {
                // A null cursor ends the job before the removal pass, as an error does, so a
                // failed query never deletes stored rows.
                return 0;
            }
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String path = cursor.getString(1);
                // Rows whose file is gone, and small images when the 50 KB filter is on, are left
                // out as if the media store did not have them.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                // 50 * 1024 = 51200 bytes, and only images (media_type 1) are filtered, so a 30 KB
                // video stays. A filtered row never reaches present, so a stored copy of it is
                // removed once the filter is on.
                if (filterSmall && cursor.getInt(5) == 1 && new File(path).length() < 50 * 1024) {
                    continue;
                }
                present.add(id);
                Long lastModified = stored.get(id);
                // Quick sync skips every id already stored, so edits to a known file only show up
                // after a full sync.
                if (lastModified != null && !full) {
                    continue;
                }
                ImageEntity image = new ImageEntity();
                AlbumListHelper.fillImageEntity(cursor, image);
                image.setMediaId(id);
                // Orientation comes from column 11 and is set after fillImageEntity, so it
                // replaces whatever that call put there.
                image.setOrientation(cursor.getInt(11));
                // Even a full sync writes a row only when its last-modified value differs from the
                // stored one. With stored 1000, reading 1000 writes nothing, while reading 1200
                // rewrites the row and repeats the location lookup.
                if (lastModified == null || lastModified != image.getLastModified()) {
                    if (image.isImage()) {
                        readLocation(context, image);
                    }
                    changed.add(image);
                }
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
            return 0;
        } finally {
            CursorUtils.close(cursor);
        }
        List<Long> removed = new ArrayList<>();
        for (Long id : stored.keySet()) {
            if (!present.contains(id)) {
                removed.add(id);
            }
        }
        // Events are posted only when something changed; the AppState flags below are set either
        // way.
        if (!changed.isEmpty() || !removed.isEmpty()) {
            MediaDbManager.getInstance().applySync(changed, removed);
            // The count covers added or changed rows only, not removals.
            EventBus.getInstance().post(new MediaCountEvent(changed.size()));
            EventBus.getInstance().post(DataChangeEvent.create(0));
        }
        AppState.scanFinished = true;
        AppState.mediaLoaded = true;
        // For example, 3 new rows and 2 removed ones return 5.
        return changed.size() + removed.size();
    }

    /**
     * The photo's GPS tags, read from the file as the media store no longer hands them out, and
     * the place they name, from the device's geocoder: the places album lists photos by it.
     */
    private static void readLocation(Context context, ImageEntity image) {
        // getLatLong fills index 0 with latitude and index 1 with longitude. An unreadable file or
        // a photo without GPS tags returns with the entity untouched.
        float[] latLong = new float[2];
        try (FileInputStream in = new FileInputStream(image.getPath())) {
            if (!new ExifInterface(in).getLatLong(latLong)) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        image.setLatitude(latLong[0]);
        image.setLongitude(latLong[1]);
        // Coordinates are kept even when the device has no geocoder backend.
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            // A blocking lookup that asks for one result, which is acceptable on the sync thread;
            // a failure is logged and the coordinates stay set.
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(latLong[0], latLong[1], 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address address = found.get(0);
            image.setCountry(address.getCountryName());
            image.setProvince(address.getAdminArea());
            image.setCity(address.getSubAdminArea());
            image.setDistrict(address.getLocality());
            image.setTown(address.getSubLocality());
            image.setStreet(address.getThoroughfare());
            // getMaxAddressLineIndex is -1 when the address has no lines.
            image.setAddressLine(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
            // Picks the most local non-empty name, trying locality, sub-admin area, admin area,
            // then country. An address with no locality but an admin area yields the admin area;
            // with all four empty the address is left as it was.
            String place = firstOf(address.getLocality(), address.getSubAdminArea(), address.getAdminArea(), address.getCountryName());
            if (place != null) {
                image.setAddress(place);
            }
        } catch (Exception e) {
            AppLog.error(TAG, e);
        }
    }

    /**
     * Returns the first argument that is neither null nor empty, or null when there is none.
     */
    private static String firstOf(String... names) {
        for (String name : names) {
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        return null;
    }
}
