/*
 * Reads its category's tracks from the catalogue that SlideshowManager holds, chosen by the "type"
 * argument set in newInstance, and reads them again whenever a SlideshowModule event arrives.
 */
package com.prisario.gallery.slideshow.fragment;

import android.os.Bundle;

import com.prisario.gallery.entity.MusicEntity;
import com.prisario.gallery.module.event.SelectMusicEvent;
import com.prisario.gallery.module.event.SlideshowModule;
import com.prisario.gallery.slideshow.data.OnlineMusicApi;
import com.prisario.gallery.slideshow.manager.SlideshowManager;

import org.greenrobot.eventbus.Subscribe;

import event.EventBus;
import media.gallery.videomaker.slideshow.R;
import util.ToastUtil;

/**
 * One category of the online music; a tapped track is downloaded from the music server first.
 */
public class MusicListFragment extends MusicFragment {

    public static MusicListFragment newInstance(int type) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void reload() {
        // Until the catalogue is stored, nothing is shown; a later reload fills the list once the
        // catalogue is there.
        if (SlideshowManager.getInstance().getOnlineMusicData() != null) {
            adapter.setMusic(SlideshowManager.getInstance().getOnlineMusicData().getMusic(getArguments().getInt("type")));
        }
    }

    public void search(String key) {
        searchMusic(key);
    }

    @Subscribe
    public void onMusicLoaded(SlideshowModule event) {
        if (adapter != null) {
            reload();
        }
    }

    @Override
    public void onMusicClick(MusicEntity music) {
        // Unlike the base class, the track is posted only after OnlineMusicApi.download finds or
        // saves its file. Both runnables run on the main thread, and a failure shows a network
        // error toast instead.
        OnlineMusicApi.download(music, () -> EventBus.getInstance().post(new SelectMusicEvent(music)),
                () -> ToastUtil.show(activity, R.string.network_request_exception));
    }
}
