/*
 * Connects AddStickerFragment's recycler field to the view with id history_sticker_recycler in the
 * given layout, and clears that field on unbind. The target field marks whether binding is live.
 */
package com.prisario.gallery.slideshow.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import media.gallery.videomaker.slideshow.R;

public class AddStickerFragment_ViewBinding implements Unbinder {
    private AddStickerFragment target;

    public AddStickerFragment_ViewBinding(AddStickerFragment addStickerFragment, View view) {
        this.target = addStickerFragment;
        // The lookup fails if the id is missing or the view is not a RecyclerView; the quoted
        // field name is used in that error.
        addStickerFragment.mHistoryStickerRecycler = Utils.findRequiredViewAsType(view, R.id.history_sticker_recycler, "field 'mHistoryStickerRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AddStickerFragment addStickerFragment = this.target;
        if (addStickerFragment != null) {
            this.target = null;
            addStickerFragment.mHistoryStickerRecycler = null;
            return;
        }
        // Reached only when unbind runs a second time, since the first call nulls target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
