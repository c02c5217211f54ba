/*
 * Opens and maintains the SQLite database gallery.db at schema version 13, which holds images,
 * albums, app usage counts, stories and story-to-image links. A fresh install runs onCreate, which
 * builds all five tables in one pass. An existing file runs onUpgrade, where each block guarded by
 * oldVersion < n adds what that version introduced, so a database several versions behind passes
 * through every later block in order. Most schema statements go through execSafely, which drops
 * any error, so repeating an ALTER or CREATE does not stop the remaining steps. The version 4 step
 * also rewrites album paths, adds the collage album and updates GallerySettings.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.gallery.entity.GroupEntity;

import gallery.album.AlbumListHelper;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHolder;
import app.util.CursorUtils;

import app.gallery.ops.GallerySettings;

import app.resources.ResourceIds3;

public class GalleryDbHelper extends SQLiteOpenHelper {

    /**
     * Column names of the album table, filled by loadAlbumColumns in onUpgrade and null before
     * that; the version 3 and 6 steps check it so they add only columns that are missing.
     */
    private List albumColumns;

    public GalleryDbHelper(Context context) {
        // Version 13 is compared with the version stored in the file, and a lower stored number
        // triggers onUpgrade; a schema change therefore needs a higher number here, a new
        // oldVersion block there and the same column in the matching create method.
        super(context, "gallery.db", null, 13);
    }

    private void createAlbumTable(SQLiteDatabase sQLiteDatabase) {
        // album_path is UNIQUE, which is the key that insert or replace in initCollageAlbum relies
        // on; sort, photo_album_sort, video_album_sort and default_sort all start at 9999.
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS album (  _id INTEGER PRIMARY KEY AUTOINCREMENT,  album_id INTEGER DEFAULT 0,  album_path TEXT UNIQUE NOT NULL,  album_name TEXT NOT NULL,  bucket_id INTEGER DEFAULT 0,  sort INTEGER DEFAULT 9999,  image_sort_type INTEGER DEFAULT 0,  image_sort_desc INTEGER DEFAULT 0,  photo_album_sort INTEGER DEFAULT 9999,  video_album_sort INTEGER DEFAULT 9999,  default_sort INTEGER DEFAULT 9999,  pin_time INTEGER DEFAULT 0,  type INTEGER DEFAULT 1,  cover_path TEXT,  create_time INTEGER DEFAULT 0,  modify_time INTEGER DEFAULT 0,  group_type INTEGER DEFAULT 0,  group_parent INTEGER DEFAULT 0)");
    }

    private void createAppTable(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS app (  package_name TEXT UNIQUE NOT NULL,  usage_count INTEGER DEFAULT 0,  last_time INTEGER DEFAULT 0)");
    }

    private void createImageTable(SQLiteDatabase sQLiteDatabase) {
        // _data is UNIQUE with NOCASE collation, so two paths that differ only in letter case
        // count as the same image and the second insert fails.
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS image (  _id INTEGER PRIMARY KEY AUTOINCREMENT, media_id INTEGER DEFAULT 0,  _data TEXT UNIQUE NOT NULL COLLATE NOCASE,  _size INTEGER DEFAULT 0,  _time INTEGER NOT NULL,  last_modify INTEGER NOT NULL,  longitude REAL DEFAULT 0,  latitude REAL DEFAULT 0,  address_country TEXT,  address_admin_area TEXT,  address_sub_admin_area TEXT,  address_locality TEXT,  address_sub_locality TEXT,  address_thoroughfare TEXT,  address TEXT,  full_address TEXT,  media_type INTEGER DEFAULT 1,  bucket_id  INTEGER DEFAULT 0,  bucket_name TEXT,  orientation INTEGER DEFAULT 0,  collect_time INTEGER DEFAULT 0,  delete_time INTEGER DEFAULT 0,  exclude_time INTEGER DEFAULT 0,  width INTEGER DEFAULT 0,  height INTEGER DEFAULT 0,  duration INTEGER DEFAULT 0,  video_start_time INTEGER DEFAULT 0,  subtitle_path TEXT,  subtitle_offset integer default 0,  subtitle_position integer default 0,  subtitle_position_offset integer default 0,  similar_finger integer default 0,  similar_gray_avg integer default 0,  similar_red_avg integer default 0,  similar_green_avg integer default 0,  similar_blue_avg integer default 0,  story_type integer default 0,  story_hide_time integer default 0,  label TEXT)");
    }

    private void createStoryImageTable(SQLiteDatabase sQLiteDatabase) {
        // Links a story type to a media id; unlike the image and album tables, a failure here is
        // dropped by execSafely rather than thrown to the caller.
        execSafely(sQLiteDatabase, "CREATE TABLE IF NOT EXISTS story_image ( _id INTEGER PRIMARY KEY autoincrement, story_type INTEGER not null, media_id INTEGER not null, image_hide_time INTEGER default 0, FOREIGN KEY (story_type) REFERENCES story(story_type) ON DELETE CASCADE ON UPDATE CASCADE, FOREIGN KEY (media_id) REFERENCES image(media_id) ON DELETE CASCADE ON UPDATE CASCADE)");
    }

    private void createStoryTable(SQLiteDatabase sQLiteDatabase) {
        execSafely(sQLiteDatabase, "CREATE TABLE IF NOT EXISTS story (  story_type INTEGER UNIQUE NOT NULL,  collect_time INTEGER DEFAULT 0,  story_title TEXT ,  cover_path TEXT,  music_path TEXT)");
    }

    /**
     * Runs one statement and swallows every exception, so an upgrade that adds a column the table
     * already has moves on instead of aborting; any other failure is dropped just as quietly.
     */
    private void execSafely(SQLiteDatabase sQLiteDatabase, String string) {
        try {
            sQLiteDatabase.execSQL(string);
        } catch (Exception e) {
        }
    }

    /**
     * Reads only the cursor's column names, not its rows, and replaces the list on each call; if
     * the query yields null the list stays empty, and every containment check then reports the
     * column as missing.
     */
    private void loadAlbumColumns(SQLiteDatabase sQLiteDatabase) {
        this.albumColumns = new ArrayList();
        Cursor query = sQLiteDatabase.query("album", null, null, null, null, null, null);
        if (query != null) {
            int columnCount = query.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                this.albumColumns.add(query.getColumnName(i));
            }
            query.close();
        }
    }

    // Creates the collage album with the pictures album's sort values and records whether the pictures bucket holds images
    private void initCollageAlbum(SQLiteDatabase sQLiteDatabase) {
        GroupEntity groupEntity = new GroupEntity();
        // album_path is unique, so at most one row matches and the loop stores its values; with no
        // match the entity's sort fields stay as GroupEntity sets them.
        String string = "SELECT sort, default_sort FROM album WHERE album_path = '" + AlbumListHelper.picturesDir + "'";
        Cursor cursor = null;
        try {
            cursor = sQLiteDatabase.rawQuery(string, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    groupEntity.setSort(cursor.getInt(0));
                    groupEntity.setDefaultSort(cursor.getInt(1));
                }
            }
        } catch (Exception e) {
        } catch (Throwable th) {
            // Non-Exception throwables close the cursor and propagate; Exceptions are swallowed
            // and reach the close below, so the method continues with whatever values were read.
            CursorUtils.close(cursor);
            throw th;
        }
        CursorUtils.close(cursor);
        boolean z = false;
        try {
            Integer sort = groupEntity.getSort();
            Integer defaultSort = groupEntity.getDefaultSort();
            Integer albumType = groupEntity.getAlbumType();
            // insert or replace on the unique album_path deletes any existing collage row and
            // inserts a new one, so columns not listed here return to their defaults; errors are
            // ignored.
            sQLiteDatabase.execSQL("insert or replace into album (album_path,album_name, sort, default_sort, type) values (?,?,?,?,?)",
                    new Object[] {
                            AlbumListHelper.collageDir, "Collages", sort, defaultSort, albumType });
        } catch (Exception e2) {
        }
        int i = 0;
        try {
            // Counts images whose bucket_id equals the hashCode of the lowercased pictures path,
            // so it finds only rows whose bucket_id was stored as that same hash.
            cursor = sQLiteDatabase.rawQuery("select count(bucket_id) from image where bucket_id = " + AlbumListHelper.picturesDir.toLowerCase().hashCode(), null);
            i = 0;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    i = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
        } finally {
            CursorUtils.close(cursor);
        }

        GallerySettings instance = GallerySettings.getInstance();

        if (i > 0) {
            z = true;
        }
        // Passes true when at least one such image was counted, and false for a count of zero or
        // when the count query failed.
        instance.setReplaceCollagePathVersion(z);
    }

    @Override
    public void onConfigure(SQLiteDatabase sQLiteDatabase) {
        super.onConfigure(sQLiteDatabase);
        // Called on every open before onCreate or onUpgrade, so write-ahead logging is set before
        // any schema work.
        sQLiteDatabase.enableWriteAheadLogging();
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        createImageTable(sQLiteDatabase);
        createAlbumTable(sQLiteDatabase);
        createAppTable(sQLiteDatabase);
        createStoryTable(sQLiteDatabase);
        createStoryImageTable(sQLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
        // Example: a database stored at version 10 skips every block up to oldVersion < 10 and
        // runs only the 11, 12 and 13 blocks, plus the album column read below.
        if (oldVersion < 2) {
            execSafely(sQLiteDatabase, "alter table image add column delete_time INTEGER DEFAULT 0");
        }
        // Must run before the version 3 and 6 checks that consult albumColumns; it captures the
        // album schema as it is at this point, so columns added later in this pass are not in the
        // list.
        loadAlbumColumns(sQLiteDatabase);
        if (oldVersion < 3) {
            if (!this.albumColumns.contains("default_sort")) {
                execSafely(sQLiteDatabase, "alter table album add column default_sort TEXT");
            }
            if (!this.albumColumns.contains("cover_path")) {
                execSafely(sQLiteDatabase, "alter table album add column cover_path TEXT");
            }
            // Only a stored album sort type of 0 is changed, to 4; any other saved choice is kept.
            if (GallerySettings.getInstance().getAlbumSortType() == 0) {
                GallerySettings.getInstance().setAlbumSortType(4);
            }
        }
        if (oldVersion < 4) {
            execSafely(sQLiteDatabase, "alter table image add column media_id INTEGER DEFAULT 0");
            // Moves album rows from the old screenshot and pictures paths, read from string
            // resources, to the current directories; the paths are placed inside single quotes in
            // the SQL text.
            StringBuilder append = new StringBuilder().append("update album set album_path = '").append(AlbumListHelper.screenshotDir)
                    .append("'").append(" where album_path = '");
            AppHolder appHolder = AppHolder.getInstance();
            execSafely(sQLiteDatabase, append.append(appHolder.getContext().getString(ResourceIds3.oldScreenshotPath)).append("'").toString());
            StringBuilder append2 = new StringBuilder().append("update album set album_path = '").append(AlbumListHelper.picturesDir)
                    .append("'").append(" where album_path = '");
            AppHolder appHolder2 = AppHolder.getInstance();
            execSafely(sQLiteDatabase, append2.append(appHolder2.getContext().getString(ResourceIds3.oldPicturesPath)).append("'").toString());
            // Runs after the pictures path rewrite, so its lookup by picturesDir can find the
            // migrated row and copy its sort values.
            initCollageAlbum(sQLiteDatabase);
        }
        if (oldVersion < 5) {
            // Sort type 3 becomes 7 for both the main and the other album sort settings; other
            // values are left alone.
            if (GallerySettings.getInstance().getAlbumSortType() == 3) {
                GallerySettings.getInstance().setAlbumSortType(7);
            }
            if (GallerySettings.getInstance().getOtherAlbumSortType() == 3) {
                GallerySettings.getInstance().setOtherAlbumSortType(7);
            }
        }
        if (oldVersion < 6) {
            if (!this.albumColumns.contains("photo_album_sort")) {
                execSafely(sQLiteDatabase, "alter table album add column photo_album_sort INTEGER DEFAULT 9999");
            }
            if (!this.albumColumns.contains("video_album_sort")) {
                execSafely(sQLiteDatabase, "alter table album add column video_album_sort INTEGER DEFAULT 9999");
            }
            if (!this.albumColumns.contains("pin_time")) {
                execSafely(sQLiteDatabase, "alter table album add column pin_time INTEGER DEFAULT 0");
            }
        }
        if (oldVersion < 7) {
            execSafely(sQLiteDatabase, "alter table image add subtitle_path TEXT");
            execSafely(sQLiteDatabase, "alter table image add subtitle_offset integer default 0");
            execSafely(sQLiteDatabase, "alter table image add subtitle_position integer default 0");
            execSafely(sQLiteDatabase, "alter table image add subtitle_position_offset integer default 0");
        }
        if (oldVersion < 8) {
            // IF NOT EXISTS makes this a no-op when the app table is already there.
            createAppTable(sQLiteDatabase);
        }
        if (oldVersion < 9) {
            execSafely(sQLiteDatabase, "alter table album add column image_sort_type  INTEGER DEFAULT 0");
            execSafely(sQLiteDatabase, "alter table album add column image_sort_desc INTEGER DEFAULT 0");
        }
        if (oldVersion < 10) {
            execSafely(sQLiteDatabase, "alter table image add label TEXT");
        }
        if (oldVersion < 11) {
            execSafely(sQLiteDatabase, "alter table album add column album_id  INTEGER DEFAULT 0");
            execSafely(sQLiteDatabase, "alter table album add column bucket_id  INTEGER DEFAULT 0");
            execSafely(sQLiteDatabase, "alter table album add column create_time  INTEGER DEFAULT 0");
            execSafely(sQLiteDatabase, "alter table album add column modify_time  INTEGER DEFAULT 0");
            execSafely(sQLiteDatabase, "alter table album add column group_type  INTEGER DEFAULT 0");
            execSafely(sQLiteDatabase, "alter table album add column group_parent INTEGER DEFAULT 0");
        }
        if (oldVersion < 12) {
            execSafely(sQLiteDatabase, "alter table image add column video_start_time  INTEGER DEFAULT 0");
            execSafely(sQLiteDatabase, "alter table image add column similar_finger  INTEGER DEFAULT 0");
            execSafely(sQLiteDatabase, "alter table image add column similar_gray_avg  INTEGER DEFAULT 0");
            execSafely(sQLiteDatabase, "alter table image add column similar_red_avg  INTEGER DEFAULT 0");
            execSafely(sQLiteDatabase, "alter table image add column similar_green_avg  INTEGER DEFAULT 0");
            execSafely(sQLiteDatabase, "alter table image add column similar_blue_avg  INTEGER DEFAULT 0");
        }
        if (oldVersion < 13) {
            execSafely(sQLiteDatabase, "alter table image add column story_type INTEGER DEFAULT 0");
            execSafely(sQLiteDatabase, "alter table image add column story_hide_time INTEGER DEFAULT 0");
            // story is created before story_image, whose foreign key refers to it; both statements
            // use IF NOT EXISTS.
            createStoryTable(sQLiteDatabase);
            createStoryImageTable(sQLiteDatabase);
        }
    }
}
