/*
 * Base for the track-list pages: initView sets up a vertical list with a MusicAdapter that calls
 * back into this fragment, then calls reload, which each subclass fills in its own way. Search
 * passes straight to the adapter, and a tapped track is posted on the event bus unchanged.
 */
package com.prisario.gallery.slideshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseFragment;
import com.prisario.gallery.entity.MusicEntity;
import com.prisario.gallery.module.event.SelectMusicEvent;
import com.prisario.gallery.slideshow.adapter.MusicAdapter;

import event.EventBus;
import media.gallery.videomaker.slideshow.R;

/**
 * Base of the music screen's track lists: a list with search; a tapped track is posted as
 * SelectMusicEvent.
 */
public abstract class MusicFragment extends BaseFragment implements MusicAdapter.OnMusicClickListener {
    /**
     * Null until initView runs, which is why searchMusic and the subclasses check it first.
     */
    protected MusicAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_music_list;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, Bundle bundle) {
        RecyclerView list = view.findViewById(R.id.music_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MusicAdapter(this);
        list.setAdapter(adapter);
        // reload comes last because the subclasses fill adapter, which must exist by then.
        reload();
    }

    /** Fills the list. */
    protected abstract void reload();

    public void searchMusic(String key) {
        if (adapter != null) {
            adapter.search(key);
        }
    }

    @Override
    public void onMusicClick(MusicEntity music) {
        EventBus.getInstance().post(new SelectMusicEvent(music));
    }
}
