/*
 * Shows a list of sticker ids as a five-column grid and passes taps to a StickerPickListener built
 * around this fragment. initView builds the grid once the layout's views are bound. setStickers
 * swaps in a new list and rebuilds the grid, so the adapter shows the list that was current at the
 * last build.
 */
package com.prisario.gallery.slideshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prisario.gallery.base.BaseFragment;
import com.prisario.gallery.slideshow.adapter.StickerAdapter;

import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

public class AddStickerFragment extends BaseFragment {


    @BindView(R.id.history_sticker_recycler)
    RecyclerView mHistoryStickerRecycler;

    private StickerAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Starts empty so the first build in initView has a list to hand the adapter. setStickers
     * replaces this reference with the caller's list.
     */
    List<Integer> stickers = new ArrayList<>();


    /**
     * Each call makes a new layout manager and adapter. If the recycler is not bound yet, for
     * example when setStickers runs before initView, only the layout manager is made; the stored
     * list is picked up later when initView builds the grid.
     */
    protected void setupRecycler() {
        layoutManager = new GridLayoutManager(getContext(), 5);
        if (mHistoryStickerRecycler != null) {
            mHistoryStickerRecycler.setLayoutManager(layoutManager);
            adapter = new StickerAdapter(getContext(), stickers);
            mHistoryStickerRecycler.setAdapter(adapter);
            adapter.setOnStickerClickListener(new StickerPickListener(this));


        }
    }


    @Override
    protected void initView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        setupRecycler();
    }

    /**
     * A null list is ignored, so the previous stickers and grid stay as they were.
     */
    public void setStickers(List<Integer> stickers) {
        if (stickers != null) {
            this.stickers = stickers;
            setupRecycler();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_sticker_layout;
    }
}
