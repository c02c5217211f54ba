/*
 * Reads and writes two tables of PrivateDbManager's database through one shared instance. The
 * entity table holds both private and trashed images, told apart by status. Private images carry a
 * folder ("" when loose), and trashed ones carry a trash time. The privacy_album table holds album
 * names, sort positions, image sort settings and a cover. Many public methods are plain aliases of
 * one underlying query or move, so a change to the underlying method changes all of its aliases.
 */
package store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.ImageSerializer;
import app.gallery.ops.AppState;
import app.util.CursorUtils;
import privatedb.PrivateDbManager;

/**
 * The records of the private store and the trash (kept in PrivateDbManager's database).
 * A private image may sit in a named private album (its folder) or loose (empty folder);
 * a trashed image keeps the time it was trashed so it can expire.
 */
public class EntityStore {
    private static final EntityStore INSTANCE = new EntityStore();

    private EntityStore() {
    }

    public static EntityStore getInstance() {
        return INSTANCE;
    }

    private SQLiteDatabase db() {
        // The database is fetched from PrivateDbManager on every call, not cached.
        return PrivateDbManager.getInstance().getWritableDatabase();
    }

    /**
     * Each row starts from the serialized record column. The path, status, folder and trash time
     * are then overwritten from their own columns, so the columns win over the record. Rows are
     * ordered by time, with _id breaking ties. Any exception is logged and the rows read so far
     * are returned.
     */
    private List<ImageEntity> query(String selection, String[] args, boolean newestFirst) {
        List<ImageEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            c = db().query("entity", null, selection, args, null, null, newestFirst ? "time DESC, _id DESC" : "time, _id");
            while (c.moveToNext()) {
                ImageEntity image = ImageSerializer.deserialize(c.getString(c.getColumnIndex("record")));
                if (image == null) {
                    // A record that cannot be deserialized still yields an entity carrying the
                    // column values.
                    image = new ImageEntity();
                }
                image.setPath(c.getString(c.getColumnIndex("_data")));
                image.setStatus(c.getInt(c.getColumnIndex("status")));
                image.setPrivacyFolder(c.getString(c.getColumnIndex("folder")));
                image.setTrashTime(c.getLong(c.getColumnIndex("trash_time")));
                list.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(c);
        }
        return list;
    }

    /**
     * Selection arguments must be strings, so ints and longs are converted with String.valueOf,
     * and a null becomes "null".
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    // ---- records ----

    /** Stores a record: a trashed image when it has a trash time, a private one otherwise. */
    public void saveEntity(ImageEntity image) {
        // Status comes from the trash time: a trash time of 0 stores a private image, and any
        // positive trash time stores a trashed one.
        image.setStatus(image.getTrashTime() > 0 ? ImageEntity.STATUS_TRASH : ImageEntity.STATUS_PRIVATE);
        // A row that clashes on a unique key is replaced rather than rejected.
        db().insertWithOnConflict("entity", null, PrivateDbManager.values(image), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteByPath(String path) {
        db().delete("entity", "_data = ?", new String[] {path});
    }

    /** Removes the records, and with deleteFiles also their files. */
    public void deleteEntries(List<ImageEntity> images, boolean deleteFiles) {
        // The record goes first and the file second; the result of the file delete is ignored.
        for (ImageEntity image : images) {
            deleteByPath(image.getPath());
            if (deleteFiles && image.getPath() != null) {
                new File(image.getPath()).delete();
            }
        }
    }

    /** Removes the records of the given images. */
    public boolean removeImages(List images) {
        int removed = 0;
        for (Object item : images) {
            // The delete counts are summed, so the result is true when at least one row went;
            // every element must be an ImageEntity.
            removed += db().delete("entity", "_data = ?", new String[] {((ImageEntity) item).getPath()});
        }
        return removed > 0;
    }

    public void updateOrientation(ImageEntity image, int orientation) {
        // The entity object is changed first and then persisted through PrivateDbManager.
        image.setOrientation(orientation);
        PrivateDbManager.getInstance().updateImage(image);
    }

    // ---- trash ----

    /** The trashed images, newest first. */
    public List<ImageEntity> getAllImages() {
        return query("status = ?", args(ImageEntity.STATUS_TRASH), true);
    }

    public List<ImageEntity> getEntities() {
        return getAllImages();
    }

    /** Trashed images kept longer than the keep days (none when they are kept for ever). */
    public List<ImageEntity> getExpiredImages() {
        // A negative keep-days value means trash is kept for ever.
        if (AppState.trashKeepDays < 0) {
            return new ArrayList<>();
        }
        // Example: 30 keep days sets the limit to now minus 2,592,000,000 ms, and only rows
        // trashed strictly before it match. The long literal keeps the product from overflowing
        // int.
        long limit = System.currentTimeMillis() - AppState.trashKeepDays * 86400000L;
        return query("status = ? AND trash_time < ?", args(ImageEntity.STATUS_TRASH, limit), true);
    }

    // ---- private store ----

    /** Every private image, oldest first. */
    public List<ImageEntity> getImages() {
        return getImages(false);
    }

    public List<ImageEntity> getImages(boolean newestFirst) {
        return query("status = ?", args(ImageEntity.STATUS_PRIVATE), newestFirst);
    }

    public List<ImageEntity> getAllImages(boolean newestFirst) {
        return getImages(newestFirst);
    }

    public List<ImageEntity> getPrivateImages(boolean newestFirst) {
        return getImages(newestFirst);
    }

    /** The private images of one private album. */
    public List<ImageEntity> getImages(String folder, boolean newestFirst) {
        // A null folder is matched as "", which selects the loose private images.
        return query("status = ? AND folder = ?", args(ImageEntity.STATUS_PRIVATE, folder == null ? "" : folder), newestFirst);
    }

    public List<ImageEntity> getImagesByBucket(String folder, boolean newestFirst) {
        return getImages(folder, newestFirst);
    }

    public List<ImageEntity> queryImages(String folder, boolean newestFirst) {
        return getImages(folder, newestFirst);
    }

    public List<ImageEntity> getEntitiesByBucket(String folder) {
        return getImages(folder, false);
    }

    /** Puts private images into the private album of that name ("" takes them out of albums). */
    public boolean moveToPrivacy(List images, String folder) {
        String name = folder == null ? "" : folder;
        int moved = 0;
        for (Object item : images) {
            ImageEntity image = (ImageEntity) item;
            ContentValues v = new ContentValues();
            v.put("folder", name);
            // The folder column is updated directly and the entity is then saved again through
            // updateImage. The result counts only the direct updates.
            moved += db().update("entity", v, "_data = ?", new String[] {image.getPath()});
            image.setPrivacyFolder(name);
            PrivateDbManager.getInstance().updateImage(image);
        }
        // An album row is created only for a non-empty name; an existing album is left as it is.
        if (!TextUtils.isEmpty(name)) {
            createAlbum(name);
        }
        return moved > 0;
    }

    public boolean addImagesToPrivacy(List images, String folder) {
        return moveToPrivacy(images, folder);
    }

    public boolean insertIntoPrivacy(List<ImageEntity> images, String folder) {
        return moveToPrivacy(images, folder);
    }

    /**
     * Unlike removeImages(List), this overload moves the images into folder and deletes nothing.
     */
    public boolean removeImages(List<ImageEntity> images, String folder) {
        return moveToPrivacy(images, folder);
    }

    public boolean renameEntities(List images, String folder) {
        return moveToPrivacy(images, folder);
    }

    // ---- private albums ----

    /** The stored private albums and their settings. */
    public List<GroupEntity> getAlbumSettings() {
        List<GroupEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            // The columns are read by position below, so this column order must stay in step with
            // the indexes.
            c = db().rawQuery("SELECT _id, name, sort, image_sort_type, image_sort_desc, cover_path, create_time FROM privacy_album", null);
            while (c.moveToNext()) {
                GroupEntity album = new GroupEntity(0, c.getString(1));
                album.setGroupId(c.getInt(0));
                album.setSort(c.getInt(2));
                album.setImageSortType(c.getInt(3));
                // The flag is stored as 0 or 1.
                album.setImageSortDesc(c.getInt(4) != 0);
                album.setCoverPath(c.getString(5));
                album.setDateTaken(c.getLong(6));
                list.add(album);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(c);
        }
        return list;
    }

    /** The private albums with their image counts and newest image. */
    public List<GroupEntity> getAlbums() {
        // Runs one newest-first query per album. The first image is the newest, so it supplies the
        // path, orientation and last-modified time. An empty album keeps only a count of 0.
        List<GroupEntity> albums = getAlbumSettings();
        for (GroupEntity album : albums) {
            List<ImageEntity> images = getImages(album.getBucketName(), true);
            album.setCount(images.size());
            if (!images.isEmpty()) {
                album.setPath(images.get(0).getPath());
                album.setOrientation(images.get(0).getOrientation());
                album.setLastModify(images.get(0).getLastModified());
            }
        }
        return albums;
    }

    public void createAlbum(String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("create_time", System.currentTimeMillis());
        // A clash on a unique key leaves the existing row, with its create time and settings,
        // untouched.
        db().insertWithOnConflict("privacy_album", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void addAlbumName(String name) {
        createAlbum(name);
    }

    public void removeByName(String name) {
        // Only the album row is removed; images keep their folder value.
        db().delete("privacy_album", "name = ?", new String[] {name});
    }

    /** Stores a private album's own image sort. */
    public void updateGroup(GroupEntity album) {
        ContentValues v = new ContentValues();
        v.put("image_sort_type", album.getImageSortType());
        v.put("image_sort_desc", album.isImageSortDesc() ? 1 : 0);
        v.put("cover_path", album.getCoverPath());
        // The row is matched by the album's bucket name, so that must equal the stored name.
        db().update("privacy_album", v, "name = ?", new String[] {album.getBucketName()});
    }

    /** Renames a private album and moves its images along. */
    public void updateGroupName(GroupEntity album, String name) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        // The album row is renamed first, then the images in the old folder. The entity object
        // takes the new name last, because both where clauses need the old one.
        db().update("privacy_album", v, "name = ?", new String[] {album.getBucketName()});
        ContentValues folder = new ContentValues();
        folder.put("folder", name);
        db().update("entity", folder, "folder = ?", new String[] {album.getBucketName()});
        album.setBucketName(name);
    }

    /** Stores the order of the given private albums. */
    public void saveSortOrder(List albums) {
        // The list position becomes sort. Items that are not albums are skipped but still use up a
        // position, so [album, other, album] stores 0 and 2.
        for (int i = 0; i < albums.size(); i++) {
            Object item = albums.get(i);
            if (item instanceof GroupEntity) {
                ContentValues v = new ContentValues();
                v.put("sort", i);
                db().update("privacy_album", v, "name = ?", new String[] {((GroupEntity) item).getBucketName()});
            }
        }
    }
}
