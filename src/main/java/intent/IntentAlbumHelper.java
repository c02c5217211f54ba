/*
 * Round-trips an album through an intent. createAlbumIntent targets AlbumImageActivity with the
 * custom action and a JSON extra, and isAlbumIntent checks the action. parseAlbum turns the JSON
 * back into a GroupEntity, so toData and parseAlbum must use the same four keys.
 */
package intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.entity.GroupEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The intent that opens one album from outside the album list (a launcher shortcut): its action
 * marks it, and the "extra_data" extra describes the album as JSON.
 */
public final class IntentAlbumHelper {
    public static final String ACTION_OPEN_ALBUM = "media.gallery.action.OPEN_ALBUM";
    public static final String EXTRA_DATA = "extra_data";

    private IntentAlbumHelper() {
    }

    public static Intent createAlbumIntent(Context context, GroupEntity album) {
        Intent intent = new Intent(context, AlbumImageActivity.class);
        intent.setAction(ACTION_OPEN_ALBUM);
        intent.putExtra(EXTRA_DATA, toData(album));
        // NEW_TASK lets the intent start the screen from a context outside any activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean isAlbumIntent(Intent intent) {
        // Null-safe; an intent with any other action, or with none, gives false.
        return intent != null && ACTION_OPEN_ALBUM.equals(intent.getAction());
    }

    public static String toData(GroupEntity album) {
        JSONObject json = new JSONObject();
        try {
            json.put("albumId", album.getAlbumId());
            json.put("bucketId", album.getBucketId());
            // On Android's JSONObject, a null name or path removes the key; parseAlbum's optString
            // defaults then bring it back as null.
            json.put("bucketName", album.getBucketName());
            json.put("albumPath", album.getAlbumPath());
        } catch (JSONException e) {
            // Rethrown unchecked so callers need no try block; the original exception is kept as
            // the cause.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /**
     * The album the data describes. It comes back without a name when the data can't be read or
     * the album's folder is gone, which the album screen reports as a missing album.
     */
    public static GroupEntity parseAlbum(String data) {
        // An empty entity is the failure value, with its name left unset.
        GroupEntity album = new GroupEntity();
        if (TextUtils.isEmpty(data)) {
            return album;
        }
        try {
            JSONObject json = new JSONObject(data);
            // optInt gives 0 for a missing key, so data without albumId reads as a folder album
            // and goes through the folder check below.
            album.setAlbumId(json.optInt("albumId"));
            album.setBucketId(json.optInt("bucketId"));
            album.setAlbumPath(json.optString("albumPath", null));
            album.setBucketName(json.optString("bucketName", null));
        } catch (JSONException e) {
            // Malformed JSON drops any fields already read and returns a fresh entity.
            return new GroupEntity();
        }
        // Folder albums (id 0) only exist while their folder does.
        if (album.getAlbumId() == 0
                && (album.getAlbumPath() == null || !new File(album.getAlbumPath()).isDirectory())) {
            album.setBucketName(null);
        }
        return album;
    }
}
