/*
 * Walks a copy of the shared album list and asks Glide to preload each album's cover. The cache
 * key is built so it matches the one a later display load asks for. Nothing happens when no album
 * list is loaded yet or when the activity is finishing.
 */
package app.loader;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.prisario.gallery.entity.GroupEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import gallery.album.AlbumListHelper;

/**
 * Warms the image cache with the covers of the loaded albums (the same path and signature as
 * ImageLoader.loadGroup), so album rows and pickers show them sooner.
 */
public class ThumbnailLoader {
    private final Activity activity;

    public ThumbnailLoader(Activity activity) {
        this.activity = activity;
    }

    /** Preloads the cover of every album in AlbumListHelper.allGroups. */
    public void load() {
        if (AlbumListHelper.allGroups == null || activity.isFinishing()) {
            return;
        }
        // The list is copied so that albums added or removed during loading don't disturb the
        // loop. Entries that are not GroupEntity are skipped.
        List groups = new ArrayList(AlbumListHelper.allGroups);
        for (Object item : groups) {
            if (!(item instanceof GroupEntity)) {
                continue;
            }
            GroupEntity group = (GroupEntity) item;
            String path = group.getCoverPath() != null ? group.getCoverPath() : group.getPath();
            if (path != null) {
                // The signature joins the path with the last-modified time, so a changed cover
                // file gets a new cache key instead of a stale picture.
                Glide.with(activity).load(new File(path))
                        .signature(new ObjectKey(path + group.getLastModify())).preload();
            }
        }
    }
}
