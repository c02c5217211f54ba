/*
 * Rebuilds the list from the stored JSON on first setup and again on every resume, so tracks used
 * elsewhere in the meantime show up.
 */
package com.prisario.gallery.slideshow.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisario.gallery.entity.MusicEntity;
import com.prisario.gallery.util.AlbumOrderStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The tracks last used for a slideshow, newest first, as the music screen keeps them in the
 * preferences; tracks whose file is gone are left out.
 */
public class RecentMusicFragment extends MusicFragment {

    @Override
    protected void reload() {
        String json = AlbumOrderStore.getInstance().getRecentMusic();
        List<MusicEntity> music = new ArrayList<>();
        // A stored value of "0" is read as no saved list; anything else is parsed as a JSON array
        // of MusicEntity.
        if (!json.equals("0")) {
            List<MusicEntity> saved = new Gson().fromJson(json, new TypeToken<List<MusicEntity>>() {
            }.getType());
            for (MusicEntity entity : saved) {
                // A missing file drops the entry from this list only; the stored JSON is left as
                // it is.
                if (new File(entity.getPath()).exists()) {
                    music.add(entity);
                }
            }
        }
        adapter.setMusic(music);
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }
}
