/*
 * Shows one album's photos in a four-column grid inside the picker activity and can reload them in
 * the background. openAlbum fills the adapter and reveals the grid. The grid's visibility is the
 * only showing flag, and close hides the grid and forgets the album. reload finds the album again
 * by name alone.
 */
package com.prisario.photoeditor.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.adapter.PhotoGridAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.utils.PhotoLoader;

import executor.BackgroundExecutor;

/**
 * One opened album in the picker: its photos in a grid over the pages, until closed.
 */
public class AlbumManager {
    private final PictureSelectActivity activity;
    private final RecyclerView grid;
    private final PhotoGridAdapter adapter;
    private Album album;

    /**
     * The activity's content view must already be set, because the album_photos grid is looked up
     * at once. The adapter and layout manager are attached once here and reused for every album.
     */
    public AlbumManager(PictureSelectActivity activity) {
        this.activity = activity;
        this.grid = activity.findViewById(R.id.album_photos);
        this.adapter = new PhotoGridAdapter(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 4));
        grid.setAdapter(adapter);
    }

    public void openAlbum(Album album) {
        this.album = album;
        adapter.setPhotos(album.getPhotos());
        grid.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return grid.getVisibility() == View.VISIBLE;
    }

    public String getAlbumName() {
        return album == null ? "" : album.getName();
    }

    /** Reads the open album's photos again, off the UI thread. */
    public void reload() {
        // The name is read on the calling thread before the load starts, so a later close or
        // openAlbum does not change which album is searched for.
        String name = getAlbumName();
        BackgroundExecutor.getExecutor().execute(() -> {
            for (Album loaded : new PhotoLoader().loadAlbums(activity)) {
                if (loaded.getName().equals(name)) {
                    activity.runOnUiThread(() -> {
                        // This check runs on the UI thread after the load, so an album closed
                        // while loading stays closed instead of reappearing.
                        if (isShowing()) {
                            openAlbum(loaded);
                        }
                    });
                }
            }
        });
    }

    /**
     * Hiding the grid makes isShowing false, which also stops a reload that is still running from
     * reopening the album.
     */
    public void close() {
        grid.setVisibility(View.GONE);
        album = null;
    }
}
