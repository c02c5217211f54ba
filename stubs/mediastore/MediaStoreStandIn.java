package mediastore;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stands in for the device's media store (the "media" content provider, MediaStore.Files,
 * Images, Video and Audio), which Robolectric does not have. Rows live in an in-memory SQLite
 * table over real files: an insert fills the columns a device derives from the file (name,
 * size, dates, bucket, kind), a delete also removes the file. Tests and the start register it
 * with Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 */
public class MediaStoreStandIn extends ContentProvider {
    public static final String AUTHORITY = "media";

    /**
     * The rows live only in this in-memory database, so they are gone once the provider is created
     * again, whereas a device's media database persists on disk and the media scanner adds files
     * to it by itself; here a file appears only once it has been inserted, for example through
     * addFile.
     */
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, title TEXT,"
                + " _size INTEGER DEFAULT 0, mime_type TEXT, media_type INTEGER DEFAULT 0, date_added INTEGER DEFAULT 0,"
                + " date_modified INTEGER DEFAULT 0, datetaken INTEGER DEFAULT 0, bucket_id INTEGER DEFAULT 0,"
                + " bucket_display_name TEXT, relative_path TEXT, volume_name TEXT DEFAULT 'external', width INTEGER DEFAULT 0,"
                + " height INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, orientation INTEGER DEFAULT 0,"
                + " is_pending INTEGER DEFAULT 0, parent INTEGER DEFAULT 0)");
        return true;
    }

    /** The media type a URI path restricts to (-1 for the files table) and the row id, if any. */
    private static final class Target {
        int mediaType = -1;
        long id = -1;
    }

    private static Target parse(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Target target = new Target();
        String kind = segments.get(1);
        int next;
        if ("file".equals(kind)) {
            next = 2;
        } else if ("images".equals(kind) || "video".equals(kind) || "audio".equals(kind)) {
            if (segments.size() < 3 || !"media".equals(segments.get(2))) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            target.mediaType = "images".equals(kind) ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : "video".equals(kind) ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    : MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            next = 3;
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (segments.size() > next) {
            target.id = Long.parseLong(segments.get(next));
        }
        return target;
    }

    private static String where(Target target, String selection, List<String> args, String[] selectionArgs) {
        StringBuilder where = new StringBuilder("1 = 1");
        if (target.mediaType >= 0) {
            where.append(" AND media_type = ").append(target.mediaType);
        }
        if (target.id >= 0) {
            where.append(" AND _id = ").append(target.id);
        }
        if (selection != null && !selection.trim().isEmpty()) {
            where.append(" AND (").append(selection).append(')');
        }
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                args.add(arg);
            }
        }
        return where.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any caller may read any row here, and update and delete are the same, with none of the
        // storage-permission and ownership checks that a device's media provider applies to the
        // calling app.
        Target target = parse(uri);
        List<String> args = new ArrayList<>();
        String where = where(target, selection, args, selectionArgs);
        StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null || projection.length == 0 ? "*" : String.join(", ", projection));
        sql.append(" FROM files WHERE ").append(where);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        String limit = uri.getQueryParameter("limit");
        if (limit != null) {
            sql.append(" LIMIT ").append(Long.parseLong(limit));
        }
        Cursor cursor = db.rawQuery(sql.toString(), args.toArray(new String[0]));
        if (getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        Target target = parse(uri);
        if (target.id < 0) {
            return "vnd.android.cursor.dir/" + (target.mediaType == 3 ? "video" : target.mediaType == 1 ? "image" : "file");
        }
        try (Cursor c = db.rawQuery("SELECT mime_type FROM files WHERE _id = ?", new String[] {String.valueOf(target.id)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target target = parse(uri);
        ContentValues row = new ContentValues(values);
        String path = row.getAsString("_data");
        if (path == null) {
            // A scoped insert names the file by display name and relative path under the volume.
            String relative = row.containsKey("relative_path") ? row.getAsString("relative_path")
                    : target.mediaType == 3 ? "Movies/" : "Pictures/";
            File dir = new File(android.os.Environment.getExternalStorageDirectory(), relative);
            dir.mkdirs();
            path = new File(dir, row.getAsString("_display_name")).getAbsolutePath();
            row.put("_data", path);
        }
        // Only the columns set in fillFromFile are worked out from the file; relative_path and
        // volume_name keep what the insert gave, or else an empty value and the table default
        // 'external', whereas a device's provider on Android 10 and later derives both from the
        // file's path.
        fillFromFile(row, new File(path), target.mediaType);
        long id = db.insertWithOnConflict("files", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        if (id < 0) {
            return null;
        }
        Uri result = ContentUris.withAppendedId(contentUri(row.getAsInteger("media_type")), id);
        notifyChange(uri);
        // As on a device, an insert is also announced on the URI of the row's own media kind.
        Uri kindUri = contentUri(row.getAsInteger("media_type"));
        if (!kindUri.equals(uri)) {
            notifyChange(kindUri);
        }
        return result;
    }

    /** The columns a device derives from the file itself, unless the insert gave them. */
    private static void fillFromFile(ContentValues row, File file, int uriMediaType) {
        String name = file.getName();
        String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        putIfAbsent(row, "_display_name", name);
        putIfAbsent(row, "title", name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime == null) {
            mime = mimeOf(extension);
        }
        putIfAbsent(row, "mime_type", mime);
        if (!row.containsKey("media_type")) {
            int mediaType = uriMediaType;
            if (mediaType < 0) {
                mediaType = mime == null ? 0 : mime.startsWith("image/") ? 1 : mime.startsWith("video/") ? 3 : mime.startsWith("audio/") ? 2 : 0;
            }
            row.put("media_type", mediaType);
        }
        File parent = file.getParentFile();
        if (parent != null) {
            putIfAbsent(row, "bucket_id", parent.getAbsolutePath().toLowerCase().hashCode());
            putIfAbsent(row, "bucket_display_name", parent.getName());
        }
        long now = System.currentTimeMillis() / 1000;
        putIfAbsent(row, "_size", file.exists() ? file.length() : 0L);
        putIfAbsent(row, "date_added", now);
        putIfAbsent(row, "date_modified", file.exists() ? file.lastModified() / 1000 : now);
        if (file.exists()) {
            int mediaType = row.getAsInteger("media_type");
            if (mediaType == 1) {
                fillFromImage(row, file);
            } else if (mediaType == 3) {
                fillFromMp4(row, file);
            }
        }
    }

    /** Size, orientation and date taken from the image's header and EXIF tags. */
    private static void fillFromImage(ContentValues row, File file) {
        long taken = file.lastModified();
        try (FileInputStream in = new FileInputStream(file)) {
            // The reader takes the size from the image's own header (a JPEG's frame, a PNG's IHDR).
            ExifInterface exif = new ExifInterface(in);
            putIfAbsent(row, "width", exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0));
            putIfAbsent(row, "height", exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0));
            putIfAbsent(row, "orientation", degrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)));
            String date = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
            if (date == null) {
                date = exif.getAttribute(ExifInterface.TAG_DATETIME);
            }
            if (date != null) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
                format.setTimeZone(TimeZone.getDefault());
                taken = format.parse(date).getTime();
            }
        } catch (IOException | java.text.ParseException e) {
            // Without readable tags the file's own time stands for the date taken.
        }
        putIfAbsent(row, "datetaken", taken);
    }

    private static int degrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Duration and date taken from an MP4's movie header (mvhd) and the size from its first track
     * header (tkhd) with a non-zero size, as the media scanner reads them.
     */
    private static void fillFromMp4(ContentValues row, File file) {
        long[] found = new long[4]; // duration ms, creation time ms, width, height
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            readBoxes(in, 0, in.length(), found);
        } catch (IOException e) {
            // A file that cannot be parsed keeps zeros, as a scanner leaves them empty.
        }
        putIfAbsent(row, "duration", found[0]);
        putIfAbsent(row, "datetaken", found[1] > 0 ? found[1] : file.lastModified());
        putIfAbsent(row, "width", (int) found[2]);
        putIfAbsent(row, "height", (int) found[3]);
    }

    /** Seconds from 1904-01-01 (the MP4 epoch) to 1970-01-01. */
    private static final long MP4_EPOCH_OFFSET = 2082844800L;

    private static void readBoxes(RandomAccessFile in, long start, long end, long[] found) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            String type = readType(in);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) {
                return;
            }
            long body = pos + header;
            if ("moov".equals(type) || "trak".equals(type)) {
                readBoxes(in, body, pos + size, found);
            } else if ("mvhd".equals(type)) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                long created = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                if (version == 1) {
                    in.readLong();
                } else {
                    in.readInt();
                }
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                if (timescale > 0) {
                    found[0] = duration * 1000 / timescale;
                }
                if (created > MP4_EPOCH_OFFSET) {
                    found[1] = (created - MP4_EPOCH_OFFSET) * 1000;
                }
            } else if ("tkhd".equals(type) && found[2] == 0) {
                int version = in.readUnsignedByte();
                // flags, times, track id, reserved, duration, reserved, layer, group, volume,
                // reserved and the matrix come before the 16.16 fixed-point width and height.
                in.seek(body + 4 + (version == 1 ? 32 : 20) + 8 + 8 + 36);
                found[2] = (in.readInt() & 0xffffffffL) >> 16;
                found[3] = (in.readInt() & 0xffffffffL) >> 16;
            }
            pos += size;
        }
    }

    private static String readType(RandomAccessFile in) throws IOException {
        byte[] type = new byte[4];
        in.readFully(type);
        return new String(type, java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static String mimeOf(String extension) {
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "webp":
                return "image/webp";
            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "mkv":
                return "video/x-matroska";
            case "mp3":
                return "audio/mpeg";
            default:
                return null;
        }
    }

    private static void putIfAbsent(ContentValues row, String key, Object value) {
        if (!row.containsKey(key) || row.get(key) == null) {
            if (value instanceof Integer) {
                row.put(key, (Integer) value);
            } else if (value instanceof Long) {
                row.put(key, (Long) value);

            } else {
                row.put(key, (String) value);
            }
        }
    }

    private static Uri contentUri(Integer mediaType) {
        if (mediaType != null && mediaType == 1) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType != null && mediaType == 3) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (mediaType != null && mediaType == 2) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target target = parse(uri);
        List<String> args = new ArrayList<>();
        String where = where(target, selection, args, selectionArgs);
        // Only the row's columns change here: a new _display_name or relative_path leaves the file
        // where it is, unlike a device's provider on Android 10 and later, which moves the file to
        // match.
        int count = db.update("files", values, where, args.toArray(new String[0]));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /** Deletes the rows and, as on a device, their files. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target target = parse(uri);
        List<String> args = new ArrayList<>();
        String where = where(target, selection, args, selectionArgs);
        String[] whereArgs = args.toArray(new String[0]);
        try (Cursor c = db.rawQuery("SELECT _data FROM files WHERE " + where, whereArgs)) {
            while (c.moveToNext()) {
                if (c.getString(0) != null) {
                    new File(c.getString(0)).delete();
                }
            }
        }
        int count = db.delete("files", where, whereArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Target target = parse(uri);
        try (Cursor c = db.rawQuery("SELECT _data FROM files WHERE _id = ?", new String[] {String.valueOf(target.id)})) {
            if (!c.moveToFirst() || c.getString(0) == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    private void notifyChange(Uri uri) {
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    // ---- helpers for tests and the start, which lay out the device's media ----

    /** Adds a row for an existing file, as the media scanner would; returns its content URI. */
    public static Uri addFile(ContentResolver resolver, File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        return resolver.insert(MediaStore.Files.getContentUri("external"), values);
    }

    /** Writes a generated JPEG of one colour. */
    public static File writeJpeg(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Writes a minimal MP4 file of 3.5 s at 320x240: see writeMp4(File, long, int, int). */
    public static File writeMp4(File file) throws IOException {
        return writeMp4(file, 3500, 320, 240);
    }

    /**
     * Writes a minimal MP4 file: an ftyp box, a moov box with a movie header of the given
     * duration and one track header of the given size, and an empty mdat box.
     */
    public static File writeMp4(File file, long durationMs, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        long created = file.lastModified() > 0 ? file.lastModified() : System.currentTimeMillis();
        int mvhdSize = 108;
        int tkhdSize = 92;
        out.writeInt(8 + mvhdSize + 8 + tkhdSize);
        out.writeBytes("moov");
        out.writeInt(mvhdSize);
        out.writeBytes("mvhd");
        out.writeInt(0); // version 0, flags
        out.writeInt((int) (created / 1000 + MP4_EPOCH_OFFSET));
        out.writeInt((int) (created / 1000 + MP4_EPOCH_OFFSET));
        out.writeInt(1000); // timescale: milliseconds
        out.writeInt((int) durationMs);
        out.write(new byte[mvhdSize - 28]);
        out.writeInt(8 + tkhdSize);
        out.writeBytes("trak");
        out.writeInt(tkhdSize);
        out.writeBytes("tkhd");
        out.writeInt(0);
        out.write(new byte[20 + 8 + 8 + 36]);
        out.writeInt(width << 16);
        out.writeInt(height << 16);
        out.write(new byte[] {0, 0, 0, 8, 'm', 'd', 'a', 't'});
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            fileOut.write(bytes.toByteArray());
        }
        return file;
    }
}
