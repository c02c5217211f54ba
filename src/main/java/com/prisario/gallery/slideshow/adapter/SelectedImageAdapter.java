/*
 * Shows the photos chosen in SlideshowManager, in show order. The adapter keeps no list of its
 * own: count, content, reordering and removal all go through the manager's selected list. A drag
 * moves a photo, and the delete icon removes one.
 */
package com.prisario.gallery.slideshow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.slideshow.manager.SlideshowManager;
import com.prisario.gallery.view.recyclerview.ItemMoveListener;

import loader.ImageLoader;
import media.gallery.videomaker.slideshow.R;

/**
 * The strip of selected photos in show order: each can be removed, and a drag reorders them.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.Holder> implements ItemMoveListener {
    private final BaseActivity activity;

    public SelectedImageAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_slideshow_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Reads the manager's list at bind time, so rows follow its current order.
        ImageLoader.loadImage(activity, SlideshowManager.getInstance().getSelectedImages().get(position), holder.image);
    }

    @Override
    public int getItemCount() {
        return SlideshowManager.getInstance().getSelectedImages().size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The manager's order changes before the notice, so views bound later read the new order.
        SlideshowManager.getInstance().moveImage(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.slideshow_selected_image);
            // Only the delete icon has a listener; the row itself does not respond to taps.
            itemView.findViewById(R.id.slideshow_selected_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // -1 means the row has no place in the list at the moment; the click is dropped.
            if (position >= 0) {
                SlideshowManager.getInstance().removeImage(position);
            }
        }
    }
}
