/*
 * Shows share targets as EditItem rows through EditItemAdapter, handing it this layout and the
 * icon and name view ids, and reports a tap with both the position and the item at it.
 */
package com.prisario.gallery.slideshow.adapter;

import android.app.Activity;

import com.prisario.gallery.entity.EditItem;

import java.util.List;

import media.gallery.videomaker.slideshow.R;

/**
 * Grid of share targets: icon and name; a tap tells the listener its position.
 */
public class ShareAdapter extends EditItemAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, EditItem item);
    }

    private OnItemClickListener listener;

    public ShareAdapter(Activity activity, List<EditItem> items) {
        super(activity, items, R.layout.item_slideshow_share, R.id.slideshow_share_icon, R.id.slideshow_share_name);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set the tap is dropped; position indexes items directly, so it has to lie
     * within the list.
     */
    @Override
    void onItemClick(int position) {
        if (listener != null) {
            listener.onItemClick(position, items.get(position));
        }
    }
}
