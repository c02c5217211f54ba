/*
 * Shows an edit screen's clips in a strip and works on the caller's list itself. A tap marks
 * exactly one clip selected and reports its position. A drag step swaps two clips and reports the
 * move. release drops both listeners so the adapter no longer holds the screen.
 */
package com.prisario.gallery.slideshow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.gallery.view.recyclerview.ItemMoveListener;
import com.prisario.mediasdk.module.entity.MediaEditItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import media.gallery.videomaker.slideshow.R;

/**
 * The clip strip of an edit screen: each clip's picture and number, the selected clip marked. A
 * tap selects a clip; a drag moves it, changing the list it was given.
 */
public class ClipAdapter extends RecyclerView.Adapter<ClipAdapter.Holder> implements ItemMoveListener {

    public interface OnClipSelectListener {
        void onClipSelected(int position);
    }

    public interface OnClipChangeListener {
        void onClipMoved(int from, int to);
    }

    private final Activity activity;
    /**
     * Shared with the caller: swaps and selection flags change the caller's list.
     */
    private final ArrayList<MediaEditItem> clips;
    private OnClipSelectListener selectListener;
    private OnClipChangeListener changeListener;

    public ClipAdapter(Activity activity, ArrayList<MediaEditItem> clips) {
        this.activity = activity;
        this.clips = clips;
    }

    public void setOnClipSelectListener(OnClipSelectListener listener) {
        selectListener = listener;
    }

    public void setOnClipChangeListener(OnClipChangeListener listener) {
        changeListener = listener;
    }

    /** Drops the listeners, which hold the screen. */
    public void release() {
        selectListener = null;
        changeListener = null;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps rather than removes and inserts. For neighbouring positions both give the same
        // order, for example [A,B,C] with (0,1) gives [B,A,C].
        Collections.swap(clips, fromPosition, toPosition);
        // The list changes before the notice, so views bound later read the new order; the
        // listener hears last.
        notifyItemMoved(fromPosition, toPosition);
        if (changeListener != null) {
            changeListener.onClipMoved(fromPosition, toPosition);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_slideshow_clip, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MediaEditItem clip = clips.get(position);
        Glide.with(activity).load(new File(clip.getPath())).into(holder.image);
        // Numbers count from 1: position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));
        // The selected look comes from the clip's own flag, set by the click handler below.
        holder.itemView.setSelected(clip.isSelected());
    }

    @Override
    public int getItemCount() {
        return clips.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final TextView number;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.clip_image);
            number = itemView.findViewById(R.id.clip_number);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // -1 means the row has no place in the list at the moment; the click is dropped.
            if (position < 0) {
                return;
            }
            // Keeps one clip selected: the tapped clip becomes true and every other false.
            for (int i = 0; i < clips.size(); i++) {
                clips.get(i).setSelected(i == position);
            }
            // All rows are rebound because the previously selected row could be anywhere.
            notifyDataSetChanged();
            // The null check covers clicks that come after release.
            if (selectListener != null) {
                selectListener.onClipSelected(position);
            }
        }
    }
}
