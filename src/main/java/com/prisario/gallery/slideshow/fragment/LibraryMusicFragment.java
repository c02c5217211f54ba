/*
 * Queries the media store's external audio table, reading path, title, size and duration into
 * MusicEntity objects sorted by title, and gives the list to the adapter. reload runs the fragment
 * itself on the background executor.
 */
package com.prisario.gallery.slideshow.fragment;

import android.database.Cursor;
import android.provider.MediaStore;

import com.prisario.gallery.entity.MusicEntity;

import java.util.ArrayList;
import java.util.List;

import executor.BackgroundExecutor;

/**
 * The device's audio files, from the media store, by title.
 */
public class LibraryMusicFragment extends MusicFragment {

    @Override
    protected void reload() {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected Object loadData() {
        List<MusicEntity> music = new ArrayList<>();
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION};
        // Columns are read by index in projection order, so a change to projection needs the
        // matching getString, getLong and getInt calls changed too. try-with-resources closes the
        // cursor, and a null cursor gives an empty list.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Media.TITLE)) {
            while (cursor != null && cursor.moveToNext()) {
                MusicEntity entity = new MusicEntity();
                entity.setPath(cursor.getString(0));
                entity.setName(cursor.getString(1));
                entity.setSize(cursor.getLong(2));
                entity.setDuration(cursor.getInt(3));
                music.add(entity);
            }
        }
        return music;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResult(Object result) {
        // adapter stays null until initView has run, so a result that arrives before then is
        // dropped.
        if (adapter != null) {
            adapter.setMusic((List<MusicEntity>) result);
        }
    }
}
