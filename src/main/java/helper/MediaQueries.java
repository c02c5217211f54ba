/*
 * Static pass-throughs. queryGroups copies AlbumListHelper's list so callers can edit it.
 * queryImages forwards to MediaDbManager with the newest-first flag set.
 */
package helper;

import android.content.Context;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import app.database.MediaDbManager;
import gallery.album.AlbumListHelper;

/**
 * The media queries the viewer module asks the gallery for: the album list and an album's
 * images of one media kind (MediaDbManager.TYPE_ALL, TYPE_IMAGE or TYPE_VIDEO).
 */
public final class MediaQueries {

    private MediaQueries() {
    }

    /** The albums as the album list shows them; a list the caller may change. */
    public static List<GroupEntity> queryGroups(Context context) {
        // The copy is shallow; the GroupEntity objects themselves are shared.
        return new ArrayList<>(AlbumListHelper.loadAlbumsWithExtras(context, MediaDbManager.TYPE_ALL));
    }

    /** The images of one album (album id 14: every image), newest first. */
    public static List<ImageEntity> queryImages(GroupEntity group, int type) {
        return MediaDbManager.getInstance().queryAlbumImages(group, type, true);
    }
}
