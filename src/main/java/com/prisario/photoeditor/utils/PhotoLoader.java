/*
 * Converts gallery media entries into OriginalPhoto and Album objects, building each photo from
 * its file path. Both loads run on the caller's thread and check the cancelled flag between items.
 * Once set, the flag is never cleared, so a cancelled loader stays cancelled and a new loader is
 * needed for the next load.
 */
package com.prisario.photoeditor.utils;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.OriginalPhoto;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import app.database.MediaDbManager;
import app.gallery.ops.AppState;
import gallery.album.AlbumListHelper;

/**
 * Reads the device's photos for the picker from the gallery's media database: all photos, and
 * the albums with their photos. cancel() makes a running load stop and return what it has.
 */
public class PhotoLoader {
    /**
     * The field is volatile, so a cancel from another thread is seen by a loop that is already
     * running.
     */
    private volatile boolean cancelled;

    public List<OriginalPhoto> loadAllPhotos() {
        List<OriginalPhoto> photos = new ArrayList<>();
        for (ImageEntity image : MediaDbManager.getInstance().getPhotosOnly()) {
            if (cancelled) {
                break;
            }
            photos.add(new OriginalPhoto(image.getPath()));
        }
        return photos;
    }

    public List<Album> loadAlbums(Context context) {
        List<Album> albums = new ArrayList<>();
        for (Object item : AlbumListHelper.getMediaAlbums(context)) {
            // The flag is checked only between albums, so the album being read is finished before
            // the load stops.
            if (cancelled) {
                break;
            }
            // Each album entry must be a GroupEntity and each image an ImageEntity; anything else
            // throws a ClassCastException and ends the load.
            GroupEntity group = (GroupEntity) item;
            Album album = new Album(group.getBucketName());
            for (Object image : AlbumListHelper.getSortedAlbumImages(group, AppState.imageMediaType)) {
                album.getPhotos().add(new OriginalPhoto(((ImageEntity) image).getPath()));
            }
            // Albums with no photos of the current media type are left out.
            if (!album.getPhotos().isEmpty()) {
                albums.add(album);
            }
        }
        return albums;
    }

    public void cancel() {
        cancelled = true;
    }
}
