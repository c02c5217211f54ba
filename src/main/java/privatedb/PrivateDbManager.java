/*
 * Opens the SQLite file through one lazily created instance on the application context. The entity
 * table stores each record in two forms, a few searchable columns and the full serialized entity
 * in record, and values produces both so they stay in step. Rows are found again by the _data
 * path, which is UNIQUE, so an update matches at most one row.
 */
package privatedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.gallery.entity.ImageEntity;

import app.database.ImageSerializer;
import app.util.AppHolder;

/**
 * The database of the private store and the trash (privacy.db): one row per hidden or trashed
 * file, keyed by its current path and holding the whole record, and the private albums.
 */
public class PrivateDbManager extends SQLiteOpenHelper {
    /**
     * Declared volatile so that the double-checked lock in getInstance publishes a fully built
     * helper to other threads.
     */
    private static volatile PrivateDbManager instance;

    private PrivateDbManager(Context context) {
        super(context, "privacy.db", null, 1);
    }

    public static PrivateDbManager getInstance() {
        if (instance == null) {
            synchronized (PrivateDbManager.class) {
                if (instance == null) {
                    instance = new PrivateDbManager(AppHolder.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables are created at version 1; IF NOT EXISTS keeps a repeated run from failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS entity (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL,"
                + " status INTEGER DEFAULT 1, folder TEXT DEFAULT '', trash_time INTEGER DEFAULT 0, time INTEGER DEFAULT 0,"
                + " record TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS privacy_album (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE NOT NULL,"
                + " sort INTEGER DEFAULT 9999, image_sort_type INTEGER DEFAULT 0, image_sort_desc INTEGER DEFAULT 0,"
                + " cover_path TEXT, create_time INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The row values of a record. */
    public static ContentValues values(ImageEntity image) {
        ContentValues v = new ContentValues();
        v.put("_data", image.getPath());
        v.put("status", image.getStatus());
        // A null folder is stored as an empty string, matching the column default.
        v.put("folder", image.getPrivacyFolder() == null ? "" : image.getPrivacyFolder());
        v.put("trash_time", image.getTrashTime());
        v.put("time", image.getLastModified());
        v.put("record", ImageSerializer.serialize(image));
        return v;
    }

    /** Rewrites a private record after its fields changed. */
    public void updateImage(ImageEntity image) {
        // Matches on the entity's current path. If that path is not the stored _data, no row
        // changes and nothing is reported.
        getWritableDatabase().update("entity", values(image), "_data = ?", new String[] {image.getPath()});
    }
}
