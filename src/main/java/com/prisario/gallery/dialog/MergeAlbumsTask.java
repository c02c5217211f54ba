/*
 * Lets the user pick one of the given albums as the merge target from a list dialog. The images of
 * every other album are then loaded from the media database and handed to the image operations to
 * move into the chosen album. The finish listener receives the outcome. show starts the flow, and
 * nothing is merged until an item is tapped.
 */
package com.prisario.gallery.dialog;

import android.app.AlertDialog;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import app.database.MediaDbManager;
import app.gallery.ops.ImageOperations;
import media.gallery.videomaker.slideshow.R;

/**
 * Merges albums: asks which of the selected albums keeps the photos, then moves the other albums'
 * photos into its folder and reports back to the listener.
 */
public class MergeAlbumsTask {
    private final BaseActivity activity;
    private final List<GroupEntity> albums;
    private final ImageOperations.FinishListener listener;

    public MergeAlbumsTask(BaseActivity activity, List<GroupEntity> albums, ImageOperations.FinishListener listener) {
        this.activity = activity;
        // Copied so later changes to the caller's list cannot shift the indexes that the dialog's
        // tap handler looks up.
        this.albums = new ArrayList<>(albums);
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[albums.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = albums.get(i).getBucketName();
        }
        // Names are built in the same order as albums, so the tapped index which maps straight
        // back to albums.get(which).
        new AlertDialog.Builder(activity)
                .setTitle(R.string.merge_albums_title)
                .setItems(names, (dialog, which) -> mergeInto(albums.get(which)))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void mergeInto(GroupEntity target) {
        List<GroupEntity> others = new ArrayList<>(albums);
        // remove matches through GroupEntity.equals (id, group id, path and name) and drops only
        // the first match, so every other album stays as a source.
        others.remove(target);
        List<ImageEntity> images = MediaDbManager.getInstance().getImagesByAlbumList(others);
        ImageOperations.moveToAlbum(activity, images, target, listener);
    }
}
