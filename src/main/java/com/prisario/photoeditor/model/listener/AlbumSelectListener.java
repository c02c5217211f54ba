/*
 * Callback the albums page calls with the album the user picked.
 */
package com.prisario.photoeditor.model.listener;

import com.prisario.photoeditor.entity.Album;

/**
 * Hears an album picked in the picker's albums page.
 */
public interface AlbumSelectListener {
    void onAlbumSelected(Album album);
}
