/*
 * One fragment class serves both picker pages, chosen by the albums argument from newInstance.
 * onCreateView builds a plain RecyclerView: a one-column list of album names for the albums page,
 * or a 4-column PhotoGridAdapter grid otherwise. It then calls reload, which loads on
 * BackgroundExecutor with PhotoLoader and posts the result back to the UI thread, into setAlbums
 * or the grid adapter. setAlbums also takes lists loaded elsewhere, and it ignores calls before
 * the view exists and on the photos page.
 */
package com.prisario.photoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.adapter.PhotoGridAdapter;
import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.model.listener.AlbumSelectListener;
import com.prisario.photoeditor.utils.PhotoLoader;

import java.util.ArrayList;
import java.util.List;

import executor.BackgroundExecutor;

/**
 * A page of the picker: the albums (a tap opens one) or all photos in a grid.
 */
public class PhotoListFragment extends Fragment {
    /**
     * Null until onCreateView; setAlbums checks it so that it skips calls that come too early.
     */
    private RecyclerView list;
    /**
     * Read from the arguments in onCreateView, and the system keeps arguments when it recreates a
     * fragment, so the page kind survives that.
     */
    private boolean albums;
    private PhotoGridAdapter photoAdapter;
    /**
     * AlbumAdapter reads this list directly; only setAlbums changes it, on the UI thread.
     */
    private final List<Album> albumList = new ArrayList<>();

    public static PhotoListFragment newInstance(boolean albums) {
        PhotoListFragment fragment = new PhotoListFragment();
        Bundle args = new Bundle();
        args.putBoolean("albums", albums);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments mean the photos page.
        albums = getArguments() != null && getArguments().getBoolean("albums");
        list = new RecyclerView(inflater.getContext());
        if (albums) {
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            list.setAdapter(new AlbumAdapter());
        } else {
            list.setLayoutManager(new GridLayoutManager(inflater.getContext(), 4));
            photoAdapter = new PhotoGridAdapter((PictureSelectActivity) getActivity());
            list.setAdapter(photoAdapter);
        }
        reload();
        return list;
    }

    /** Reads the page's albums or photos again, off the UI thread. */
    public void reload() {
        // getActivity is null once the fragment is detached; reload then does nothing.
        PictureSelectActivity activity = (PictureSelectActivity) getActivity();
        if (activity == null) {
            return;
        }
        BackgroundExecutor.getExecutor().execute(() -> {
            PhotoLoader loader = new PhotoLoader();
            if (albums) {
                List<Album> loaded = loader.loadAlbums(activity);
                activity.runOnUiThread(() -> setAlbums(loaded));
            } else {
                List photos = loader.loadAllPhotos();
                activity.runOnUiThread(() -> photoAdapter.setPhotos(photos));
            }
        });
    }

    public void setAlbums(List<Album> loaded) {
        // Before onCreateView there is no list to fill, and the photos page has no albums; the
        // reload in a later onCreateView loads the albums itself.
        if (list == null || !albums) {
            return;
        }
        albumList.clear();
        albumList.addAll(loaded);
        // A full refresh, since the whole list is replaced.
        list.getAdapter().notifyDataSetChanged();
    }

    private class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return albumList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // 16 dp of padding on every side; at density 2.0 that is 32 pixels.
            int padding = (int) (parent.getResources().getDisplayMetrics().density * 16);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Album album = albumList.get(position);
            ((TextView) holder.itemView).setText(album.getName() + " (" + album.getPhotos().size() + ")");
            // The host activity must implement AlbumSelectListener. The album is captured at each
            // bind, so a recycled row opens the album it shows now.
            holder.itemView.setOnClickListener(v -> ((AlbumSelectListener) getActivity()).onAlbumSelected(album));
        }
    }
}
