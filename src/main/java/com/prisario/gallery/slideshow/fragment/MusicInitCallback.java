/*
 * On success, stores the catalogue in the SlideshowManager singleton before asking the fragment to
 * build its category module from it; on failure, shows a network error toast.
 */
package com.prisario.gallery.slideshow.fragment;

import com.prisario.gallery.entity.MusicGroupEntity;
import com.prisario.gallery.slideshow.data.OnlineMusicApi;
import com.prisario.gallery.slideshow.manager.SlideshowManager;

import media.gallery.videomaker.slideshow.R;
import util.ToastUtil;

/** Keeps the loaded online music lists and shows them in the category pages. */
class MusicInitCallback implements OnlineMusicApi.Callback {
    private final OnlineMusicFragment fragment;

    MusicInitCallback(OnlineMusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(MusicGroupEntity data) {
        SlideshowManager.getInstance().setOnlineMusicData(data);
        fragment.initMusicModule();
    }

    @Override
    public void onFailed() {
        // The callback is posted back later, by which time the fragment may have left its
        // activity, and the toast needs an attached context.
        if (fragment.isAdded()) {
            ToastUtil.show(fragment.getContext(), R.string.network_request_exception);
        }
    }
}
