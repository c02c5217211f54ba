/*
 * Loads the device albums with PhotoLoader on whatever thread runs it. It then posts to the UI
 * thread, finds page 0 of view_pager by the pager's tag and gives that page the list.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.adapter.AlbumPagerAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.fragment.PhotoListFragment;
import com.prisario.photoeditor.utils.PhotoLoader;

import java.util.List;

/**
 * Reads the albums off the UI thread and hands them to the picker's albums page.
 */
class AlbumLoadTask implements Runnable {
    private final PictureSelectActivity activity;

    AlbumLoadTask(PictureSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only the loading runs on the calling thread; the fragment lookup and update are posted
        // to the UI thread, because views may only be touched there.
        List<Album> albums = new PhotoLoader().loadAlbums(activity);
        activity.runOnUiThread(() -> {
            PhotoListFragment page = (PhotoListFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag(AlbumPagerAdapter.makeTag(R.id.view_pager, 0));
            // The page is absent until the pager has created it; the list is then dropped, and the
            // page loads its own albums through reload when it builds its view.
            if (page != null) {
                page.setAlbums(albums);
            }
        });
    }
}
