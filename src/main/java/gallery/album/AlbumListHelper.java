/*
 * Builds, sorts and labels the album, group and story lists that the gallery screens show, and
 * turns MediaStore cursor rows and content URIs into ImageEntity objects. Album lists start from
 * getAlbumsWithDefaults, which puts the non-empty built-in albums ahead of the MediaDbManager
 * bucket albums and then overlays stored per-album settings matched by path. Callers filter that
 * list by album id or parent id, sort it through sortAlbumsByPreference and finish with
 * movePinnedToTop. GallerySettings is read on every call, so a changed sort option applies to the
 * next list that is built. loadAlbumsWithExtras also refreshes the static allGroups snapshot that
 * bucketNameExists and generateNewAlbumName read, so it must have run before either of them is
 * called.
 */
package gallery.album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.entity.SearchKeyEntity;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.memories.StoryType;
import app.database.MediaDbManager;
import store.EntityStore;
import com.prisario.gallery.util.PathUtils;
import app.util.AppHolder;
import app.util.CollectionUtils;
import app.util.CursorUtils;
import util.FileUtil;
import app.resources.ResourceIds3;
import locale.LocaleManager;
import app.gallery.ops.AppState;
import app.gallery.ops.DateFormatter;
import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.FileUtils;
import app.gallery.ops.GallerySettings;

/**
 * Most members are static. The single instance from getInstance carries the methods that walk
 * group trees and the search history helpers, and none of these keep instance state.
 */
public class AlbumListHelper {
    /**
     * These directory paths are built once, at class load, from the external storage root.
     * isSystemAlbum compares album paths to them ignoring case, and createDefaultAlbums uses the
     * camera, screenshot and collage paths as album paths.
     */
    public static String collageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Collages";
    public static String picturesDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Pictures";
    public static String screenshotDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Screenshots";
    public static String screenshotPicDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/Screenshots";
    /**
     * Snapshot of every group from MediaDbManager. loadAlbumsWithExtras assigns it and
     * bucketNameExists copies it; it stays null until loadAlbumsWithExtras has run.
     */
    public static List allGroups;
    public static String cameraDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
    /**
     * Taken from the public Downloads directory rather than from a DCIM subfolder, and used only
     * in the system-album path check.
     */
    public static String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    public static List tempGroups;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile AlbumListHelper instance;

    /**
     * Copies date, manual sort value, cover and image sort options from the EntityStore album
     * settings onto each group with the same bucket name, then orders the list in place by the
     * private folder sort setting. The nested loop means that when several settings rows share one
     * name, the last row wins.
     */
    private static void applyAlbumSettings(List originalGroups) {
        List allAlbums = EntityStore.getInstance().getAlbumSettings();

        for (GroupEntity originalGroup : (List<GroupEntity>) originalGroups) {
            for (GroupEntity albumEntity : (List<GroupEntity>) allAlbums) {
                if (albumEntity.getBucketName().equals(originalGroup.getBucketName())) {
                    originalGroup.setDateTaken(albumEntity.getDateTaken());
                    originalGroup.setSort(albumEntity.getSort());
                    originalGroup.setCoverPath(albumEntity.getCoverPath());
                    originalGroup.setImageSortType(albumEntity.getImageSortType());
                    originalGroup.setImageSortDesc(albumEntity.isImageSortDesc());
                }
            }
        }

        // Type 3 sorts by date taken, 1 by bucket name, 2 by item count and 4 by the stored manual
        // sort value, all ascending. Any other value leaves the order EntityStore returned.
        int albumSortType = GallerySettings.getInstance().getPrivateFolderSortType();
        if (albumSortType == 3) {
            Collections.sort(originalGroups, (GroupEntity group1, GroupEntity group2) -> {
                return Long.compare(group1.getDateTaken(), group2.getDateTaken());
            });
        } else if (albumSortType == 1) {
            // The collator gives locale-aware name order: English when the setting asks for it,
            // otherwise the locale LocaleManager reports.
            Collator collator = Collator.getInstance(GallerySettings.getInstance().isUseEnglish() ? Locale.ENGLISH : LocaleManager.getLocale());
            Collections.sort(originalGroups, (GroupEntity group1, GroupEntity group2) -> {
                String name1 = group1.getBucketName();
                String name2 = group2.getBucketName();
                if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
                    return -1;
                }
                return collator.compare(name1, name2);
            });
        } else if (albumSortType == 2) {
            Collections.sort(originalGroups, (GroupEntity group1, GroupEntity group2) -> {
                return group1.getCount() - group2.getCount();
            });
        } else if (albumSortType == 4) {
            Collections.sort(originalGroups, (GroupEntity group1, GroupEntity group2) -> {
                return Long.compare(group1.getSort(), group2.getSort());
            });
        }

        // Reversing turns the ascending orders into descending ones. The manual order of type 4 is
        // never reversed, while an unknown type with the flag set reverses the stored order.
        if (GallerySettings.getInstance().isPrivacyFolderSortReverse() && albumSortType != 4) {
            Collections.reverse(originalGroups);
        }
    }

    /**
     * Counts stored images whose path is non-empty and still exists on disk, so entries for
     * deleted files are left out. An empty store gives 0.
     */
    public static int countExistingImages() {
        int count = 0;
        List images = EntityStore.getInstance().getAllImages();

        for (ImageEntity image : (List<ImageEntity>) images) {
            if (!TextUtils.isEmpty(image.getPath()) && FileUtil.exists(image.getPath())) {
                count++;
            }
        }

        return count;
    }

    /**
     * Exact, case-sensitive path match. Every entry needs a non-null album path because equals is
     * called on it.
     */
    public static boolean containsAlbumPath(List list, String albumPath) {
        for (GroupEntity groupEntity : (List<GroupEntity>) list) {
            if (groupEntity.getAlbumPath().equals(albumPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the six built-in albums, fills their statistics for the given media type and keeps
     * only those with at least one item. The order is camera, videos, favorites, screenshots,
     * collages, locations. The video, favorites and location albums use a plain word instead of a
     * directory as their album path.
     */
    private static List createDefaultAlbums(Context context, int type) {
        List defaultAlbums = new ArrayList();
        GroupEntity cameraAlbum = new GroupEntity(1, context.getString(ResourceIds3.albumCamera), cameraDir);
        GroupEntity videoAlbum = new GroupEntity(3, context.getString(ResourceIds3.albumVideos), "Videos");
        GroupEntity favoritesAlbum = new GroupEntity(2, context.getString(ResourceIds3.albumFavorites), "Favorites");
        GroupEntity screenshotAlbum = new GroupEntity(7, context.getString(ResourceIds3.albumScreenshots), screenshotDir);
        GroupEntity locationAlbum = new GroupEntity(6, context.getString(ResourceIds3.albumLocations), "Locations");
        GroupEntity collageAlbum = new GroupEntity(4, context.getString(ResourceIds3.albumCollages), collageDir);
        // The count checks below read the values that fillAlbumStats fills in, so these calls must
        // come before the checks.
        MediaDbManager.getInstance().fillAlbumStats(cameraAlbum, type);
        MediaDbManager.getInstance().fillAlbumStats(videoAlbum, type);
        MediaDbManager.getInstance().fillAlbumStats(favoritesAlbum, type);
        MediaDbManager.getInstance().fillAlbumStats(screenshotAlbum, type);
        MediaDbManager.getInstance().fillAlbumStats(locationAlbum, type);
        MediaDbManager.getInstance().fillAlbumStats(collageAlbum, type);
        // Camera, video, favorites and screenshot albums get album type 2, the same value
        // sortAlbumsByPreference and movePinnedToTop give to system and pinned albums. Collages
        // and locations keep whatever type their constructor set.
        if (cameraAlbum.getCount() > 0) {
            cameraAlbum.setAlbumType(2);
            defaultAlbums.add(cameraAlbum);
        }

        if (videoAlbum.getCount() > 0) {
            videoAlbum.setAlbumType(2);
            defaultAlbums.add(videoAlbum);
        }

        if (favoritesAlbum.getCount() > 0) {
            favoritesAlbum.setAlbumType(2);
            defaultAlbums.add(favoritesAlbum);
        }

        if (screenshotAlbum.getCount() > 0) {
            screenshotAlbum.setAlbumType(2);
            defaultAlbums.add(screenshotAlbum);
        }

        if (collageAlbum.getCount() > 0) {
            defaultAlbums.add(collageAlbum);
        }

        // The location album also needs the show-location setting to be on. Its statistics are
        // still filled above either way.
        if (GallerySettings.getInstance().isShowLocationAlbum() && locationAlbum.getCount() > 0) {
            defaultAlbums.add(locationAlbum);
        }

        return defaultAlbums;
    }

    /**
     * True as soon as the list holds a video: a collage takes photos only. Null or empty input
     * gives false.
     */
    public static boolean allImagesHidden(List images) {
        if (images != null && !images.isEmpty()) {
            for (ImageEntity image : (List<ImageEntity>) images) {
                if (image.isVideo()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true for an empty list, because no entry fails the check.
     */
    public static boolean allPinned(List groups) {
        for (GroupEntity group : (List<GroupEntity>) groups) {
            if (!group.isPin()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null list gives false, the same as a list without any group entry.
     */
    public static boolean containsGroup(List groups) {
        if (groups != null) {
            for (GroupEntity group : (List<GroupEntity>) groups) {
                if (group.isGroup()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks MediaDbManager for every bucket album on each call, so the answer does not depend on
     * the allGroups snapshot.
     */
    public static boolean hasAlbumPath(String albumPath) {
        List bucketAlbums = MediaDbManager.getInstance().getAllBucketAlbums(false);

        for (GroupEntity groupEntity : (List<GroupEntity>) bucketAlbums) {
            if (groupEntity.getAlbumPath().equals(albumPath)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Tries the new-album string followed by 1, then 2 and so on up to 999, and returns the first
     * name that no group in allGroups uses. For example, with the names ending in 1 and 2 taken it
     * returns the one ending in 3. If all 999 are taken it returns an empty string.
     */
    public static String generateNewAlbumName(Context context) {
        int index = 1;

        while (index < 1000) {
            String newAlbumName = context.getString(ResourceIds3.newAlbumName) + " " + index;
            if (!bucketNameExists(newAlbumName)) {
                return newAlbumName;
            }
            index++;
        }
        return "";
    }

    /**
     * Uses the same numbering as generateNewAlbumName but checks names only against the given
     * list, so it does not need allGroups to be loaded.
     */
    public static String generateNewGroupName(Context context, List groups) {
        int index = 1;

        while (index < 1000) {
            String newGroupName = context.getString(ResourceIds3.newGroupName) + " " + index;
            if (!bucketNameExistsIn(newGroupName, groups)) {
                return newGroupName;
            }
            index++;
        }
        return "";
    }

    public static boolean bucketNameExists(String name) {
        // The loop iterates a copy of the shared allGroups list. The copy constructor throws if
        // allGroups is still null.
        List tempAllGroups = new ArrayList(allGroups);

        for (GroupEntity group : (List<GroupEntity>) tempAllGroups) {
            if (group.getBucketName().equals(name)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Resolves the URI to a file path, then looks that path up in the MediaStore files table,
     * limited to media types 1 and 3 (images and videos in MediaStore), and fills an ImageEntity
     * from the first row. Returns null when the path cannot be resolved, when no row matches or
     * when the query throws.
     */
    public static ImageEntity getImageEntityFromUri(Context context, Uri uri) {
        String imagePath = getPathFromUri(context, uri);
        if (imagePath == null) {
            return null;
        }

        ImageEntity entity = null;
        try {
            String mediaType = "media_type in (1, 3)";
            Uri queryUri = MediaStore.Files.getContentUri("external");

            // A null projection returns all columns, which fillImageEntity needs because it reads
            // many of them by name.
            Cursor cursor = context.getContentResolver().query(queryUri, null, "_data=? AND " + mediaType, new String[]{imagePath}, null);
            if (cursor != null) {
                // Only the first matching row is used; when the query finds nothing, entity stays
                // null.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    entity = new ImageEntity();
                    fillImageEntity(cursor, entity);
                }
                cursor.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return entity;
    }

    /** The file path behind a URI, or null when it cannot be found. */
    public static String resolvePath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    /**
     * Tries three ways in order. A file URI gives its path directly; otherwise the provider row's
     * _data column is used; if that column is absent, a second MediaStore lookup by display name
     * and size is made. Any exception is printed and leads to null.
     */
    private static String getPathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a missing column, and a provider row may lack
                // _data while still offering name and size.
                int columnIndex = cursor.getColumnIndex("_data");
                if (columnIndex != -1) {
                    return cursor.getString(columnIndex);
                }
                // No path column: look the file up by its name and size instead
                int columnIndex2 = cursor.getColumnIndex("_display_name");
                int columnIndex3 = cursor.getColumnIndex("_size");
                if (!(columnIndex2 == -1 || columnIndex3 == -1)) {
                    return findPathByNameAndSize(context, cursor.getString(columnIndex2), cursor.getLong(columnIndex3));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the early returns
            // inside the try.
            CursorUtils.close(cursor);
        }
        return null;
    }

    /**
     * Matches on both display name and exact byte size. When several files share both, the first
     * row the provider returns wins; when none match, the result is null.
     */
    private static String findPathByNameAndSize(Context context, String displayName, long size) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_data"}, "_display_name=? and _size = ?", new String[]{displayName, String.valueOf(size)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(cursor);
        }
        return null;
    }

    /**
     * Builds the flat list a sectioned view needs: each ImageGroupEntity header is followed by its
     * images, and each image records its header and its position within it. For example, A and B
     * taken on one day and C on the next give [header1, A, B, header2, C] with group indexes 0, 1
     * and 0. Null or empty input gives an empty list. The input list itself is reordered in place.
     */
    public static ArrayList groupImages(List images) {
        int sortImageBy = GallerySettings.getInstance().getPrivateSortType();
        ArrayList groupedImages = new ArrayList();

        if (images == null || images.isEmpty()) {
            return groupedImages;
        } else {
            // Sort type 2 groups images by their formatted date taken; every other setting groups
            // them by bucket.
            if (sortImageBy == 2) {
                // Grouping compares each image only with the one before it, so the input must
                // already be in date order. Reversing the list flips that order, and the order of
                // the headers with it.
                if (AppState.reverseDateGroups) {
                    Collections.reverse(images);
                }

                ImageGroupEntity groupedImageEntity = null;
                String lastGroupName = null;
                DateFormatter dateFormatter = new DateFormatter(AppHolder.getInstance().getContext());

                for (ImageEntity image : (List<ImageEntity>) images) {
                    String formattedDate = dateFormatter.formatDate(image.getDateTaken());
                    // A new header starts only when the formatted date changes. Two runs of the
                    // same date separated by another date therefore produce two headers with the
                    // same title.
                    if (groupedImageEntity == null || !formattedDate.equals(lastGroupName)) {
                        groupedImageEntity = new ImageGroupEntity();
                        groupedImages.add(groupedImageEntity);
                        groupedImageEntity.setTitle(formattedDate);
                        lastGroupName = formattedDate;
                    }

                    image.setTitle(formattedDate);
                    image.setGroup(groupedImageEntity);
                    image.setGroupIndex(groupedImageEntity.getImages().size());
                    groupedImageEntity.getImages().add(image);
                    groupedImages.add(image);
                }
            } else {
                // The list is sorted by bucket id first and then, stably, by bucket name. Buckets
                // that share a name therefore stay in bucket id order, so each bucket forms one
                // contiguous run.
                Collections.sort(images, (ImageEntity image1, ImageEntity image2) -> {
                    return Integer.valueOf(image1.getBucketId()).compareTo(Integer.valueOf(image2.getBucketId()));
                });
                Collator collator = Collator.getInstance(GallerySettings.getInstance().isUseEnglish() ? Locale.ENGLISH : LocaleManager.getLocale());
                Collections.sort(images, (ImageEntity image1, ImageEntity image2) -> {
                    String name1 = image1.getBucketName();
                    String name2 = image2.getBucketName();
                    if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
                        return -1;
                    }
                    return collator.compare(name1, name2);
                });

                ImageGroupEntity lastGroup = null;
                int lastBucketId = 0;

                for (ImageEntity image : (List<ImageEntity>) images) {
                    int bucketId = image.getBucketId();
                    // A change of bucket id starts a new header. An image that follows one with
                    // bucket id 0 always starts a new header too, so images with bucket id 0 each
                    // get their own header.
                    if (lastGroup == null || (lastBucketId == 0 || bucketId != lastBucketId)) {
                        lastGroup = new ImageGroupEntity();
                        lastGroup.setTitle(image.getBucketName());
                        groupedImages.add(lastGroup);
                        lastBucketId = bucketId;
                    }

                    image.setTitle(image.getBucketName());
                    image.setGroup(lastGroup);
                    image.setGroupIndex(lastGroup.getImages().size());
                    lastGroup.getImages().add(image);
                    groupedImages.add(image);
                }
            }

            return groupedImages;
        }
    }

    /**
     * Collects up to three date keys, then up to three address keys and at most three type keys.
     * The order matters: date grouping relies on the incoming image order, and the address step
     * then sorts the same list in place by address. The date step also stops once the result holds
     * three keys, so it has to run while the list is still empty.
     */
    public static List buildSearchKeys(List images) {
        ArrayList searchKeys = new ArrayList();
        addDateSearchKeys(images, searchKeys);
        addAddressSearchKeys(images, searchKeys);
        addTypeSearchKeys(images, searchKeys);
        return searchKeys;
    }

    /**
     * Returns the EntityStore albums with their stored settings applied and sorted by the private
     * folder sort setting. The list returned is the one EntityStore handed back, sorted in place.
     */
    public static List loadAlbums() {
        List albums = EntityStore.getInstance().getAlbums();
        applyAlbumSettings(albums);
        return albums;
    }

    /**
     * Moves pinned albums to the front, most recent pin time first, and marks them album type 2;
     * unpinned albums keep their relative order. For example, pin times 5 and 9 give the order 9,
     * 5, followed by the rest.
     */
    private static void movePinnedToTop(List albums) {
        List pinnedAlbums = new ArrayList();

        for (GroupEntity album : (List<GroupEntity>) albums) {
            if (album.isPin()) {
                album.setAlbumType(2);
                pinnedAlbums.add(album);
            }
        }

        if (!pinnedAlbums.isEmpty()) {
            albums.removeAll(pinnedAlbums);
            Collections.sort(pinnedAlbums, (GroupEntity album1, GroupEntity album2) -> {
                if (album1.getPinTime() == album2.getPinTime()) {
                    return 0;
                } else {
                    return album1.getPinTime() > album2.getPinTime() ? -1 : 1;
                }
            });
        }

        // The pinned albums are reinserted at index 0 only after removeAll has taken them out, so
        // none of them appears twice.
        if (!pinnedAlbums.isEmpty()) {
            albums.addAll(0, pinnedAlbums);
        }
    }

    /**
     * True as soon as one image has a null or empty display name. An empty list gives false.
     */
    public static boolean hasImagesWithoutName(List images) {
        for (ImageEntity image : (List<ImageEntity>) images) {
            if (TextUtils.isEmpty(image.getDisplayName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one item is a video, or is unsupported or unreadable: set-as and wallpaper
     * take a readable photo.
     */
    public static boolean hasUnsupportedImage(List images) {
        for (ImageEntity image : (List<ImageEntity>) images) {
            if (image.isVideo() || FileUtils.isUnsupported(image) || FileUtils.isUnreadable(image)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An album counts as a system album when its album id is in the fixed set below or its path
     * equals one of the built-in directories, compared ignoring case. sortAlbumsByPreference uses
     * this check to bring such albums to the front in its default order. The path comparison needs
     * a non-null album path.
     */
    public static boolean isSystemAlbum(GroupEntity groupEntity) {
        return groupEntity.getAlbumId() == 17
                || groupEntity.getAlbumId() == 3
                || groupEntity.getAlbumId() == 7
                || groupEntity.getAlbumId() == 6
                || groupEntity.getAlbumId() == 2
                || groupEntity.getAlbumId() == 4
                || groupEntity.getAlbumId() == 1
                || groupEntity.getAlbumId() == 9
                || groupEntity.getAlbumId() == 8
                || groupEntity.getAlbumPath().equalsIgnoreCase(cameraDir)
                || groupEntity.getAlbumPath().equalsIgnoreCase(collageDir)
                || groupEntity.getAlbumPath().equalsIgnoreCase(downloadDir)
                || groupEntity.getAlbumPath().equalsIgnoreCase(screenshotDir)
                || groupEntity.getAlbumPath().equalsIgnoreCase(screenshotPicDir);
    }

    /**
     * An album is fixed when its album id is 17 or its bucket id equals one of the four special
     * bucket ids that MediaDbManager defines.
     */
    public static boolean isFixedBucket(GroupEntity groupEntity) {
        return groupEntity.getAlbumId() == 17
                || groupEntity.getBucketId() == MediaDbManager.firstSpecialBucketId
                || groupEntity.getBucketId() == MediaDbManager.fourthSpecialBucketId
                || groupEntity.getBucketId() == MediaDbManager.secondSpecialBucketId
                || groupEntity.getBucketId() == MediaDbManager.thirdSpecialBucketId;
    }

    /**
     * Same check as bucketNameExists but against the given list. Every entry needs a non-null
     * bucket name.
     */
    public static boolean bucketNameExistsIn(String name, List groups) {
        Iterator groupIterator = groups.iterator();

        while (groupIterator.hasNext()) {
            if (((GroupEntity) groupIterator.next()).getBucketName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts the list in place; null or empty input is left untouched. Type 6 shuffles, 1 orders by
     * bucket name, 3 by size, 4 by sort time and 5 by last modified, all ascending before the
     * optional reverse. These numbers differ from those in getSortedAlbumImages, where 2 means
     * size.
     */
    public static void sortImages(List images, int sortType, boolean reverseOrder) {
        if (images != null && !images.isEmpty()) {
            if (sortType == 6) {
                Collections.shuffle(images);
            } else if (sortType == 1) {
                Collator collator = Collator.getInstance(Locale.getDefault());
                Collections.sort(images, (ImageEntity image1, ImageEntity image2) -> {
                    // Images in a bucket named exactly "Camera" sort ahead of all other bucket
                    // names.
                    if ("Camera".equals(image2.getBucketName())) {
                        return 1;
                    }
                    if ("Camera".equals(image1.getBucketName())) {
                        return -1;
                    }
                    if (!TextUtils.isEmpty(image1.getBucketName()) && !TextUtils.isEmpty(image2.getBucketName())) {
                        return collator.compare(image1.getBucketName(), image2.getBucketName());
                    }
                    return -1;
                });
            } else {
                Collections.sort(images, (ImageEntity image1, ImageEntity image2) -> {
                    long time1;
                    long time2;
                    if (sortType == 3) {
                        time2 = image2.getSize();
                        time1 = image1.getSize();
                    } else if (sortType == 4) {
                        time1 = image1.getSortTime();
                        time2 = image2.getSortTime();
                    } else if (sortType == 5) {
                        time1 = image1.getLastModified();
                        time2 = image2.getLastModified();
                    } else {
                        return -1;
                    }
                    return Long.compare(time1, time2);
                });
            }

            // A shuffle has no direction, so type 6 is never reversed. For the other types,
            // reversing gives descending order.
            if (reverseOrder && sortType != 6) {
                Collections.reverse(images);
            }
        }
    }

    /**
     * Builds the main album list. Built-in and bucket albums are read first, any new ones are
     * written to MediaDbManager, and then allGroups is refreshed so that name checks see them. The
     * set of all albums is built before child albums are filtered out, so top-level groups can
     * still take covers from albums nested in them. With manual sort (type 4), albums and groups
     * are sorted together; otherwise they are sorted separately and the groups follow the albums.
     * Pinned entries move to the front last.
     */
    public static List loadAlbumsWithExtras(Context context, int type) {
        int sortType = GallerySettings.getInstance().getAlbumSortType();
        List originalGroups = getAlbumsWithDefaults(context, type);
        MediaDbManager.getInstance().insertNewAlbums(originalGroups);

        AlbumListHelper.allGroups = MediaDbManager.getInstance().getAllGroups();
        Set allAlbums = new HashSet(originalGroups);
        // The parent passed here is a freshly constructed GroupEntity with no fields set. The
        // known-album set makes fillCoverAlbums fill the count and cover slots of each returned
        // group.
        List childAlbums = getInstance().getChildAlbums(new GroupEntity(), allAlbums, type);

        // Albums whose parent id is not 0 are shown inside their group, so they are removed from
        // the top-level list here.
        CollectionUtils.removeIf(originalGroups, group -> ((GroupEntity) group).getParentId() != 0);
        if (sortType != 4) {
            sortAlbumsByPreference(originalGroups);
            sortAlbumsByPreference(childAlbums);
            originalGroups.addAll(childAlbums);
        } else {
            originalGroups.addAll(childAlbums);
            sortAlbumsByPreference(originalGroups);
        }

        movePinnedToTop(originalGroups);
        return originalGroups;
    }

    /**
     * With exactly one country, the address albums are returned as a flat list. Otherwise each
     * country is followed by its address groups. An address group belongs to a country when its
     * album path equals the country's bucket name. Groups that match no country are left out, and
     * a matched group's album path is rewritten to its own bucket name on the shared object.
     */
    public static List getSortedAlbums() {
        List result = new ArrayList();
        int sortType = GallerySettings.getInstance().getAddressSortType();
        List countryAlbums = MediaDbManager.getInstance().getCountryAlbums();
        if (countryAlbums.size() == 1) {
            List addressAlbums = MediaDbManager.getInstance().getAddressAlbums();
            sortAlbums(addressAlbums, sortType);
            return addressAlbums;
        } else {
            // Sorting works on a copy, so the list MediaDbManager returned keeps its order,
            // although the GroupEntity objects in it are still changed below.
            List addressGroups = new ArrayList(MediaDbManager.getInstance().getAddressGroups());
            sortAlbums(countryAlbums, sortType);
            sortAlbums(addressGroups, sortType);

            // Each country is followed by the addresses that belong to it
            for (GroupEntity countryAlbum : (List<GroupEntity>) countryAlbums) {
                result.add(countryAlbum);
                for (GroupEntity addressGroup : (List<GroupEntity>) addressGroups) {
                    if (addressGroup.getAlbumPath().equals(countryAlbum.getBucketName())) {
                        addressGroup.setAlbumPath(addressGroup.getBucketName());
                        result.add(addressGroup);
                    }
                }
            }
            return result;
        }
    }

    /**
     * Same steps as getMediaAlbums but for the given media type, and only album id 6 is removed.
     */
    public static List getFilteredAlbums(Context context, int type) {
        List filteredAlbums = getAlbumsWithDefaults(context, type);
        CollectionUtils.removeIf(filteredAlbums, group -> ((GroupEntity) group).getAlbumId() == 6);
        sortAlbumsByPreference(filteredAlbums);
        movePinnedToTop(filteredAlbums);

        return filteredAlbums;
    }

    /**
     * Builds the image-type album list without album ids 3 and 6. getAlbumsByCategory removes id 2
     * as well.
     */
    public static List getMediaAlbums(Context context) {
        List mediaAlbums = getAlbumsWithDefaults(context, AppState.imageMediaType);
        CollectionUtils.removeIf(mediaAlbums, group ->
                ((GroupEntity) group).getAlbumId() == 3 || ((GroupEntity) group).getAlbumId() == 6
        );
        sortAlbumsByPreference(mediaAlbums);
        movePinnedToTop(mediaAlbums);

        return mediaAlbums;
    }

    public static List getAlbumsByCategory(Context context) {
        List albumsByCategory = getAlbumsWithDefaults(context, AppState.imageMediaType);
        CollectionUtils.removeIf(albumsByCategory, group ->
                ((GroupEntity) group).getAlbumId() == 3 || ((GroupEntity) group).getAlbumId() == 6
                        || ((GroupEntity) group).getAlbumId() == 2
        );
        sortAlbumsByPreference(albumsByCategory);
        movePinnedToTop(albumsByCategory);

        return albumsByCategory;
    }

    /**
     * Returns every story album with saved data merged in and a display name and time label set,
     * newest last-modified first. Saved stories are matched by album type, so when several stories
     * share a type the last one wins. Only an empty name gets the default for its type or type
     * range, and a saved cover is used only when the file still exists.
     */
    public static List fillAlbumDetails(Context context) {
        List storyGroups = MediaDbManager.getInstance().getStoryAlbums();
        List allStories = MediaDbManager.getInstance().getStories();

        // The saved name is copied even when it is empty, which lets the defaults below fill it
        // in.
        for (GroupEntity groupEntity : (List<GroupEntity>) storyGroups) {
            for (GroupEntity storyEntity : (List<GroupEntity>) allStories) {
                if (groupEntity.getAlbumType() == storyEntity.getAlbumType()) {
                    groupEntity.setBucketName(storyEntity.getBucketName());
                    if (!TextUtils.isEmpty(storyEntity.getMusicPath())) {
                        groupEntity.setMusicPath(storyEntity.getMusicPath());
                    }

                    if (!TextUtils.isEmpty(storyEntity.getCoverPath()) && new File(storyEntity.getCoverPath()).exists()) {
                        groupEntity.setPath(storyEntity.getCoverPath());
                        groupEntity.setCoverPath(storyEntity.getCoverPath());
                    }

                    groupEntity.setPinTime(storyEntity.getPinTime());
                }
            }
        }

        DateFormatter dateFormatter = new DateFormatter(context);

        // Each branch picks a default name for one album type or type range and sets a time label.
        // The series and collection ranges exclude their end value; the other ranges include it.
        // Types outside every range get the formatted time as their name and the full date pattern
        // as their label.
        for (GroupEntity storyAlbum : (List<GroupEntity>) storyGroups) {
            long lastModify = storyAlbum.getLastModify();
            String bucketName = storyAlbum.getBucketName();
            if (storyAlbum.getAlbumType() == StoryType.DAY) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storyDayTitle, DateTimeUtils.formatWeekdayName(lastModify)));
                }

                storyAlbum.setStoryTime(dateFormatter.formatShortTime(lastModify));
            } else if (storyAlbum.getAlbumType() == StoryType.DATED) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storyDatedTitle, DateTimeUtils.formatTime(lastModify)));
                }

                storyAlbum.setStoryTime(DateTimeUtils.formatWithPattern(lastModify, context.getString(ResourceIds3.fullDatePattern)));
            } else if (StoryType.HOLIDAY_START <= storyAlbum.getAlbumType() && storyAlbum.getAlbumType() <= StoryType.HOLIDAY_END) {
                if (TextUtils.isEmpty(bucketName)) {
                    if (storyAlbum.getAlbumType() == StoryType.HOLIDAY_FIRST) {
                        storyAlbum.setBucketName(context.getString(ResourceIds3.storyHolidayFirst));
                    } else if (storyAlbum.getAlbumType() == StoryType.HOLIDAY_SECOND) {
                        storyAlbum.setBucketName(context.getString(ResourceIds3.storyHolidaySecond));
                    } else if (storyAlbum.getAlbumType() == StoryType.HOLIDAY_THIRD) {
                        storyAlbum.setBucketName(context.getString(ResourceIds3.storyHolidayThird));
                    } else if (storyAlbum.getAlbumType() == StoryType.HOLIDAY_FOURTH) {
                        storyAlbum.setBucketName(context.getString(ResourceIds3.storyHolidayFourth));
                    } else if (storyAlbum.getAlbumType() == StoryType.HOLIDAY_END) {
                        storyAlbum.setBucketName(context.getString(ResourceIds3.storyHolidayEnd));
                    } else {
                        storyAlbum.setBucketName(context.getString(ResourceIds3.storyDayTitle, DateTimeUtils.formatTime(lastModify)));
                    }
                }

                storyAlbum.setStoryTime(DateTimeUtils.formatWithPattern(lastModify, context.getString(ResourceIds3.fullDatePattern)));
            } else if (StoryType.PLACE_START <= storyAlbum.getAlbumType() && storyAlbum.getAlbumType() <= StoryType.PLACE_END) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(storyAlbum.getStoryAddress());
                }

                storyAlbum.setStoryTime(DateTimeUtils.formatWithPattern(lastModify, context.getString(ResourceIds3.shortDatePattern)));
            } else if (StoryType.ANNIVERSARY_START <= storyAlbum.getAlbumType() && storyAlbum.getAlbumType() <= StoryType.ANNIVERSARY_END) {
                if (TextUtils.isEmpty(bucketName)) {
                    String timeString = DateTimeUtils.formatWithPattern(lastModify, context.getString(ResourceIds3.shortDatePattern));
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storyAnniversary, timeString));
                }

                storyAlbum.setStoryTime("");
            } else if (StoryType.THEME_START <= storyAlbum.getAlbumType() && storyAlbum.getAlbumType() <= StoryType.THEME_END) {
                if (TextUtils.isEmpty(bucketName)) {
                    if (StoryType.THEME_START == storyAlbum.getAlbumType()) {
                        storyAlbum.setBucketName(context.getString(ResourceIds3.storyThemeStart));
                    } else if (storyAlbum.getAlbumType() == StoryType.THEME_SECOND) {
                        storyAlbum.setBucketName(context.getString(ResourceIds3.storyThemeSecond));
                    } else if (storyAlbum.getAlbumType() == StoryType.THEME_THIRD) {
                        storyAlbum.setBucketName(context.getString(ResourceIds3.storyThemeThird));
                    } else if (storyAlbum.getAlbumType() == StoryType.THEME_FOURTH) {
                        storyAlbum.setBucketName(context.getString(ResourceIds3.storyThemeFourth));
                    } else if (storyAlbum.getAlbumType() == StoryType.THEME_END) {
                        storyAlbum.setBucketName(context.getString(ResourceIds3.storyThemeEnd));
                    }
                }

                storyAlbum.setStoryTime("");
            } else if (storyAlbum.getAlbumType() == StoryType.HIGHLIGHT) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storyHighlight));
                }

                storyAlbum.setStoryTime(DateTimeUtils.formatDateOrTime(context, lastModify));
            } else if (storyAlbum.getAlbumType() == StoryType.SPAN_FIRST) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storySpanFirst));
                }

                // The span label runs from the last image to the first, so the story images are
                // read as newest first. If both ends format to the same short time, the label is
                // that single value; otherwise it is "oldest-newest". With fewer than two images,
                // the label falls back to the date or time of the album's last modify.
                List storyImages = MediaDbManager.getInstance().getStoryImages(storyAlbum);
                int imageCount = storyImages.size();
                if (imageCount >= 2) {
                    long oldestDate = ((ImageEntity) storyImages.get(imageCount - 1)).getLastModified();
                    long newestDate = ((ImageEntity) storyImages.get(0)).getLastModified();
                    if (dateFormatter.formatShortTime(oldestDate).equals(dateFormatter.formatShortTime(newestDate))) {
                        storyAlbum.setStoryTime(dateFormatter.formatShortTime(oldestDate));
                    } else {
                        storyAlbum.setStoryTime(dateFormatter.formatShortTime(oldestDate) + "-" + dateFormatter.formatShortTime(newestDate));
                    }
                } else {
                    storyAlbum.setStoryTime(DateTimeUtils.formatDateOrTime(context, lastModify));
                }
            } else if (storyAlbum.getAlbumType() == StoryType.SPAN_SECOND) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storySpanSecond));
                }

                List storyImages = MediaDbManager.getInstance().getStoryImages(storyAlbum);
                int imageCount = storyImages.size();
                if (imageCount >= 2) {
                    long oldestDate = ((ImageEntity) storyImages.get(imageCount - 1)).getLastModified();
                    long newestDate = ((ImageEntity) storyImages.get(0)).getLastModified();
                    if (dateFormatter.formatShortTime(oldestDate).equals(dateFormatter.formatShortTime(newestDate))) {
                        storyAlbum.setStoryTime(dateFormatter.formatShortTime(oldestDate));
                    } else {
                        storyAlbum.setStoryTime(dateFormatter.formatShortTime(oldestDate) + "-" + dateFormatter.formatShortTime(newestDate));
                    }
                } else {
                    storyAlbum.setStoryTime(DateTimeUtils.formatDateOrTime(context, lastModify));
                }
            } else if (storyAlbum.getAlbumType() == StoryType.TOPIC_FIRST) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storyTopicFirst));
                }

                storyAlbum.setStoryTime("");
            } else if (storyAlbum.getAlbumType() == StoryType.TOPIC_SECOND) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storyTopicSecond));
                }

                storyAlbum.setStoryTime("");
            } else if (storyAlbum.getAlbumType() == StoryType.TOPIC_THIRD) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storyTopicThird));
                }

                storyAlbum.setStoryTime("");
            } else if (storyAlbum.getAlbumType() == StoryType.TOPIC_FOURTH) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storyTopicFourth));
                }

                storyAlbum.setStoryTime("");
            } else if (storyAlbum.getAlbumType() == StoryType.TOPIC_FIFTH) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storyTopicFifth));
                }

                storyAlbum.setStoryTime("");
            } else if (storyAlbum.getAlbumType() == StoryType.RECAP) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storyRecap));
                }

                storyAlbum.setStoryTime(dateFormatter.formatYearMonth(lastModify));
            } else if (StoryType.SERIES_START <= storyAlbum.getAlbumType() && storyAlbum.getAlbumType() < StoryType.SERIES_END) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storySeries));
                }

                storyAlbum.setStoryTime(dateFormatter.formatShortTime(lastModify));
            } else if (StoryType.COLLECTION_START <= storyAlbum.getAlbumType() && storyAlbum.getAlbumType() < StoryType.COLLECTION_END) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storyCollection));
                }

                storyAlbum.setStoryTime(dateFormatter.formatShortTime(lastModify));
            } else if (StoryType.CITY_START <= storyAlbum.getAlbumType() && storyAlbum.getAlbumType() <= StoryType.CITY_END) {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(context.getString(ResourceIds3.storyCity, storyAlbum.getStoryAddress()));
                }

                storyAlbum.setStoryTime(DateTimeUtils.formatDateOrTime(context, lastModify));
            } else {
                if (TextUtils.isEmpty(bucketName)) {
                    storyAlbum.setBucketName(DateTimeUtils.formatTime(lastModify));
                }

                storyAlbum.setStoryTime(DateTimeUtils.formatWithPattern(lastModify, context.getString(ResourceIds3.fullDatePattern)));
            }
        }

        // Newest last modify first. Long.compare avoids the overflow that subtracting two long
        // timestamps could cause.
        Collections.sort(storyGroups, (GroupEntity album1, GroupEntity album2) -> {
            return Long.compare(album2.getLastModify(), album1.getLastModify());
        });
        return storyGroups;
    }

    /**
     * For each album group, collects its child groups and child albums, sets the group's count
     * from their images and fills up to four cover slots. Child albums not present in knownAlbums are
     * dropped first.
     */
    public void fillCoverAlbums(List albumGroups, Set knownAlbums, int type) {
        // The sort setting is read once, so every group in the list uses the same order.
        int sortOrder = GallerySettings.getInstance().getAlbumSortType();

        for (GroupEntity album : (List<GroupEntity>) albumGroups) {
            List sortedAlbums = new ArrayList();
            List childAlbums = MediaDbManager.getInstance().getGroupChildAlbums(album);
            List childGroups = MediaDbManager.getInstance().getChildGroups(album);
            // Only child entries that are albums and missing from knownAlbums are dropped; nested
            // groups always stay.
            CollectionUtils.removeIf(childGroups, group -> ((GroupEntity) group).isAlbum() && !knownAlbums.contains(group));

            if (sortOrder != 4) {
                sortAlbumsByPreference(childGroups);
                sortAlbumsByPreference(childAlbums);
                sortedAlbums.addAll(childGroups);
                sortedAlbums.addAll(childAlbums);
            } else {
                sortedAlbums.addAll(childGroups);
                sortedAlbums.addAll(childAlbums);
                sortAlbumsByPreference(sortedAlbums);
            }

            movePinnedToTop(sortedAlbums);
            // The group's count is the number of images across all of its sorted children for the
            // given media type, not the number of children.
            album.setCount(MediaDbManager.getInstance().queryImagesByAlbums(sortedAlbums, type).size());

            // At most four albums make up the group's cover
            List coverList = album.getCoverAlbumList();
            // Cover entries are appended to the group's existing cover list, and the loop stops
            // once that list holds four. A list that already holds entries therefore receives
            // fewer new ones.
            for (GroupEntity groupEntity : (List<GroupEntity>) sortedAlbums) {
                if (coverList.size() >= 4) {
                    break;
                }

                GroupEntity matchingGroup = findMatchingAlbum(groupEntity, knownAlbums);
                if (matchingGroup == null) {
                    // An empty entity keeps one cover slot per child even when no album in knownAlbums
                    // matches.
                    matchingGroup = new GroupEntity();
                }

                coverList.add(matchingGroup);
            }
        }
    }

    /**
     * Depth-first search for the first album in albums whose album path equals that of group,
     * descending through the child albums of groups. Returns null for an entity that is neither a
     * group nor an album, or when nothing matches. The set is iterated in its own order, so among
     * several albums with one path, any of them may be returned.
     */
    public GroupEntity findMatchingAlbum(GroupEntity group, Set albums) {
        if (group.isGroup()) {
            List childAlbums = MediaDbManager.getInstance().getChildAlbums(group);
            Iterator albumIterator = childAlbums.iterator();

            while (albumIterator.hasNext()) {
                GroupEntity childAlbum = findMatchingAlbum((GroupEntity) albumIterator.next(), albums);
                if (childAlbum != null) {
                    return childAlbum;
                }
            }
        } else if (group.isAlbum()) {
            Iterator albumIterator = albums.iterator();

            while (albumIterator.hasNext()) {
                GroupEntity targetAlbum = (GroupEntity) albumIterator.next();
                if (group.getAlbumPath().equals(targetAlbum.getAlbumPath())) {
                    return targetAlbum;
                }
            }
        }

        return null;
    }

    /**
     * Fills an ImageEntity from the cursor's current row by column name. The cursor must contain
     * every column read here, because getColumnIndex returns -1 for a missing one and the typed
     * getters then fail. Size and date modified fall back to the file on disk when the row holds
     * 0.
     */
    public static void fillImageEntity(Cursor cursor, ImageEntity imageEntity) {
        imageEntity.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        imageEntity.setPath(cursor.getString(cursor.getColumnIndex("_data")));
        imageEntity.setSize(cursor.getLong(cursor.getColumnIndex("_size")));
        if (imageEntity.getSize() == 0) {
            imageEntity.setSize(new File(imageEntity.getPath()).length());
        }

        // MediaStore keeps date_modified in seconds, hence the multiplication by 1000 to get
        // milliseconds.
        long dateModifiedInMillis = cursor.getLong(cursor.getColumnIndex("date_modified")) * 1000;
        if (dateModifiedInMillis <= 0) {
            dateModifiedInMillis = new File(imageEntity.getPath()).lastModified();
        }

        // Values far too large were already in milliseconds before the multiplication
        if (dateModifiedInMillis > 0 && dateModifiedInMillis / 1000000000000L > 1000) {
            // For example, a seconds value of 1,700,000,000 becomes 1.7e12 ms, and 1.7e12 / 1e12 =
            // 1, so it is kept. A row that already held 1.7e12 becomes 1.7e15 after multiplying,
            // giving 1700 > 1000, so it is divided back to 1.7e12.
            dateModifiedInMillis /= 1000;
        }

        imageEntity.setLastModified(dateModifiedInMillis);
        // datetaken is read without scaling. Values above about 1e15 are divided by 1000 as above,
        // and a value of 0 or less falls back to the modified time.
        long dateTakenInMillis = cursor.getLong(cursor.getColumnIndex("datetaken"));
        if (dateTakenInMillis > 0 && dateTakenInMillis / 1000000000000L > 1000) {
            dateTakenInMillis /= 1000;
        }

        imageEntity.setDateTaken(dateTakenInMillis > 0 ? dateTakenInMillis : dateModifiedInMillis);
        // Placeholder address that addAddressSearchKeys skips when it picks address keys.
        imageEntity.setAddress("unknow_address");
        imageEntity.setMediaType(cursor.getInt(cursor.getColumnIndex("media_type")));
        imageEntity.setBucketId(cursor.getInt(cursor.getColumnIndex("bucket_id")));
        // When the row has no bucket display name, the name of the file's parent folder is used.
        String bucketDisplayName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        if (!TextUtils.isEmpty(bucketDisplayName)) {
            imageEntity.setBucketName(bucketDisplayName);
        } else {
            imageEntity.setBucketName(PathUtils.getParentName(imageEntity.getPath()));
        }

        imageEntity.setWidth(cursor.getInt(cursor.getColumnIndex("width")));
        imageEntity.setHeight(cursor.getInt(cursor.getColumnIndex("height")));
        imageEntity.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
    }

    /**
     * Sorts the caller's list in place by address, so every address must be non-null. Runs of
     * equal addresses are then grouped, and the titles of the three largest groups are kept,
     * skipping empty titles and the "unknow_address" placeholder. Groups of equal size keep
     * address order because the sort is stable.
     */
    private static void addAddressSearchKeys(List images, List searchKeys) {
        Collections.sort(images, (ImageEntity image1, ImageEntity image2) -> image1.getAddress().compareTo(image2.getAddress()));
        List imageGroups = new ArrayList();
        ImageGroupEntity currentGroup = null;
        String currentAddress = null;

        for (ImageEntity image : (List<ImageEntity>) images) {
            String address = image.getAddress();
            if (currentGroup == null || !address.equals(currentAddress)) {
                currentGroup = new ImageGroupEntity();
                imageGroups.add(currentGroup);
                currentAddress = address;
            }

            currentGroup.setTitle(address);
            currentGroup.getImages().add(image);
        }

        Collections.sort(imageGroups, (ImageGroupEntity g1, ImageGroupEntity g2) -> {
            return Integer.compare(g2.getImages().size(), g1.getImages().size());
        });
        int addedCount = 0;

        for (ImageGroupEntity group : (List<ImageGroupEntity>) imageGroups) {
            if (!group.getTitle().isEmpty() &&
                    !group.getTitle().equals("unknow_address") &&
                    addedCount < 3) {
                SearchKeyEntity key = new SearchKeyEntity(2, group.getTitle());
                key.setKey(group.getTitle());
                searchKeys.add(key);
                addedCount++;
            }
        }
    }

    /**
     * Groups consecutive images by their long-formatted last-modified date, so it expects the list
     * to be in date order already; equal dates further apart form separate groups. The groups are
     * then ranked by size, largest first.
     */
    private static void addDateSearchKeys(List images, List searchKeys) {
        List imageGroups = new ArrayList();
        DateFormatter dateFormatter = new DateFormatter(AppHolder.getInstance().getContext());
        ImageGroupEntity currentGroup = null;
        String currentDate = null;

        for (ImageEntity image : (List<ImageEntity>) images) {
            String date = dateFormatter.formatLongDate(image.getLastModified());
            if (currentGroup == null || !date.equals(currentDate)) {
                currentGroup = new ImageGroupEntity();
                imageGroups.add(currentGroup);
                currentDate = date;
            }

            currentGroup.setTitle(date);
            currentGroup.getImages().add(image);
        }

        Collections.sort(imageGroups, (ImageGroupEntity g1, ImageGroupEntity g2) -> {
            return Long.compare(g2.getImages().size(), g1.getImages().size());
        });

        for (ImageGroupEntity group : (List<ImageGroupEntity>) imageGroups) {
            // The limit counts every key in the shared list, so date keys are capped at three only
            // when the list starts empty, as buildSearchKeys arranges.
            if (searchKeys.size() >= 3) {
                break;
            }

            SearchKeyEntity key = new SearchKeyEntity(1, group.getTitle());
            key.setKey(group.getTitle());
            searchKeys.add(key);
        }
    }

    /**
     * Records which kinds of media occur: video, photo and special format. Each image can set at
     * most one flag per pass, so a special format is noticed only on an image that did not just
     * set the video or photo flag. Keys are added only when at least two kinds were seen. For
     * example, photos alone give a count of 1 and no type keys, while one photo and one video give
     * a count of 2 and add the type 4 and type 3 keys.
     */
    private static void addTypeSearchKeys(List images, List searchKeys) {
        boolean hasVideo = false;
        boolean hasPhoto = false;
        boolean hasSpecialFormat = false;
        int searchTypeCount = 0;

        for (ImageEntity image : (List<ImageEntity>) images) {
            if (!hasVideo && image.isVideo()) {
                searchTypeCount++;
                hasVideo = true;
            } else if (!hasPhoto && !image.isVideo()) {
                searchTypeCount++;
                hasPhoto = true;
            } else if (!hasSpecialFormat && FileUtils.isSpecialFormat(image.getPath())) {
                searchTypeCount++;
                hasSpecialFormat = true;
            }

            // Stops early once all three kinds are found, since no further image can change the
            // result.
            if (searchTypeCount >= 3) {
                break;
            }
        }

        if (searchTypeCount > 1 && hasVideo) {
            searchKeys.add(new SearchKeyEntity(4, AppHolder.getInstance().getContext().getResources().getString(ResourceIds3.searchPrimaryType)));
        }

        if (searchTypeCount > 1 && hasPhoto) {
            searchKeys.add(new SearchKeyEntity(3, AppHolder.getInstance().getContext().getResources().getString(ResourceIds3.searchSecondaryType)));
        }

        if (searchTypeCount > 1 && hasSpecialFormat) {
            searchKeys.add(new SearchKeyEntity(5, AppHolder.getInstance().getContext().getResources().getString(ResourceIds3.searchSpecialType)));
        }
    }

    /**
     * Returns the child albums MediaDbManager lists for the group. With a non-null albums set, it
     * also fills each child's count and cover slots through fillCoverAlbums; a null set skips that
     * step.
     */
    public List getChildAlbums(GroupEntity group, Set albums, int type) {
        List childAlbums = MediaDbManager.getInstance().getGroupChildAlbums(group);
        if (albums != null) {
            fillCoverAlbums(childAlbums, albums, type);
        }

        return childAlbums;
    }

    /**
     * Pre-order flattening: each entry is followed by all of its descendants, depth first.
     * Children that are groups are expanded recursively, and all other children are added as
     * leaves.
     */
    public List flattenGroups(List groups) {
        List result = new ArrayList();
        Iterator groupIterator = groups.iterator();

        while (groupIterator.hasNext()) {
            GroupEntity group = (GroupEntity) groupIterator.next();
            result.add(group);
            collectSubGroups(result, group);
        }

        return result;
    }

    /**
     * The recursion goes as deep as groups are nested, and only children that are groups are
     * descended into.
     */
    private void collectSubGroups(List result, GroupEntity parent) {
        Iterator childGroups = MediaDbManager.getInstance().getChildAlbums(parent).iterator();

        while (childGroups.hasNext()) {
            GroupEntity childGroup = (GroupEntity) childGroups.next();
            result.add(childGroup);
            if (childGroup.isGroup()) {
                collectSubGroups(result, childGroup);
            }
        }
    }

    /** Sorts albums in place by the global album sort setting (search results use it). */
    public static void sortAlbumList(List albums) {
        sortAlbumsByPreference(albums);
    }

    /**
     * Sorts in place by the global album sort setting. For types 1, 2, 3 and 7, a first sort by
     * bucket id makes ties in the second, stable sort fall back to bucket id order. Type 5 orders
     * by album path ignoring case, 6 shuffles and 4 uses the manual sort value. Any other value
     * keeps the current order but moves system albums to the front.
     */
    private static void sortAlbumsByPreference(List albums) {
        int albumSortType = GallerySettings.getInstance().getAlbumSortType();
        if (albumSortType == 1) {
            Collections.sort(albums, (GroupEntity album1, GroupEntity album2) -> {
                return Integer.valueOf(album1.getBucketId()).compareTo(Integer.valueOf(album2.getBucketId()));
            });

            Collator collator = Collator.getInstance(GallerySettings.getInstance().isUseEnglish() ? Locale.ENGLISH : LocaleManager.getLocale());
            Collections.sort(albums, (GroupEntity album1, GroupEntity album2) -> {
                String name1 = album1.getBucketName();
                String name2 = album2.getBucketName();
                if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
                    return -1;
                }
                return collator.compare(name1, name2);
            });
        } else if (albumSortType == 2) {
            Collections.sort(albums, (GroupEntity album1, GroupEntity album2) -> {
                return Integer.valueOf(album1.getBucketId()).compareTo(Integer.valueOf(album2.getBucketId()));
            });

            Collections.sort(albums, (GroupEntity album1, GroupEntity album2) -> {
                return album1.getCount() - album2.getCount();
            });
        } else if (albumSortType == 7) {
            Collections.sort(albums, (GroupEntity album1, GroupEntity album2) -> {
                return Integer.valueOf(album1.getBucketId()).compareTo(Integer.valueOf(album2.getBucketId()));
            });
            Collections.sort(albums, (GroupEntity album1, GroupEntity album2) -> {
                return Long.compare(album1.getLastModify(), album2.getLastModify());
            });
        } else if (albumSortType == 3) {
            Collections.sort(albums, (GroupEntity album1, GroupEntity album2) -> {
                return Integer.valueOf(album1.getBucketId()).compareTo(Integer.valueOf(album2.getBucketId()));
            });

            Collections.sort(albums, (GroupEntity album1, GroupEntity album2) -> {
                return Long.compare(album1.getDateTaken(), album2.getDateTaken());
            });
        } else if (albumSortType == 5) {
            Collections.sort(albums, (GroupEntity album1, GroupEntity album2) -> {
                return album1.getAlbumPath().compareToIgnoreCase(album2.getAlbumPath());
            });
        } else if (albumSortType == 6) {
            Collections.shuffle(albums);
        } else if (albumSortType != 4) {
            // In the default order, each album is marked type 1 or 2. Type 2 goes to system albums
            // and, when the replace-collage-path setting is on, to the album at the pictures
            // directory. Those albums move to the front in their current relative order.
            List systemAlbums = new ArrayList();

            for (GroupEntity album : (List<GroupEntity>) albums) {
                if (!isSystemAlbum(album) && (!album.getAlbumPath().equals(picturesDir) || !GallerySettings.getInstance().isReplaceCollagePathVersion())) {
                    album.setAlbumType(1);
                } else {
                    album.setAlbumType(2);
                    systemAlbums.add(album);
                }
            }

            albums.removeAll(systemAlbums);
            albums.addAll(0, systemAlbums);
        } else {
            Collections.sort(albums, (GroupEntity album1, GroupEntity album2) -> {
                return Long.compare(album1.getSort(), album2.getSort());
            });
        }

        // Reversing turns the ascending orders into descending ones. It is skipped for manual
        // order (4) and for 0, so the default system-first arrangement is not flipped.
        if (GallerySettings.getInstance().isMainAlbumSortReverse() && albumSortType != 4 && albumSortType != 0) {
            Collections.reverse(albums);
        }
    }

    /**
     * Sorts address or country albums. Type 2 sorts by count descending, then by name descending
     * when counts are equal; type 7 by last modify descending, then by name descending; any other
     * type by name ascending. Names are always compared ignoring case. For example, with type 2,
     * counts 3 and 5 put the album with 5 first.
     */
    public static void sortAlbums(List albums, int sortType) {
        Collections.sort(albums, (GroupEntity album1, GroupEntity album2) -> {
            int nameComparison;
            if ((sortType == 2)) {
                int countDiff = album2.getCount() - album1.getCount();
                if (countDiff == 0) {
                    nameComparison = album2.getBucketName().compareToIgnoreCase(album1.getBucketName());
                } else {
                    nameComparison = countDiff;
                }
            } else if (sortType == 7) {
                if (album2.getLastModify() == album1.getLastModify()) {
                    nameComparison = album2.getBucketName().compareToIgnoreCase(album1.getBucketName());
                } else {
                    return Long.compare(album2.getLastModify(), album1.getLastModify());
                }
            } else {
                nameComparison = album1.getBucketName().compareToIgnoreCase(album2.getBucketName());
            }

            return nameComparison;
        });
    }

    /**
     * Lists what is inside one group. Albums and child groups are built and sorted as in
     * loadAlbumsWithExtras; then only entries whose parent id equals the group's id are kept, and
     * pinned ones move to the front. The known-album set is taken before filtering, so covers can
     * come from any album.
     */
    public static List getAlbumsForGroup(Context context, GroupEntity group, int type) {
        int sortingType = GallerySettings.getInstance().getAlbumSortType();
        List originalAlbums = getAlbumsWithDefaults(context, type);
        Set allAlbums = new HashSet(originalAlbums);
        List childAlbums = getInstance().getChildAlbums(group, allAlbums, type);

        if (sortingType != 4) {
            sortAlbumsByPreference(originalAlbums);
            sortAlbumsByPreference(childAlbums);
            originalAlbums.addAll(childAlbums);
        } else {
            originalAlbums.addAll(childAlbums);
            sortAlbumsByPreference(originalAlbums);
        }

        CollectionUtils.removeIf(originalAlbums, element -> ((GroupEntity) element).getParentId() != group.getGroupId());
        movePinnedToTop(originalAlbums);
        return originalAlbums;
    }

    /**
     * Built-in albums come first, then the bucket albums for the media type. Stored settings are
     * applied afterwards, so both kinds pick up saved covers, sort values, pin times and parent
     * links.
     */
    public static List getAlbumsWithDefaults(Context context, int type) {
        List defaultAlbums = createDefaultAlbums(context, type);
        defaultAlbums.addAll(MediaDbManager.getInstance().getBucketAlbums(type));
        applyStoredSettings(defaultAlbums);
        return defaultAlbums;
    }

    /**
     * For each album, every stored row with the same album path overwrites its sort values, pin
     * time, album type, image sort options and group and parent ids; with several matching rows,
     * the last one wins. A stored cover is used only if the file exists, and its orientation is
     * read along with it. The nested loop makes albums times stored rows comparisons.
     */
    public static void applyStoredSettings(List albums) {
        List storedAlbums = MediaDbManager.getInstance().getAlbums();

        for (GroupEntity album : (List<GroupEntity>) albums) {
            for (GroupEntity storedAlbum : (List<GroupEntity>) storedAlbums) {
                if (storedAlbum.getAlbumPath().equals(album.getAlbumPath())) {
                    if (!TextUtils.isEmpty(storedAlbum.getCoverPath()) && FileUtil.exists(storedAlbum.getCoverPath())) {
                        album.setPath(storedAlbum.getCoverPath());
                        album.setCoverPath(storedAlbum.getCoverPath());
                        album.setOrientation(MediaDbManager.getInstance().getImageOrientation(storedAlbum.getCoverPath()));
                    }

                    album.setSort(storedAlbum.getSort());
                    album.setPhotoAlbumSort(storedAlbum.getPhotoAlbumSort());
                    album.setVideoAlbumSort(storedAlbum.getVideoAlbumSort());
                    album.setDefaultSort(storedAlbum.getDefaultSort());
                    album.setPinTime(storedAlbum.getPinTime());
                    album.setAlbumType(storedAlbum.getAlbumType());
                    album.setImageSortType(storedAlbum.getImageSortType());
                    album.setImageSortDesc(storedAlbum.isImageSortDesc());
                    album.setGroupId(storedAlbum.getGroupId());
                    album.setParentId(storedAlbum.getParentId());
                }
            }
        }
    }

    /**
     * True for a null list, an empty list, or a list without any album entry.
     */
    public static boolean noAlbums(List albums) {
        if (albums != null) {
            for (GroupEntity album : (List<GroupEntity>) albums) {
                if (album.isAlbum()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Matches by group id only. A null list or a null group gives false.
     */
    public static boolean containsGroupId(List albums, GroupEntity group) {
        if (albums != null && group != null) {
            for (GroupEntity album : (List<GroupEntity>) albums) {
                if (album.getGroupId() == group.getGroupId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the comma-joined search history that saveStringList writes, skipping empty pieces. For
     * example, "cat,dog," reads back as [cat, dog].
     */
    public List getSavedList() {
        List result = new ArrayList();
        String historyString = GallerySettings.getInstance().getSearchHistory();
        if (!TextUtils.isEmpty(historyString)) {
            for (String element : historyString.split(",")) {
                if (!TextUtils.isEmpty(element)) {
                    result.add(element);
                }
            }
        }

        return result;
    }

    /**
     * Writes a comma after each value, so [cat, dog] becomes "cat,dog,". A value that contains a
     * comma reads back from getSavedList as several entries. Each call replaces the whole stored
     * history, and each value must be a String.
     */
    public void saveStringList(List values) {
        StringBuilder valuesBuilder = new StringBuilder();
        Iterator valueIterator = values.iterator();

        while (valueIterator.hasNext()) {
            String value = (String) valueIterator.next();
            valuesBuilder.append(value);
            valuesBuilder.append(",");
        }

        GallerySettings.getInstance().setSearchHistory(valuesBuilder.toString());
    }

    public static int getTotalCount() {
        return 5 + MediaDbManager.getInstance().countBuckets();
    }

    /**
     * Double-checked locking: the unsynchronized read handles the common case, and the second
     * check inside the lock keeps two threads from each creating an instance.
     */
    public static AlbumListHelper getInstance() {
        if (instance == null) {
            synchronized (AlbumListHelper.class) {
                if (instance == null) {
                    instance = new AlbumListHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Sorts the video bucket albums by the other-album sort setting, with the same stable
     * bucket-id tie-break as sortAlbumsByPreference. Stored settings are applied only for manual
     * order (4), the only order that reads the stored sort value. A type not listed keeps the
     * query order, which the reverse flag can still flip.
     */
    public static List getSortedAlbumGroups() {
        List albums = MediaDbManager.getInstance().getVideoBucketAlbums();
        int sortOrder = GallerySettings.getInstance().getOtherAlbumSortType();
        if (sortOrder == 2) {
            Collections.sort(albums, (GroupEntity group1, GroupEntity group2) -> {
                return Integer.valueOf(group1.getBucketId()).compareTo(Integer.valueOf(group2.getBucketId()));
            });
            Collections.sort(albums, (GroupEntity group1, GroupEntity group2) -> {
                return group1.getCount() - group2.getCount();
            });
        } else if (sortOrder == 7) {
            Collections.sort(albums, (GroupEntity group1, GroupEntity group2) -> {
                return Integer.valueOf(group1.getBucketId()).compareTo(Integer.valueOf(group2.getBucketId()));
            });
            Collections.sort(albums, (GroupEntity group1, GroupEntity group2) -> {
                return Long.compare(group1.getLastModify(), group2.getLastModify());
            });
        } else if (sortOrder == 3) {
            Collections.sort(albums, (GroupEntity group1, GroupEntity group2) -> {
                return Integer.valueOf(group1.getBucketId()).compareTo(Integer.valueOf(group2.getBucketId()));
            });
            Collections.sort(albums, (GroupEntity group1, GroupEntity group2) -> {
                return Long.compare(group1.getDateTaken(), group2.getDateTaken());
            });
        } else if (sortOrder == 5) {
            Collections.sort(albums, (GroupEntity group1, GroupEntity group2) -> {
                return group1.getAlbumPath().compareToIgnoreCase(group2.getAlbumPath());
            });
        } else if (sortOrder == 6) {
            Collections.shuffle(albums);
        } else if (sortOrder == 4) {
            applyStoredSettings(albums);
            Collections.sort(albums, (GroupEntity group1, GroupEntity group2) -> {
                return Long.compare(group1.getSort(), group2.getSort());
            });
        }

        if (GallerySettings.getInstance().isOtherAlbumSortReverse() && sortOrder != 4) {
            Collections.reverse(albums);
        }

        return albums;
    }

    /**
     * Loads an album's images and sorts them by the album's own sort type when it is greater than
     * 0, otherwise by the global album image sort and reverse settings. Type 1 compares file
     * names, 2 sizes, 5 full paths and 7 sort times, all ascending. Type 6 shuffles and is never
     * reversed.
     */
    public static List getSortedAlbumImages(GroupEntity album, int type) {
        List images = MediaDbManager.getInstance().queryAlbumImages(album, type, true);
        int imageSortType;
        boolean imageSortDesc;

        if (album.getImageSortType() > 0) {
            imageSortType = album.getImageSortType();
            imageSortDesc = album.isImageSortDesc();
        } else {
            imageSortType = GallerySettings.getInstance().getAlbumImageSortType();
            imageSortDesc = GallerySettings.getInstance().isAlbumImageSortReverse();
        }

        if (imageSortType == 6) {
            Collections.shuffle(images);
        } else {
            // The lambda needs an effectively final copy of the chosen sort type.
            int sortType = imageSortType;
            Collections.sort(images, (ImageEntity image1, ImageEntity image2) -> {
                if (sortType == 1) {
                    return PathUtils.getFileName(image1.getPath()).compareToIgnoreCase(PathUtils.getFileName(image2.getPath()));
                } else if (sortType == 2) {
                    return Long.compare(image1.getSize(), image2.getSize());
                } else if (sortType == 5) {
                    return image1.getPath().compareToIgnoreCase(image2.getPath());
                } else {
                    return sortType == 7 ? Long.compare(image1.getSortTime(), image2.getSortTime()) : -1;
                }
            });
        }

        if (imageSortDesc && imageSortType != 6) {
            Collections.reverse(images);
        }

        return images;
    }

    /**
     * Returns the same result as getMediaAlbums.
     */
    public static List getDefaultMediaAlbums(Context context) {
        return getMediaAlbums(context);
    }

    /**
     * Returns every bucket album, with MediaDbManager called with true, plus stored settings,
     * sorted by the album sort setting with pinned albums first. No built-in albums are added
     * here.
     */
    public static List getAllAlbumsSorted(Context context) {
        List allAlbums = MediaDbManager.getInstance().getAllBucketAlbums(true);
        applyStoredSettings(allAlbums);
        sortAlbumsByPreference(allAlbums);
        movePinnedToTop(allAlbums);

        return allAlbums;
    }

    /**
     * Picks up to five story albums whose type differs from the current album's, in random order.
     * It fills their names and time labels with the same rules as fillAlbumDetails and returns
     * them newest first. Only the picked albums are labelled.
     */
    public static List getStoryAlbumDetailsWithType(Context context, GroupEntity currentAlbum) {
        List storyAlbums = MediaDbManager.getInstance().getStoryAlbums();
        List stories = MediaDbManager.getInstance().getStories();

        for (GroupEntity storyAlbum : (List<GroupEntity>) storyAlbums) {
            for (GroupEntity story : (List<GroupEntity>) stories) {
                if (storyAlbum.getAlbumType() == story.getAlbumType()) {
                    // The saved name is copied even when it is empty, so the per-type defaults
                    // below can still fill it in.
                    storyAlbum.setBucketName(story.getBucketName());

                    if (!TextUtils.isEmpty(story.getMusicPath())) {
                        storyAlbum.setMusicPath(story.getMusicPath());
                    }

                    if (!TextUtils.isEmpty(story.getCoverPath()) &&
                            new File(story.getCoverPath()).exists()) {
                        storyAlbum.setPath(story.getCoverPath());
                        storyAlbum.setCoverPath(story.getCoverPath());
                    }

                    storyAlbum.setPinTime(story.getPinTime());
                }
            }
        }

        // Up to five random stories of another type than the current one
        List recentAlbums = new ArrayList();
        // Shuffling the fetched list first makes the pick random. The loop stops at five, or
        // returns fewer when fewer stories of other types exist.
        Collections.shuffle(storyAlbums);
        for (GroupEntity storyAlbum : (List<GroupEntity>) storyAlbums) {
            if (storyAlbum.getAlbumType() != currentAlbum.getAlbumType()) {
                recentAlbums.add(storyAlbum);
            }

            if (recentAlbums.size() >= 5) {
                break;
            }
        }

        DateFormatter dateFormatter = new DateFormatter(AppHolder.getInstance().getContext());
        for (GroupEntity albumEntity : (List<GroupEntity>) recentAlbums) {
            long lastModify = albumEntity.getLastModify();
            String albumName = albumEntity.getBucketName();
            int albumTypeId;
            // The album type is assigned once here and reused by the range checks that follow.
            if ((albumTypeId = albumEntity.getAlbumType()) == StoryType.DAY) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storyDayTitle,
                            DateTimeUtils.formatWeekdayName(lastModify)));
                }

                albumEntity.setStoryTime(dateFormatter.formatShortTime(lastModify));
            } else if (albumTypeId == StoryType.DATED) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storyDatedTitle,
                            DateTimeUtils.formatTime(lastModify)));
                }

                albumEntity.setStoryTime(DateTimeUtils.formatWithPattern(lastModify,
                        context.getString(ResourceIds3.fullDatePattern)));
            } else if ((StoryType.HOLIDAY_START <= albumTypeId) && (albumTypeId <= StoryType.HOLIDAY_END)) {
                if (TextUtils.isEmpty(albumName)) {
                    if (albumEntity.getAlbumType() == StoryType.HOLIDAY_FIRST) {
                        albumEntity.setBucketName(context.getString(ResourceIds3.storyHolidayFirst));
                    } else if (albumEntity.getAlbumType() == StoryType.HOLIDAY_SECOND) {
                        albumEntity.setBucketName(context.getString(ResourceIds3.storyHolidaySecond));
                    } else if (albumEntity.getAlbumType() == StoryType.HOLIDAY_THIRD) {
                        albumEntity.setBucketName(context.getString(ResourceIds3.storyHolidayThird));
                    } else if (albumEntity.getAlbumType() == StoryType.HOLIDAY_FOURTH) {
                        albumEntity.setBucketName(context.getString(ResourceIds3.storyHolidayFourth));
                    } else if (albumEntity.getAlbumType() == StoryType.HOLIDAY_END) {
                        albumEntity.setBucketName(context.getString(ResourceIds3.storyHolidayEnd));
                    } else {
                        albumEntity.setBucketName(context.getString(ResourceIds3.storyDayTitle,
                                DateTimeUtils.formatTime(lastModify)));
                    }
                }

                albumEntity.setStoryTime(DateTimeUtils.formatWithPattern(lastModify,
                        context.getString(ResourceIds3.fullDatePattern)));
            } else if ((StoryType.PLACE_START <= albumTypeId) && (albumTypeId <= StoryType.PLACE_END)) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(albumEntity.getStoryAddress());
                }

                albumEntity.setStoryTime(DateTimeUtils.formatWithPattern(lastModify,
                        context.getString(ResourceIds3.shortDatePattern)));
            } else if ((StoryType.ANNIVERSARY_START <= albumTypeId) && (albumTypeId <= StoryType.ANNIVERSARY_END)) {
                if (TextUtils.isEmpty(albumName)) {
                    String formattedDate = DateTimeUtils.formatWithPattern(lastModify,
                            context.getString(ResourceIds3.shortDatePattern));
                    albumEntity.setBucketName(context.getString(ResourceIds3.storyAnniversary,
                            formattedDate));
                }

                albumEntity.setStoryTime("");
            } else if ((StoryType.THEME_START <= albumTypeId) && (albumTypeId <= StoryType.THEME_END)) {
                if (TextUtils.isEmpty(albumName)) {
                    if (StoryType.THEME_START == albumEntity.getAlbumType()) {
                        albumEntity.setBucketName(context.getString(ResourceIds3.storyThemeStart));
                    } else if (albumEntity.getAlbumType() == StoryType.THEME_SECOND) {
                        albumEntity.setBucketName(context.getString(ResourceIds3.storyThemeSecond));
                    } else if (albumEntity.getAlbumType() == StoryType.THEME_THIRD) {
                        albumEntity.setBucketName(context.getString(ResourceIds3.storyThemeThird));
                    } else if (albumEntity.getAlbumType() == StoryType.THEME_FOURTH) {
                        albumEntity.setBucketName(context.getString(ResourceIds3.storyThemeFourth));
                    } else if (albumEntity.getAlbumType() == StoryType.THEME_END) {
                        albumEntity.setBucketName(context.getString(ResourceIds3.storyThemeEnd));
                    }
                }

                albumEntity.setStoryTime("");
            } else if (albumEntity.getAlbumType() == StoryType.HIGHLIGHT) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storyHighlight));
                }

                albumEntity.setStoryTime(DateTimeUtils.formatDateOrTime(context, lastModify));
            } else if (albumEntity.getAlbumType() == StoryType.SPAN_FIRST) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storySpanFirst));
                }

                // Same span label as in fillAlbumDetails: the last image counts as the oldest, and
                // equal formatted ends collapse to a single value.
                List storyImages = MediaDbManager.getInstance().getStoryImages(albumEntity);
                int imageCount = storyImages.size();
                if (imageCount >= 2) {
                    long oldestDate = ((ImageEntity) storyImages.get(imageCount - 1)).getLastModified();
                    long newestDate = ((ImageEntity) storyImages.get(0)).getLastModified();

                    String oldestDateFormatted = dateFormatter.formatShortTime(oldestDate);
                    String newestDateFormatted = dateFormatter.formatShortTime(newestDate);
                    if (oldestDateFormatted.equals(newestDateFormatted)) {
                        albumEntity.setStoryTime(oldestDateFormatted);
                    } else {
                        albumEntity.setStoryTime(oldestDateFormatted +
                                "-" +
                                dateFormatter.formatShortTime(newestDate));
                    }
                } else {
                    albumEntity.setStoryTime(DateTimeUtils.formatDateOrTime(context, lastModify));
                }
            } else if (albumEntity.getAlbumType() == StoryType.SPAN_SECOND) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storySpanSecond));
                }

                List storyImages = MediaDbManager.getInstance().getStoryImages(albumEntity);
                int imageCount = storyImages.size();
                if (imageCount >= 2) {
                    long oldestDate = ((ImageEntity) storyImages.get(imageCount - 1)).getLastModified();
                    long newestDate = ((ImageEntity) storyImages.get(0)).getLastModified();

                    String oldestDateFormatted = dateFormatter.formatShortTime(oldestDate);
                    String newestDateFormatted = dateFormatter.formatShortTime(newestDate);
                    if (oldestDateFormatted.equals(newestDateFormatted)) {
                        albumEntity.setStoryTime(oldestDateFormatted);
                    } else {
                        albumEntity.setStoryTime(oldestDateFormatted +
                                "-" +
                                dateFormatter.formatShortTime(newestDate));
                    }
                } else {
                    albumEntity.setStoryTime(DateTimeUtils.formatDateOrTime(context, lastModify));
                }
            } else if (albumEntity.getAlbumType() == StoryType.TOPIC_FIRST) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storyTopicFirst));
                }

                albumEntity.setStoryTime("");
            } else if (albumEntity.getAlbumType() == StoryType.TOPIC_SECOND) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storyTopicSecond));
                }

                albumEntity.setStoryTime("");
            } else if (albumEntity.getAlbumType() == StoryType.TOPIC_THIRD) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storyTopicThird));
                }

                albumEntity.setStoryTime("");
            } else if (albumEntity.getAlbumType() == StoryType.TOPIC_FOURTH) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storyTopicFourth));
                }

                albumEntity.setStoryTime("");
            } else if (albumEntity.getAlbumType() == StoryType.TOPIC_FIFTH) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storyTopicFifth));
                }

                albumEntity.setStoryTime("");
            } else if (albumEntity.getAlbumType() == StoryType.RECAP) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storyRecap));
                }

                albumEntity.setStoryTime(dateFormatter.formatYearMonth(lastModify));
            } else if ((StoryType.SERIES_START <= albumTypeId) && (albumTypeId < StoryType.SERIES_END)) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storySeries));
                }

                albumEntity.setStoryTime(dateFormatter.formatShortTime(lastModify));
            } else if ((StoryType.COLLECTION_START <= albumTypeId) && (albumTypeId < StoryType.COLLECTION_END)) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storyCollection));
                }

                albumEntity.setStoryTime(dateFormatter.formatShortTime(lastModify));
            } else if ((StoryType.CITY_START <= albumTypeId) && (albumTypeId <= StoryType.CITY_END)) {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(context.getString(ResourceIds3.storyCity,
                            albumEntity.getStoryAddress()));
                }

                albumEntity.setStoryTime(DateTimeUtils.formatDateOrTime(context, lastModify));
            } else {
                if (TextUtils.isEmpty(albumName)) {
                    albumEntity.setBucketName(DateTimeUtils.formatTime(lastModify));
                }

                albumEntity.setStoryTime(DateTimeUtils.formatWithPattern(lastModify,
                        context.getString(ResourceIds3.fullDatePattern)));
            }
        }

        Collections.sort(recentAlbums, (GroupEntity album1, GroupEntity album2) -> Long.compare(album2.getLastModify(),
                album1.getLastModify()));
        return recentAlbums;
    }

    /** Whether any of the images is a video. */
    public static boolean hasVideos(List<ImageEntity> images) {
        for (ImageEntity image : images) {
            if (image.isVideo()) {
                return true;
            }
        }
        return false;
    }
}
