/*
 * Reads and writes the app's gallery database through a lazily created singleton. readImage turns
 * image rows into ImageEntity objects and imageValues writes them back. The private images and
 * albums helpers run a query and return an empty list on failure, and almost every public list
 * method is one of them with a selection built from VISIBLE, typeClause and albumClause. Folder,
 * address and label albums are not stored but aggregated from image rows with GROUP BY. The album
 * table holds per-folder settings and groups, keyed by album_path. The sync reads getMediaIds and
 * writes through applySync, both package-private.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.prisario.gallery.entity.AddressInfoEntity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.entity.SearchKeyEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.gallery.ops.DateFormatter;
import app.util.AppHolder;
import app.util.CursorUtils;
import gallery.album.AlbumListHelper;

/**
 * The app's own SQLite copy of the media store (gallery.db, see GalleryDbHelper): the image
 * table mirrors MediaStore rows plus the app's own fields (favourite, label, hidden, story),
 * the album table keeps album settings and album groups, story and story_image the memories.
 * Albums of folders are derived from the images' bucket ids.
 */
public class MediaDbManager {
    // Media kinds that list queries take: all, photos only, videos only.
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    // Buckets of the built-in albums, which the folder list leaves out (MediaStore's bucket id is
    // the hash of the lower-cased folder path).
    public static final int firstSpecialBucketId = bucketIdOf(AlbumListHelper.cameraDir);
    public static final int secondSpecialBucketId = bucketIdOf(AlbumListHelper.screenshotDir);
    public static final int thirdSpecialBucketId = bucketIdOf(AlbumListHelper.screenshotPicDir);
    public static final int fourthSpecialBucketId = bucketIdOf(AlbumListHelper.collageDir);
    /**
     * The names below are aliases of the four bucket ids above, so each pair always holds the same
     * value.
     */
    public static final int primaryBucketId = firstSpecialBucketId;
    public static final int secondaryBucketId = secondSpecialBucketId;
    public static final int specialBucketIdB = secondSpecialBucketId;
    public static final int specialBucketIdC = thirdSpecialBucketId;
    public static final int specialBucketIdE = fourthSpecialBucketId;

    /**
     * A row counts as visible only while it is neither deleted nor excluded. A hidden folder's
     * images carry a non-zero exclude_time, so nearly every list leaves them out.
     */
    private static final String VISIBLE = "delete_time = 0 AND exclude_time = 0";
    /**
     * Ties in time fall back to the row id, so the order is the same from one query to the next.
     */
    private static final String NEWEST_FIRST = "_time DESC, _id DESC";

    /**
     * Volatile, together with the double check in getInstance, so that no thread sees a half-built
     * instance.
     */
    private static volatile MediaDbManager instance;

    private final GalleryDbHelper helper;

    private MediaDbManager(Context context) {
        helper = new GalleryDbHelper(context);
    }

    /**
     * Created on first use from the context held by AppHolder, so AppHolder must be set up before
     * any call here.
     */
    public static MediaDbManager getInstance() {
        if (instance == null) {
            synchronized (MediaDbManager.class) {
                if (instance == null) {
                    instance = new MediaDbManager(AppHolder.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Paths are lower-cased before hashing, so "/DCIM/Camera" and "/dcim/camera" give the same id.
     * A null folder gives 0.
     */
    public static int bucketIdOf(String folder) {
        return folder == null ? 0 : folder.toLowerCase().hashCode();
    }

    /**
     * Every call goes through the helper's writable database. SQLiteOpenHelper keeps it open once
     * opened, so it is not reopened on each call.
     */
    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    // ---- reading rows ----

    private static String str(Cursor c, String column) {
        // A missing column reads as null or 0 instead of throwing, which lets readImage serve both
        // plain image queries and the story join.
        int i = c.getColumnIndex(column);
        return i < 0 ? null : c.getString(i);
    }

    private static long lng(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 ? 0 : c.getLong(i);
    }

    private static ImageEntity readImage(Cursor c) {
        ImageEntity e = new ImageEntity();
        e.setId(lng(c, "_id"));
        e.setMediaId(lng(c, "media_id"));
        e.setPath(str(c, "_data"));
        e.setSize(lng(c, "_size"));
        e.setDateTaken(lng(c, "_time"));
        e.setLastModified(lng(c, "last_modify"));
        e.setLongitude(c.getDouble(c.getColumnIndex("longitude")));
        e.setLatitude(c.getDouble(c.getColumnIndex("latitude")));
        e.setCountry(str(c, "address_country"));
        e.setProvince(str(c, "address_admin_area"));
        e.setCity(str(c, "address_sub_admin_area"));
        e.setDistrict(str(c, "address_locality"));
        e.setTown(str(c, "address_sub_locality"));
        e.setStreet(str(c, "address_thoroughfare"));
        // No stored address reads back as the "no address" marker that the write above maps to null.
        e.setAddress(str(c, "address") == null ? "unknow_address" : str(c, "address"));
        e.setAddressLine(str(c, "full_address"));
        e.setMediaType((int) lng(c, "media_type"));
        e.setBucketId((int) lng(c, "bucket_id"));
        e.setBucketName(str(c, "bucket_name"));
        e.setOrientation((int) lng(c, "orientation"));
        e.setCollectTime(lng(c, "collect_time"));
        e.setExcludeTime(lng(c, "exclude_time"));
        e.setWidth((int) lng(c, "width"));
        e.setHeight((int) lng(c, "height"));
        e.setDuration(lng(c, "duration"));
        e.setVideoStartTime(lng(c, "video_start_time"));
        e.setSubtitle(str(c, "subtitle_path"));
        e.setStoryType((int) lng(c, "story_type"));
        e.setStoryHideTime(lng(c, "story_hide_time"));
        e.setLabel(str(c, "label"));
        return e;
    }

    private static ContentValues imageValues(ImageEntity e) {
        ContentValues v = new ContentValues();
        v.put("media_id", e.getMediaId());
        v.put("_data", e.getPath());
        v.put("_size", e.getSize());
        v.put("_time", e.getDateTaken());
        v.put("last_modify", e.getLastModified());
        v.put("longitude", e.getLongitude());
        v.put("latitude", e.getLatitude());
        v.put("address_country", e.getCountry());
        v.put("address_admin_area", e.getProvince());
        v.put("address_sub_admin_area", e.getCity());
        v.put("address_locality", e.getDistrict());
        v.put("address_sub_locality", e.getTown());
        v.put("address_thoroughfare", e.getStreet());
        // The "unknow_address" marker is stored as null, so address queries that test IS NOT NULL
        // skip images that have no real address.
        v.put("address", "unknow_address".equals(e.getAddress()) ? null : e.getAddress());
        v.put("full_address", e.getAddressLine());
        v.put("media_type", e.getMediaType());
        v.put("bucket_id", e.getBucketId());
        v.put("bucket_name", e.getBucketName());
        v.put("orientation", e.getOrientation());
        v.put("collect_time", e.getCollectTime());
        v.put("exclude_time", e.getExcludeTime());
        v.put("width", e.getWidth());
        v.put("height", e.getHeight());
        v.put("duration", e.getDuration());
        v.put("video_start_time", e.getVideoStartTime());
        v.put("subtitle_path", e.getSubtitle());
        v.put("story_type", e.getStoryType());
        v.put("story_hide_time", e.getStoryHideTime());
        v.put("label", e.getLabel());
        return v;
    }

    private static GroupEntity readAlbum(Cursor c) {
        GroupEntity g = new GroupEntity();
        g.setGroupId((int) lng(c, "_id"));
        g.setAlbumId((int) lng(c, "album_id"));
        g.setAlbumPath(str(c, "album_path"));
        g.setBucketName(str(c, "album_name"));
        g.setBucketId((int) lng(c, "bucket_id"));
        g.setSort((int) lng(c, "sort"));
        g.setImageSortType((int) lng(c, "image_sort_type"));
        g.setImageSortDesc(lng(c, "image_sort_desc") != 0);
        g.setPhotoAlbumSort((int) lng(c, "photo_album_sort"));
        g.setVideoAlbumSort((int) lng(c, "video_album_sort"));
        g.setDefaultSort((int) lng(c, "default_sort"));
        g.setPinTime(lng(c, "pin_time"));
        g.setAlbumType((int) lng(c, "type"));
        g.setCoverPath(str(c, "cover_path"));
        g.setDateTaken(lng(c, "create_time"));
        g.setLastModify(lng(c, "modify_time"));
        g.setGroupType((int) lng(c, "group_type"));
        g.setParentId((int) lng(c, "group_parent"));
        return g;
    }

    private static ContentValues albumValues(GroupEntity g) {
        ContentValues v = new ContentValues();
        v.put("album_id", g.getAlbumId());
        v.put("album_path", g.getAlbumPath());
        // A null name is stored as empty; resetAlbumSort later looks for empty names.
        v.put("album_name", g.getBucketName() == null ? "" : g.getBucketName());
        v.put("bucket_id", g.getBucketId());
        v.put("sort", g.getSort());
        v.put("image_sort_type", g.getImageSortType());
        v.put("image_sort_desc", g.isImageSortDesc() ? 1 : 0);
        v.put("photo_album_sort", g.getPhotoAlbumSort());
        v.put("video_album_sort", g.getVideoAlbumSort());
        v.put("default_sort", g.getDefaultSort());
        v.put("pin_time", g.getPinTime());
        v.put("type", g.getAlbumType());
        v.put("cover_path", g.getCoverPath());
        v.put("create_time", g.getDateTaken());
        v.put("modify_time", g.getLastModify());
        v.put("group_type", g.getGroupType());
        v.put("group_parent", g.getParentId());
        return v;
    }

    /**
     * On a query error the exception is printed and the rows read so far are returned, often none,
     * so callers never see the exception. A null limit means no limit.
     */
    private List<ImageEntity> images(String selection, String[] args, String order, String limit) {
        List<ImageEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Null columns selects every column, so readImage finds all the fields it reads.
            c = db().query("image", null, selection, args, null, null, order, limit);
            while (c.moveToNext()) {
                list.add(readImage(c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(c);
        }
        return list;
    }

    private List<GroupEntity> albums(String selection, String[] args) {
        List<GroupEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Albums come back in their manual sort order, then by row id.
            c = db().query("album", null, selection, args, null, null, "sort, _id");
            while (c.moveToNext()) {
                list.add(readAlbum(c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(c);
        }
        return list;
    }

    /**
     * Media type 1 is photos and 3 is videos, the MediaStore codes. Any other type value selects
     * both.
     */
    private static String typeClause(int type) {
        if (type == TYPE_IMAGE) {
            return "media_type = 1";
        } else if (type == TYPE_VIDEO) {
            return "media_type = 3";
        }
        return "media_type IN (1, 3)";
    }

    /** The selection (with its arguments) of the images a built-in album or a folder holds. */
    private static String albumClause(GroupEntity group, List<String> args) {
        // The album id picks a fixed selection for each built-in album; every other id is a folder
        // matched by bucket id. Each ? appended to args lines up in order with its placeholder, so
        // the caller must pass this args list with the returned clause.
        switch (group.getAlbumId()) {
            case 1:
                args.add(String.valueOf(firstSpecialBucketId));
                return "bucket_id = ?";
            case 2:
                // Favourites, which have a non-zero collect_time.
                return "collect_time > 0";
            case 3:
                return "media_type = 3";
            case 4:
                args.add(String.valueOf(fourthSpecialBucketId));
                return "bucket_id = ?";
            case 6:
                // The built-in places album holds every located image; a place album, its own.
                if ("Locations".equals(group.getAlbumPath())) {
                    return "address IS NOT NULL AND address != ''";
                }
                args.add(group.getBucketName());
                args.add(group.getBucketName());
                return "(address = ? OR address_country = ?)";
            case 7:
                args.add(String.valueOf(secondSpecialBucketId));
                args.add(String.valueOf(thirdSpecialBucketId));
                return "bucket_id IN (?, ?)";
            case 14:
                return "1 = 1";
            default:
                // A folder with no stored bucket id falls back to the hash of its path, computed
                // the same way as in bucketIdOf.
                args.add(String.valueOf(group.getBucketId() != 0 ? group.getBucketId() : bucketIdOf(group.getAlbumPath())));
                return "bucket_id = ?";
        }
    }

    private static String[] array(List<String> args) {
        // Passing a zero-length array lets toArray size the result itself.
        return args.toArray(new String[0]);
    }

    // ---- images ----

    public void saveImage(ImageEntity image) {
        // On a clash with an existing row, the whole row is replaced, so fields the entity does
        // not set are overwritten as well.
        db().insertWithOnConflict("image", null, imageValues(image), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteImage(ImageEntity image) {
        deleteImage(image.getPath());
    }

    /** Removes the row of the file at path, for an image whose entity already holds a new path. */
    public void deleteImage(String path) {
        db().delete("image", "_data = ?", new String[] {path});
    }

    public void updateImage(ImageEntity image) {
        // Rows are matched by path, so an entity whose path has changed needs updateImageByPath
        // instead.
        db().update("image", imageValues(image), "_data = ?", new String[] {image.getPath()});
    }

    /** Writes the image, now at its new path, over the row of its old path. */
    public void updateImageByPath(ImageEntity image, String oldPath) {
        db().update("image", imageValues(image), "_data = ?", new String[] {oldPath});
    }

    public void updateImageOrientation(ImageEntity image, int orientation) {
        ContentValues v = new ContentValues();
        v.put("orientation", orientation);
        db().update("image", v, "_data = ?", new String[] {image.getPath()});
    }

    public void updateSubtitle(ImageEntity image) {
        ContentValues v = new ContentValues();
        v.put("subtitle_path", image.getSubtitle());
        db().update("image", v, "_data = ?", new String[] {image.getPath()});
    }

    /** Marks the images as favourites (or not); returns the number of rows changed. */
    public int setCollectedImages(List<ImageEntity> images, boolean favorite) {
        // The time doubles as the flag: a non-zero value marks a favourite and records when it was
        // marked, and zero clears it.
        long time = favorite ? System.currentTimeMillis() : 0;
        int updated = 0;
        for (ImageEntity image : images) {
            ContentValues v = new ContentValues();
            v.put("collect_time", time);
            updated += db().update("image", v, "_data = ?", new String[] {image.getPath()});
            // The entity is updated even when no row matched, so it can end up ahead of the
            // database.
            image.setCollectTime(time);
        }
        return updated;
    }

    public int setImageLabel(ImageEntity image, String label) {
        ContentValues v = new ContentValues();
        v.put("label", label);
        image.setLabel(label);
        // Returns the number of rows changed, which is 0 when no row has that path; the entity
        // already holds the new label either way.
        return db().update("image", v, "_data = ?", new String[] {image.getPath()});
    }

    public int setLabelForImages(List images, String label) {
        int updated = 0;
        for (Object image : images) {
            // Every element must be an ImageEntity, or the cast throws.
            updated += setImageLabel((ImageEntity) image, label);
        }
        return updated;
    }

    /**
     * Returns 0 both when there is no such row and when the query fails.
     */
    public int getImageOrientation(String path) {
        Cursor c = null;
        try {
            c = db().rawQuery("SELECT orientation FROM image WHERE _data = ?", new String[] {path});
            if (c.moveToFirst()) {
                return c.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(c);
        }
        return 0;
    }

    public ImageEntity queryImageByPath(String path) {
        // The limit of 1 stops at the first row with that path.
        List<ImageEntity> list = images("_data = ?", new String[] {path}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public List<ImageEntity> getAllImages() {
        return images(VISIBLE + " AND " + typeClause(TYPE_ALL), null, NEWEST_FIRST, null);
    }

    public List<ImageEntity> getPhotosOnly() {
        return images(VISIBLE + " AND " + typeClause(TYPE_IMAGE), null, NEWEST_FIRST, null);
    }

    public List<ImageEntity> getVideos() {
        return images(VISIBLE + " AND " + typeClause(TYPE_VIDEO), null, NEWEST_FIRST, null);
    }

    /**
     * Same result as getPhotosOnly; no time window is applied here.
     */
    public List<ImageEntity> getRecentPhotos() {
        return getPhotosOnly();
    }

    public List<ImageEntity> getRecentVideos() {
        return getVideos();
    }

    public List<ImageEntity> getFavoriteImages() {
        return images(VISIBLE + " AND collect_time > 0", null, NEWEST_FIRST, null);
    }

    /**
     * mediaType is bound as a value, so any MediaStore code can be passed, unlike the three kinds
     * typeClause accepts.
     */
    public List<ImageEntity> getSimilarImages(int mediaType) {
        return images(VISIBLE + " AND media_type = ?", new String[] {String.valueOf(mediaType)}, NEWEST_FIRST, null);
    }

    public int countVisibleImages() {
        return count("SELECT count(*) FROM image WHERE " + VISIBLE + " AND " + typeClause(TYPE_ALL));
    }

    public int countBuckets() {
        // Counts the distinct folders that hold at least one visible photo or video.
        return count("SELECT count(DISTINCT bucket_id) FROM image WHERE " + VISIBLE + " AND " + typeClause(TYPE_ALL));
    }

    /**
     * A failed query counts as zero.
     */
    private int count(String sql) {
        Cursor c = null;
        try {
            c = db().rawQuery(sql, null);
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            CursorUtils.close(c);
        }
    }

    /** The newest images up to limit, under date headers. */
    public List getLatestImages(int limit) {
        // The limit applies to images in newest-first order before headers are added, so the
        // result holds up to limit images plus their headers.
        return groupByDate(images(VISIBLE + " AND " + typeClause(TYPE_ALL), null, NEWEST_FIRST, String.valueOf(limit)));
    }

    /** The images after the first offset ones, under date headers. */
    public List getImagesFromOffset(int offset) {
        // Uses SQLite's "offset, count" limit form, with Long.MAX_VALUE as the count so there is
        // no upper bound. An offset of 50 gives every image from the 51st on. A date whose images
        // straddle the offset gets a header on both pages.
        return groupByDate(images(VISIBLE + " AND " + typeClause(TYPE_ALL), null, NEWEST_FIRST, offset + ", " + Long.MAX_VALUE));
    }

    /** Date sections for the search screen's timeline. */
    public List getTimelineGroups(Context context) {
        // The context is not used.
        return groupByDate(getAllImages());
    }

    /** A flat list in which a date header precedes the images of that date. */
    private List groupByDate(List<ImageEntity> images) {
        // Expects images already sorted newest first; a new header starts whenever the formatted
        // date differs from the previous image's. For example, dates A, A, B give [header A,
        // image, image, header B, image].
        List result = new ArrayList();
        DateFormatter formatter = new DateFormatter(AppHolder.getInstance().getContext());
        ImageGroupEntity group = null;
        for (ImageEntity image : images) {
            String title = formatter.formatDate(image.getDateTaken());
            if (group == null || !title.equals(group.getTitle())) {
                group = new ImageGroupEntity();
                group.setTitle(title);
                result.add(group);
            }
            image.setTitle(title);
            image.setGroup(group);
            // Each image records its header and its index within it, which is the header's size
            // before the image is added.
            image.setGroupIndex(group.getImages().size());
            group.getImages().add(image);
            result.add(image);
        }
        return result;
    }

    /** Pins (or unpins) albums. */
    public void fillHidden(List albums, boolean pin) {
        // Pinning stores the current time in pin_time and unpinning stores 0. Items that are not
        // albums are skipped.
        long time = pin ? System.currentTimeMillis() : 0;
        for (Object item : albums) {
            if (item instanceof GroupEntity) {
                GroupEntity album = (GroupEntity) item;
                album.setPinTime(time);
                // Makes sure a row exists before the update, since a folder album has no row until
                // its settings are first saved.
                ensureAlbumRow(album);
                ContentValues v = new ContentValues();
                v.put("pin_time", time);
                // Matched by album path, so an album without a path has no row and this update
                // changes nothing.
                db().update("album", v, "album_path = ?", new String[] {album.getAlbumPath()});
            }
        }
    }

    // ---- images of albums ----

    public List<ImageEntity> getAlbumImages(GroupEntity group) {
        return queryAlbumImages(group, TYPE_ALL, true);
    }

    /** The images of one album in the order of a sort type of the sort dialogs (0: newest first). */
    public List<ImageEntity> getAlbumImages(GroupEntity group, int sortOrder) {
        List<ImageEntity> list = queryAlbumImages(group, TYPE_ALL, true);
        // Zero or less keeps the query's newest-first order; other values pass the list to
        // AlbumListHelper.sortImages.
        if (sortOrder > 0) {
            AlbumListHelper.sortImages(list, sortOrder, false);
        }
        return list;
    }

    /** The images of one album of the given media kind, newest or oldest first. */
    public List<ImageEntity> queryAlbumImages(GroupEntity group, int type, boolean newestFirst) {
        List<String> args = new ArrayList<>();
        String clause = albumClause(group, args);
        // Oldest first sorts by time and then row id, the exact reverse of NEWEST_FIRST.
        return images(VISIBLE + " AND " + typeClause(type) + " AND " + clause, array(args),
                newestFirst ? NEWEST_FIRST : "_time, _id", null);
    }

    /** The images of one album of the given media kind, newest first, under date headers. */
    public List queryAlbumImagesTyped(GroupEntity group, int type) {
        return groupByDate(queryAlbumImages(group, type, true));
    }

    public List<ImageEntity> getImagesByAlbumList(List albums) {
        return queryImagesByAlbums(albums, TYPE_ALL);
    }

    /** The images of several albums (groups count with the albums inside them), each image once. */
    public List<ImageEntity> queryImagesByAlbums(List albums, int type) {
        // Keyed by path, so an image found in two of the albums appears once. The list is then
        // sorted newest first by date taken, which replaces insertion order.
        Map<String, ImageEntity> result = new LinkedHashMap<>();
        for (Object item : albums) {
            GroupEntity album = (GroupEntity) item;
            List<GroupEntity> leaves = new ArrayList<>();
            collectLeafAlbums(album, leaves);
            for (GroupEntity leaf : leaves) {
                for (ImageEntity image : queryAlbumImages(leaf, type, true)) {
                    result.put(image.getPath(), image);
                }
            }
        }
        List<ImageEntity> list = new ArrayList<>(result.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getDateTaken(), a.getDateTaken()));
        return list;
    }

    private void collectLeafAlbums(GroupEntity album, List<GroupEntity> out) {
        // Groups are walked down to the albums they contain. The groups must form a tree, since a
        // group that contains itself, directly or through others, would make this recurse without
        // end.
        if (album.isGroup()) {
            for (GroupEntity child : getChildAlbums(album)) {
                collectLeafAlbums(child, out);
            }
        } else {
            out.add(album);
        }
    }

    /**
     * Lists everything outside one folder, of the given media kind.
     */
    public List<ImageEntity> getImagesExcludingBucket(int bucketId, int type) {
        return images(VISIBLE + " AND " + typeClause(type) + " AND bucket_id != ?", new String[] {String.valueOf(bucketId)}, NEWEST_FIRST, null);
    }

    // ---- albums made from the images ----

    /** Fills count, cover, times and size of a built-in album or a folder album. */
    public void fillAlbumStats(GroupEntity group, int type) {
        List<String> args = new ArrayList<>();
        // The same where clause and args serve both the counts and the cover query, so the cover
        // always comes from the counted images.
        String where = VISIBLE + " AND " + typeClause(type) + " AND " + albumClause(group, args);
        Cursor c = null;
        try {
            // sum(media_type = 1) counts photos, because each comparison gives 1 or 0 per row.
            // With no rows the count is 0 and the sums and maxima are null, which read back as 0.
            c = db().rawQuery("SELECT count(*), sum(media_type = 1), sum(media_type = 3), max(_time), max(last_modify), sum(_size)"
                    + " FROM image WHERE " + where, array(args));
            if (c.moveToFirst()) {
                group.setCount(c.getInt(0));
                group.setImageCount(c.getInt(1));
                group.setVideoCount(c.getInt(2));
                group.setDateTaken(c.getLong(3));
                group.setLastModify(c.getLong(4));
                group.setSize(c.getLong(5));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(c);
        }
        List<ImageEntity> cover = images(where, array(args), NEWEST_FIRST, "1");
        if (!cover.isEmpty()) {
            group.setPath(cover.get(0).getPath());
            group.setOrientation(cover.get(0).getOrientation());
            // Built-in albums matched by bucket id take the bucket of their cover image when they
            // have none.
            if (group.getBucketId() == 0 && (group.getAlbumId() == 1 || group.getAlbumId() == 4)) {
                group.setBucketId(cover.get(0).getBucketId());
            }
        }
    }

    public void fillGroupInfo(GroupEntity group, int type) {
        fillAlbumStats(group, type);
    }

    /**
     * One album per folder holding media of the given kind, built-in albums' folders left out;
     * newest cover image.
     */
    public List<GroupEntity> getBucketAlbums(int type) {
        List<GroupEntity> list = new ArrayList<>();
        for (GroupEntity album : getAllBucketAlbums(type, false)) {
            // Drops the folders of the built-in albums, which are listed separately.
            if (!isSpecialBucket(album.getBucketId())) {
                list.add(album);
            }
        }
        return list;
    }

    private static boolean isSpecialBucket(int bucketId) {
        return bucketId == firstSpecialBucketId || bucketId == secondSpecialBucketId
                || bucketId == thirdSpecialBucketId || bucketId == fourthSpecialBucketId;
    }

    /** Every folder album, built-in folders included; with includeHidden also hidden folders. */
    public List<GroupEntity> getAllBucketAlbums(boolean includeHidden) {
        return getAllBucketAlbums(TYPE_ALL, includeHidden);
    }

    public List<GroupEntity> getVideoBucketAlbums() {
        return getAllBucketAlbums(TYPE_VIDEO, false);
    }

    private List<GroupEntity> getAllBucketAlbums(int type, boolean includeHidden) {
        List<GroupEntity> list = new ArrayList<>();
        // With includeHidden, only deleted rows are left out, so excluded folders are listed too
        // and flagged by setHide.
        String where = (includeHidden ? "delete_time = 0" : VISIBLE) + " AND " + typeClause(type);
        // One transaction for the counts and the covers: a write between them (an album excluded,
        // its photos moved) would leave an album without a cover, and so without a path.
        SQLiteDatabase db = db();
        // Only a later endTransaction without setTransactionSuccessful rolls back; a failed
        // aggregate query is caught, so the covers loop simply gets an empty list.
        db.beginTransaction();
        try {
            Cursor c = null;
            try {
                c = db.rawQuery("SELECT bucket_id, count(*), sum(media_type = 1), sum(media_type = 3), max(_time), max(last_modify),"
                        + " sum(_size), max(exclude_time) FROM image WHERE " + where + " GROUP BY bucket_id", null);
                while (c.moveToNext()) {
                    GroupEntity album = new GroupEntity();
                    album.setBucketId(c.getInt(0));
                    album.setCount(c.getInt(1));
                    album.setImageCount(c.getInt(2));
                    album.setVideoCount(c.getInt(3));
                    album.setDateTaken(c.getLong(4));
                    album.setLastModify(c.getLong(5));
                    album.setSize(c.getLong(6));
                    // An exclude time on any image marks the whole folder hidden.
                    album.setHide(c.getLong(7) > 0);
                    list.add(album);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CursorUtils.close(c);
            }
            for (GroupEntity album : list) {
                // Uses the same where clause as the aggregate, so each folder's cover is its
                // newest counted image.
                List<ImageEntity> cover = images(where + " AND bucket_id = ?", new String[] {String.valueOf(album.getBucketId())}, NEWEST_FIRST, "1");
                if (!cover.isEmpty()) {
                    ImageEntity image = cover.get(0);
                    album.setPath(image.getPath());
                    album.setOrientation(image.getOrientation());
                    album.setBucketName(image.getBucketName());
                    // The album path is the folder of the cover image, taken from its file path. A
                    // path with no parent gives an empty album path.
                    File parent = new File(image.getPath()).getParentFile();
                    album.setAlbumPath(parent == null ? "" : parent.getAbsolutePath());
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return list;
    }

    /** Hides (or shows again) the images of a folder album, as its hide flag says. */
    public void setBucketHidden(GroupEntity album) {
        ContentValues v = new ContentValues();
        // Hiding stamps every image of the folder with the current time. Showing resets it to 0,
        // which makes the images match VISIBLE again.
        v.put("exclude_time", album.isHide() ? System.currentTimeMillis() : 0);
        db().update("image", v, "bucket_id = ?", new String[] {String.valueOf(album.getBucketId())});
    }

    public long getBucketExcludeTime(GroupEntity album) {
        Cursor c = null;
        try {
            // Looked up by the hash of the album path rather than the stored bucket id. A result
            // of 0 means the folder is not hidden or has no images.
            c = db().rawQuery("SELECT max(exclude_time) FROM image WHERE bucket_id = ?",
                    new String[] {String.valueOf(bucketIdOf(album.getAlbumPath()))});
            return c.moveToFirst() ? c.getLong(0) : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            CursorUtils.close(c);
        }
    }

    /**
     * Renames a folder album as shown: its folder on disk, then the paths, bucket and album rows
     * of its images here and in the media store. Returns the number of images moved (0 when the
     * folder could not be renamed).
     */
    public int renameBucketImages(GroupEntity album, String name) {
        String folder = album.getAlbumPath();
        if (TextUtils.isEmpty(folder)) {
            return 0;
        }
        // Images are read before the rename, while their rows still hold the old paths; deleted
        // and excluded images are included.
        List<ImageEntity> images = images("bucket_id = ?", new String[] {String.valueOf(bucketIdOf(folder))}, NEWEST_FIRST, null);
        File target = new File(new File(folder).getParentFile(), name);
        // If the target name already exists or the rename fails, nothing changes and 0 is
        // returned.
        if (target.exists() || !new File(folder).renameTo(target)) {
            return 0;
        }
        String newFolder = target.getAbsolutePath();
        int bucketId = bucketIdOf(newFolder);
        android.content.ContentResolver resolver = AppHolder.getInstance().getContext().getContentResolver();
        int updated = 0;
        for (ImageEntity image : images) {
            // The part of the path after the old folder is kept. For example, folder /sdcard/Trip
            // and image /sdcard/Trip/a.jpg, renamed to Holiday, give /sdcard/Holiday/a.jpg.
            String newPath = newFolder + image.getPath().substring(folder.length());
            ContentValues v = new ContentValues();
            v.put("_data", newPath);
            v.put("bucket_id", bucketId);
            v.put("bucket_name", name);
            updated += db().update("image", v, "_data = ?", new String[] {image.getPath()});
            ContentValues media = new ContentValues();
            media.put("_data", newPath);
            media.put("bucket_id", bucketId);
            media.put("bucket_display_name", name);
            // A media store update that throws is logged and skipped; the app's own rows are
            // updated regardless.
            try {
                resolver.update(android.provider.MediaStore.Files.getContentUri("external"), media, "_data = ?",
                        new String[] {image.getPath()});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ContentValues row = new ContentValues();
        row.put("album_path", newFolder);
        row.put("album_name", name);
        row.put("bucket_id", bucketId);
        // The settings row moves with the folder, so its sort, cover and pin survive the rename.
        db().update("album", row, "album_path = ?", new String[] {folder});
        album.setAlbumPath(newFolder);
        album.setBucketId(bucketId);
        album.setBucketName(name);
        return updated;
    }

    // ---- address albums ----

    public List<GroupEntity> getCountryAlbums() {
        return addressAlbums("address_country", null);
    }

    public List<GroupEntity> getAddressAlbums() {
        return addressAlbums("address", null);
    }

    /** Address albums whose album path is the name of their country. */
    public List<GroupEntity> getAddressGroups() {
        return addressAlbums("address", "address_country");
    }

    private List<GroupEntity> addressAlbums(String column, String parentColumn) {
        List<GroupEntity> list = new ArrayList<>();
        // Grouping by both columns gives one album per pair of address and country, with the
        // country as the album path.
        String keys = parentColumn == null ? column : column + ", " + parentColumn;
        Cursor c = null;
        try {
            c = db().rawQuery("SELECT " + keys + ", count(*), max(last_modify), max(_time) FROM image WHERE " + VISIBLE
                    + " AND " + column + " IS NOT NULL AND " + column + " != '' GROUP BY " + keys, null);
            while (c.moveToNext()) {
                // Album id 6 is the id that albumClause treats as a place album, so opening one
                // matches images by address or country.
                GroupEntity album = new GroupEntity(6, c.getString(0));
                album.setAlbumPath(parentColumn == null ? c.getString(0) : c.getString(1));
                // The result columns are the keys first, then count, last modified and date taken,
                // so the counts start after one or two key columns.
                int base = parentColumn == null ? 1 : 2;
                album.setCount(c.getInt(base));
                album.setLastModify(c.getLong(base + 1));
                album.setDateTaken(c.getLong(base + 2));
                // Each album costs one extra query to find its newest image for the cover, run
                // while the grouping cursor is still open.
                List<ImageEntity> cover = images(VISIBLE + " AND " + column + " = ?", new String[] {c.getString(0)}, NEWEST_FIRST, "1");
                if (!cover.isEmpty()) {
                    album.setPath(cover.get(0).getPath());
                    album.setOrientation(cover.get(0).getOrientation());
                }
                list.add(album);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(c);
        }
        return list;
    }

    public List<ImageEntity> getAddressImages() {
        return images(VISIBLE + " AND address IS NOT NULL AND address != ''", null, NEWEST_FIRST, null);
    }

    /**
     * Images are listed album by album in the given order, so an image that matches two albums
     * appears twice.
     */
    public List<ImageEntity> getImagesByAddresses(List<GroupEntity> albums) {
        List<ImageEntity> list = new ArrayList<>();
        for (GroupEntity album : albums) {
            list.addAll(images(VISIBLE + " AND (address = ? OR address_country = ?)",
                    new String[] {album.getBucketName(), album.getBucketName()}, NEWEST_FIRST, null));
        }
        return list;
    }

    /** The address parts of every located image, by media id. */
    public LongSparseArray<AddressInfoEntity> getAddressMap() {
        // Keyed by media id; when two rows share a media id, the later one wins.
        LongSparseArray<AddressInfoEntity> map = new LongSparseArray<>();
        for (ImageEntity image : getAddressImages()) {
            AddressInfoEntity info = new AddressInfoEntity();
            info.setCountry(image.getCountry());
            info.setProvince(image.getProvince());
            info.setCity(image.getCity());
            info.setDistrict(image.getDistrict());
            info.setTown(image.getTown());
            info.setStreet(image.getStreet());
            info.setAddressDetail(image.getAddress());
            info.setAddressLine(image.getAddressLine());
            map.put(image.getMediaId(), info);
        }
        return map;
    }

    // ---- labels and search ----

    /** One album per label, named by the label. */
    public List<GroupEntity> getLabelAlbums() {
        List<GroupEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            c = db().rawQuery("SELECT label, count(*) FROM image WHERE " + VISIBLE + " AND label IS NOT NULL AND label != '' GROUP BY label", null);
            while (c.moveToNext()) {
                // A label album gets album id 0 and the label as its name; no path or bucket id is
                // set.
                GroupEntity album = new GroupEntity(0, c.getString(0));
                album.setCount(c.getInt(1));
                list.add(album);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(c);
        }
        // Covers are looked up after the cursor is closed, one query per label.
        for (GroupEntity album : list) {
            List<ImageEntity> cover = images(VISIBLE + " AND label = ?", new String[] {album.getBucketName()}, NEWEST_FIRST, "1");
            if (!cover.isEmpty()) {
                album.setPath(cover.get(0).getPath());
            }
        }
        return list;
    }

    /**
     * Images whose name, folder, address or label contains any of the keys; a date key (type 1,
     * a day as AlbumListHelper's date suggestions write it) finds the images of that day.
     */
    public List<ImageEntity> searchImages(List<SearchKeyEntity> keys) {
        // Keyed by path, so an image found by several keys appears once, in the order it was first
        // found.
        Map<String, ImageEntity> result = new LinkedHashMap<>();
        for (SearchKeyEntity key : keys) {
            if (key.getType() == 1) {
                DateFormatter formatter = new DateFormatter(AppHolder.getInstance().getContext());
                for (ImageEntity image : getAllImages()) {
                    // A date key is compared with the last-modified time formatted as a long date,
                    // not with the date taken. Every visible image is scanned once for each date
                    // key.
                    if (formatter.formatLongDate(image.getLastModified()).equals(key.getKey())) {
                        result.put(image.getPath(), image);
                    }
                }
                continue;
            }
            // A plain substring match, so a % or _ inside the key acts as a wildcard.
            String like = "%" + key.getKey() + "%";
            for (ImageEntity image : images(VISIBLE + " AND (_data LIKE ? OR bucket_name LIKE ? OR address LIKE ? OR label LIKE ?)",
                    new String[] {like, like, like, like}, NEWEST_FIRST, null)) {
                result.put(image.getPath(), image);
            }
        }
        return new ArrayList<>(result.values());
    }

    public List<GroupEntity> searchAlbums(List<SearchKeyEntity> keys) {
        List<GroupEntity> result = new ArrayList<>();
        for (GroupEntity album : getAllBucketAlbums(false)) {
            for (SearchKeyEntity key : keys) {
                // A case-insensitive substring match on the folder name. An album is added once,
                // however many keys match it.
                if (album.getBucketName() != null && key.getKey() != null
                        && album.getBucketName().toLowerCase().contains(key.getKey().toLowerCase())) {
                    result.add(album);
                    break;
                }
            }
        }
        return result;
    }

    public List<GroupEntity> searchLabelAlbums(List<SearchKeyEntity> keys) {
        List<GroupEntity> result = new ArrayList<>();
        for (GroupEntity album : getLabelAlbums()) {
            for (SearchKeyEntity key : keys) {
                // Label names come only from non-empty labels, so they are never null here.
                if (key.getKey() != null && album.getBucketName().toLowerCase().contains(key.getKey().toLowerCase())) {
                    result.add(album);
                    break;
                }
            }
        }
        return result;
    }

    // ---- album table: settings, order, groups ----

    /** Every stored album row (settings of folder albums, and album groups). */
    public List<GroupEntity> getAlbums() {
        return albums(null, null);
    }

    public List<GroupEntity> queryAlbums() {
        return getAlbums();
    }

    /** The album groups. */
    public List<GroupEntity> getAllGroups() {
        // GROUP_TYPE_GROUP rows are groups; GROUP_TYPE_ALBUM rows are albums.
        return albums("group_type = ?", new String[] {String.valueOf(GroupEntity.GROUP_TYPE_GROUP)});
    }

    /** Everything directly inside a group. */
    public List<GroupEntity> getChildAlbums(GroupEntity group) {
        // Matched by row id; a top-level item has parent 0.
        return albums("group_parent = ?", new String[] {String.valueOf(group.getGroupId())});
    }

    /** The albums directly inside a group. */
    public List<GroupEntity> getChildGroups(GroupEntity group) {
        return albums("group_parent = ? AND group_type = ?", new String[] {String.valueOf(group.getGroupId()),
                String.valueOf(GroupEntity.GROUP_TYPE_ALBUM)});
    }

    /** The groups directly inside a group. */
    public List<GroupEntity> getGroupChildAlbums(GroupEntity group) {
        return albums("group_parent = ? AND group_type = ?", new String[] {String.valueOf(group.getGroupId()),
                String.valueOf(GroupEntity.GROUP_TYPE_GROUP)});
    }

    /** Adds a row for each album that has none yet, and gives every album its row id. */
    public void insertNewAlbums(List albums) {
        for (Object item : albums) {
            ensureAlbumRow((GroupEntity) item);
        }
    }

    private void ensureAlbumRow(GroupEntity album) {
        // Rows are found by album path, so an album without one gets no row and its group id is
        // left unchanged.
        if (TextUtils.isEmpty(album.getAlbumPath())) {
            return;
        }
        Cursor c = null;
        try {
            c = db().rawQuery("SELECT _id FROM album WHERE album_path = ?", new String[] {album.getAlbumPath()});
            if (c.moveToFirst()) {
                // An existing row only sets the entity's id; the stored settings are not read back
                // into it.
                album.setGroupId(c.getInt(0));
                return;
            }
        } finally {
            CursorUtils.close(c);
        }
        // IGNORE turns a clash on a unique column into -1 instead of an exception, and the id is
        // then left unset.
        long id = db().insertWithOnConflict("album", null, albumValues(album), SQLiteDatabase.CONFLICT_IGNORE);
        if (id > 0) {
            album.setGroupId((int) id);
        }
    }

    /** Stores the album's settings (sort, cover, pin, parent) under its folder. */
    public void saveAlbum(GroupEntity album) {
        ensureAlbumRow(album);
        // For a new album the insert above has already written every field; for an existing one
        // this update writes them.
        db().update("album", albumValues(album), "album_path = ?", new String[] {album.getAlbumPath()});
    }

    public void saveAlbumWithParent(GroupEntity album) {
        saveAlbum(album);
    }

    public void saveAlbumCover(GroupEntity album, String coverPath) {
        album.setCoverPath(coverPath);
        saveAlbum(album);
    }

    /** Stores the list's order as each album's sort value. */
    public void saveAlbumOrder(List albums) {
        SQLiteDatabase db = db();
        // The whole list is saved in one transaction, so a half-saved order is never stored.
        db.beginTransaction();
        try {
            for (int i = 0; i < albums.size(); i++) {
                Object item = albums.get(i);
                if (item instanceof GroupEntity) {
                    GroupEntity album = (GroupEntity) item;
                    // Only albums get a sort value, but other items still use up an index, so
                    // [header, A, B] gives A 1 and B 2.
                    album.setSort(i);
                    saveAlbum(album);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Clears the stored manual order; the name is given to folders without one. */
    public void resetAlbumSort(String defaultName) {
        ContentValues v = new ContentValues();
        // Every row gets the same sort value, so no album keeps a place of its own.
        v.put("sort", 9999);
        db().update("album", v, null, null);
        ContentValues named = new ContentValues();
        named.put("album_name", defaultName);
        // Albums stored with an empty name, which is how albumValues stores a null name, get
        // defaultName.
        db().update("album", named, "album_name = ''", null);
    }

    /** Creates an album group inside parent (or at top level); returns its row id or -1. */
    public long insertAlbum(GroupEntity group, GroupEntity parent) {
        group.setGroupType(GroupEntity.GROUP_TYPE_GROUP);
        group.setParentId(parent == null ? 0 : parent.getGroupId());
        long now = System.currentTimeMillis();
        group.setDateTaken(now);
        group.setLastModify(now);
        if (TextUtils.isEmpty(group.getAlbumPath())) {
            // album_path is unique and required: a group gets a path of its own.
            group.setAlbumPath("group://" + now + "/" + group.getBucketName());
        }
        // Returns -1 when the insert fails, for example on a clash with an existing row.
        return db().insert("album", null, albumValues(group));
    }

    /** Renames an album group. */
    public int renameAlbum(GroupEntity group, String name) {
        ContentValues v = new ContentValues();
        v.put("album_name", name);
        // Matched by row id, so the entity must have been read from or inserted into the table.
        int updated = db().update("album", v, "_id = ?", new String[] {String.valueOf(group.getGroupId())});
        if (updated > 0) {
            group.setBucketName(name);
        }
        return updated;
    }

    /** Puts albums (or groups) into a group. */
    public boolean moveAlbumsIntoGroup(List albums, GroupEntity group) {
        // Same as assignAlbumParent with the arguments swapped.
        return assignAlbumParent(group, albums);
    }

    public boolean assignAlbumParent(GroupEntity parent, List albums) {
        boolean changed = false;
        for (Object item : albums) {
            GroupEntity album = (GroupEntity) item;
            // The row is created first, so a folder whose settings were never saved can still be
            // placed in the group.
            ensureAlbumRow(album);
            album.setParentId(parent.getGroupId());
            ContentValues v = new ContentValues();
            v.put("group_parent", parent.getGroupId());
            // The result is true if any row changed.
            changed |= db().update("album", v, "album_path = ?", new String[] {album.getAlbumPath()}) > 0;
        }
        return changed;
    }

    /** Takes the groups (and every album listed in nested) out of their parent. */
    public boolean detachAlbums(List groups, List nested) {
        boolean changed = false;
        // Both lists are handled the same way; nested lets the contents be detached in the same
        // call.
        List<Object> all = new ArrayList<>(groups);
        all.addAll(nested);
        for (Object item : all) {
            GroupEntity album = (GroupEntity) item;
            ContentValues v = new ContentValues();
            v.put("group_parent", 0);
            changed |= db().update("album", v, "album_path = ?", new String[] {album.getAlbumPath()}) > 0;
            album.setParentId(0);
        }
        return changed;
    }

    /** Marks the groups (by row id) as changed now. */
    public void touchAlbums(List groups) {
        for (Object item : groups) {
            ContentValues v = new ContentValues();
            v.put("modify_time", System.currentTimeMillis());
            // Every item must be a GroupParent, or the cast throws.
            db().update("album", v, "_id = ?", new String[] {String.valueOf(((com.prisario.gallery.entity.GroupParent) item).getGroupId())});
        }
    }

    // ---- stories (memories) ----

    /** The stored story settings: title, cover, music and pin time per story type. */
    public List<GroupEntity> getStories() {
        List<GroupEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            // One row per story type, with collect_time holding the pin time and story_title the
            // title.
            c = db().rawQuery("SELECT story_type, collect_time, story_title, cover_path, music_path FROM story", null);
            while (c.moveToNext()) {
                GroupEntity story = new GroupEntity();
                story.setAlbumType(c.getInt(0));
                story.setPinTime(c.getLong(1));
                story.setBucketName(c.getString(2));
                story.setCoverPath(c.getString(3));
                story.setMusicPath(c.getString(4));
                list.add(story);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(c);
        }
        return list;
    }

    /** One album per story type that has images, with the newest image as cover. */
    public List<GroupEntity> getStoryAlbums() {
        List<GroupEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            // Counts only visible story images whose media id still has an image row, so story
            // types with none are left out.
            c = db().rawQuery("SELECT s.story_type, count(*), max(i.last_modify) FROM story_image s JOIN image i ON i.media_id = s.media_id"
                    + " WHERE s.image_hide_time = 0 GROUP BY s.story_type", null);
            while (c.moveToNext()) {
                GroupEntity story = new GroupEntity();
                story.setAlbumType(c.getInt(0));
                story.setCount(c.getInt(1));
                story.setLastModify(c.getLong(2));
                list.add(story);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(c);
        }
        for (GroupEntity story : list) {
            List<ImageEntity> images = getVisibleStoryImages(story);
            if (!images.isEmpty()) {
                story.setPath(images.get(0).getPath());
                story.setOrientation(images.get(0).getOrientation());
                for (ImageEntity image : images) {
                    // The story's address is the first real address found among its images, newest
                    // first.
                    if (!TextUtils.isEmpty(image.getAddress()) && !"unknow_address".equals(image.getAddress())) {
                        story.setStoryAddress(image.getAddress());
                        break;
                    }
                }
            }
        }
        return list;
    }

    /** The images of a story, newest first. */
    public List<ImageEntity> getStoryImages(GroupEntity story) {
        return storyImages(story, false);
    }

    public List<ImageEntity> getVisibleStoryImages(GroupEntity story) {
        return storyImages(story, true);
    }

    private List<ImageEntity> storyImages(GroupEntity story, boolean visibleOnly) {
        List<ImageEntity> list = new ArrayList<>();
        Cursor c = null;
        try {
            // i.* supplies the columns readImage reads. image_hide_time is aliased as hide, so the
            // hide time comes from the story table and not from the image's own story_hide_time.
            c = db().rawQuery("SELECT i.*, s.image_hide_time AS hide FROM story_image s JOIN image i ON i.media_id = s.media_id"
                    + " WHERE s.story_type = ?" + (visibleOnly ? " AND s.image_hide_time = 0" : "")
                    + " ORDER BY i.last_modify DESC", new String[] {String.valueOf(story.getAlbumType())});
            while (c.moveToNext()) {
                ImageEntity image = readImage(c);
                // Each image is tagged with the story's type.
                image.setStoryType(story.getAlbumType());
                image.setStoryHideTime(c.getLong(c.getColumnIndex("hide")));
                list.add(image);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(c);
        }
        return list;
    }

    /** Stores a story's title, cover, music and pin time; false when the write failed. */
    public boolean insertStory(GroupEntity story) {
        ContentValues v = new ContentValues();
        v.put("story_type", story.getAlbumType());
        v.put("collect_time", story.getPinTime());
        v.put("story_title", story.getBucketName());
        v.put("cover_path", story.getCoverPath());
        v.put("music_path", story.getMusicPath());
        // Returns false only when insertWithOnConflict reports -1.
        return db().insertWithOnConflict("story", null, v, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** Replaces the images of each given story type. */
    public boolean saveStories(Map<GroupEntity, List<ImageEntity>> stories) {
        SQLiteDatabase db = db();
        // One transaction covers every story type. On an error nothing is committed and false is
        // returned.
        db.beginTransaction();
        try {
            for (Map.Entry<GroupEntity, List<ImageEntity>> entry : stories.entrySet()) {
                String type = String.valueOf(entry.getKey().getAlbumType());
                // Each type's old images are cleared before the new ones go in, so the given list
                // becomes the whole story.
                db.delete("story_image", "story_type = ?", new String[] {type});
                ContentValues story = new ContentValues();
                story.put("story_type", entry.getKey().getAlbumType());
                // IGNORE keeps an existing story row with its title, cover and music; a new type
                // gets a row with only its type set.
                db.insertWithOnConflict("story", null, story, SQLiteDatabase.CONFLICT_IGNORE);
                for (ImageEntity image : entry.getValue()) {
                    ContentValues v = new ContentValues();
                    v.put("story_type", entry.getKey().getAlbumType());
                    v.put("media_id", image.getMediaId());
                    db.insert("story_image", null, v);
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public void deleteStoryImages(int storyType, List images) {
        for (Object item : images) {
            db().delete("story_image", "story_type = ? AND media_id = ?",
                    new String[] {String.valueOf(storyType), String.valueOf(((ImageEntity) item).getMediaId())});
        }
    }

    public void updateStoryHideTime(List<ImageEntity> images) {
        for (ImageEntity image : images) {
            ContentValues v = new ContentValues();
            v.put("image_hide_time", image.getStoryHideTime());
            // With a story type, only that story's entry changes; without one, the image's hide
            // time is set in every story.
            if (image.getStoryType() > 0) {
                db().update("story_image", v, "story_type = ? AND media_id = ?",
                        new String[] {String.valueOf(image.getStoryType()), String.valueOf(image.getMediaId())});
            } else {
                db().update("story_image", v, "media_id = ?", new String[] {String.valueOf(image.getMediaId())});
            }
        }
    }

    // ---- sync support ----

    /** Media ids and last-modified times of the stored rows, for the sync. */
    Map<Long, Long> getMediaIds() {
        Map<Long, Long> ids = new java.util.HashMap<>();
        Cursor c = null;
        try {
            // Rows with no media id are left out, so the sync never touches them.
            c = db().rawQuery("SELECT media_id, last_modify FROM image WHERE media_id > 0", null);
            while (c.moveToNext()) {
                ids.put(c.getLong(0), c.getLong(1));
            }
        } finally {
            CursorUtils.close(c);
        }
        return ids;
    }

    /**
     * Writes the rows read from the media store, keeping the app's own fields of rows already
     * present, and removes the rows of the given media ids.
     */
    void applySync(Collection<ImageEntity> changed, Collection<Long> removedIds) {
        SQLiteDatabase db = db();
        // All removals and writes share one transaction. An exception ends it without committing,
        // so nothing is applied, and the exception reaches the caller.
        db.beginTransaction();
        try {
            for (Long id : removedIds) {
                db.delete("image", "media_id = ?", new String[] {String.valueOf(id)});
            }
            for (ImageEntity image : changed) {
                // Only media store fields are written, so the app's own values (favourite, label,
                // exclude, story, subtitle) survive an update.
                ContentValues v = new ContentValues();
                v.put("media_id", image.getMediaId());
                v.put("_data", image.getPath());
                v.put("_size", image.getSize());
                v.put("_time", image.getDateTaken());
                v.put("last_modify", image.getLastModified());
                v.put("media_type", image.getMediaType());
                v.put("bucket_id", image.getBucketId());
                v.put("bucket_name", image.getBucketName());
                v.put("orientation", image.getOrientation());
                v.put("width", image.getWidth());
                v.put("height", image.getHeight());
                v.put("duration", image.getDuration());
                // An image with no location keeps any stored location and address rather than
                // losing them; latitude and longitude both zero count as no location.
                if (image.getLatitude() != 0 || image.getLongitude() != 0) {
                    v.put("latitude", image.getLatitude());
                    v.put("longitude", image.getLongitude());
                    v.put("address_country", image.getCountry());
                    v.put("address_admin_area", image.getProvince());
                    v.put("address_sub_admin_area", image.getCity());
                    v.put("address_locality", image.getDistrict());
                    v.put("address_sub_locality", image.getTown());
                    v.put("address_thoroughfare", image.getStreet());
                    v.put("address", "unknow_address".equals(image.getAddress()) ? null : image.getAddress());
                    v.put("full_address", image.getAddressLine());
                }
                // Matching by media id or by path catches a file whose media id has changed. A new
                // row is inserted only when neither matches.
                int updated = db.update("image", v, "media_id = ? OR _data = ?",
                        new String[] {String.valueOf(image.getMediaId()), image.getPath()});
                if (updated == 0) {
                    // A newly inserted row gets default values for the app's own fields.
                    db.insertWithOnConflict("image", null, v, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
