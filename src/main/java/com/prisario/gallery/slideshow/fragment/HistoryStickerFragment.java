/*
 * Shows the history sticker ids in a five-column grid and passes taps to a
 * HistoryStickerPickListener built around this fragment. The tvEmpty text view is registered as
 * the recycler's empty view. initView builds the grid after binding. setStickers swaps the list
 * and rebuilds the adapter and layout manager.
 */
package com.prisario.gallery.slideshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.prisario.gallery.base.BaseFragment;
import com.prisario.gallery.slideshow.adapter.StickerAdapter;
import com.prisario.gallery.view.recyclerview.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

public class HistoryStickerFragment extends BaseFragment {


    @BindView(R.id.history_sticker_recycler)
    EmptyRecyclerView mHistoryStickerRecycler;
    @BindView(R.id.empty_view)
    TextView tvEmpty;

    private StickerAdapter adapter;
    private GridLayoutManager layoutManager;
    List<Integer> stickers = new ArrayList<>();


    /**
     * This method does no null check on the recycler. It must therefore run only after the views
     * are bound; calling setStickers before initView would fail here.
     */
    protected void setupRecycler() {
        layoutManager = new GridLayoutManager(getContext(), 5);
        mHistoryStickerRecycler.setLayoutManager(layoutManager);
        adapter = new StickerAdapter(getContext(), stickers);
        mHistoryStickerRecycler.setAdapter(adapter);
        adapter.setOnStickerClickListener(new HistoryStickerPickListener(this));
        // The empty view is set again on every rebuild, after the new adapter is attached.
        mHistoryStickerRecycler.setEmptyView(tvEmpty);
    }


    @Override
    protected void initView(View v, LayoutInflater inflater, Bundle savedInstanceState) {
        setupRecycler();

    }

    /**
     * A null list is ignored, keeping the current stickers and grid.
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
