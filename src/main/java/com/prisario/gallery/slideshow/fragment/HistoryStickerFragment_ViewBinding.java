/*
 * Fills HistoryStickerFragment's recycler and empty-state text fields from the given layout,
 * matching each by id and type. On unbind it clears both fields. The target field records whether
 * binding is live; once it is null, a further unbind call throws.
 */
package com.prisario.gallery.slideshow.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.gallery.view.recyclerview.EmptyRecyclerView;

import media.gallery.videomaker.slideshow.R;

public class HistoryStickerFragment_ViewBinding implements Unbinder {
    private HistoryStickerFragment target;

    public HistoryStickerFragment_ViewBinding(HistoryStickerFragment historyStickerFragment, View view) {
        this.target = historyStickerFragment;
        // The recycler must be an EmptyRecyclerView, because the fragment calls setEmptyView on
        // it.
        historyStickerFragment.mHistoryStickerRecycler = Utils.findRequiredViewAsType(view, R.id.history_sticker_recycler, "field 'mHistoryStickerRecycler'", EmptyRecyclerView.class);
        // The empty view lives in the same layout as the recycler, under id empty_view.
        historyStickerFragment.tvEmpty = Utils.findRequiredViewAsType(view, R.id.empty_view, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        HistoryStickerFragment historyStickerFragment = this.target;
        if (historyStickerFragment != null) {
            this.target = null;
            historyStickerFragment.mHistoryStickerRecycler = null;
            historyStickerFragment.tvEmpty = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
