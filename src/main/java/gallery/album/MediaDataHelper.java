/*
 * Implements DataSource by querying MediaDbManager on every call, with no caching. Group ids map
 * to bucket ids, and group 0 stands for all photos. getGroups puts that default group first, then
 * adds each bucket album after its image stats are filled in.
 */
package gallery.album;

import android.content.Context;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import app.database.MediaDbManager;
import app.resources.ResourceIds3;
import editor.DataSource;
import media.MediaGroup;

/**
 * The editor's photo source over the app's media database: one group per folder holding
 * photos, and a default group (id 0) with every photo, newest first.
 */
public class MediaDataHelper implements DataSource {
    private final Context context;

    public MediaDataHelper(Context context) {
        this.context = context;
    }

    /**
     * Builds a query album. Group 0 gets album id 14 (every image) with bucket 0; any other group
     * gets album id 0 with the group id as its bucket. For example, groupId 5 gives album 0,
     * bucket 5.
     */
    private static GroupEntity albumOf(int groupId) {
        GroupEntity album = new GroupEntity(groupId == 0 ? 14 : 0, null);
        album.setBucketId(groupId);
        return album;
    }

    @Override
    public List<ImageEntity> getItems(int groupId) {
        return MediaDbManager.getInstance().queryAlbumImages(albumOf(groupId), MediaDbManager.TYPE_IMAGE, true);
    }

    @Override
    public List<MediaGroup> getGroups() {
        List<MediaGroup> groups = new ArrayList<>();
        groups.add(getDefaultGroup());
        for (GroupEntity album : MediaDbManager.getInstance().getAllBucketAlbums(false)) {
            MediaDbManager.getInstance().fillAlbumStats(album, MediaDbManager.TYPE_IMAGE);
            // A folder whose filled-in image count is 0 is left out of the list.
            if (album.getCount() > 0) {
                groups.add(new MediaGroup(album.getBucketId(), album.getBucketName(), album.getPath(), album.getCount()));
            }
        }
        return groups;
    }

    @Override
    public int getItemCount(int groupId) {
        // Counts by loading the whole image list, so each call costs a full query.
        return getItems(groupId).size();
    }

    @Override
    public MediaGroup getDefaultGroup() {
        List<ImageEntity> all = getAllItems();
        // The cover is the first item of getAllItems. An empty library gives a null cover and a
        // count of 0.
        return new MediaGroup(0, context.getString(ResourceIds3.allGroupName), all.isEmpty() ? null : all.get(0).getPath(), all.size());
    }

    @Override
    public List<ImageEntity> getAllItems() {
        return MediaDbManager.getInstance().getPhotosOnly();
    }
}
