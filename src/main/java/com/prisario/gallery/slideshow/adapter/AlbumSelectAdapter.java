/*
 * Shows the picker's albums as a grid, binding each album's cover, bucket name and photo count. A
 * tap hands the album to SelectImageActivity.setCurrentGroup, which opens its photos. The album
 * list comes whole from setGroups.
 */
package com.prisario.gallery.slideshow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.slideshow.activity.SelectImageActivity;

import java.util.ArrayList;
import java.util.List;

import loader.ImageLoader;
import media.gallery.videomaker.slideshow.R;

/**
 * Album grid of the slideshow picker: cover, name and count; a tap opens the album's photos.
 */
public class AlbumSelectAdapter extends RecyclerView.Adapter<AlbumSelectAdapter.Holder> {
    private final SelectImageActivity activity;
    /**
     * Starts empty, so the grid shows nothing until setGroups is called.
     */
    private List<GroupEntity> groups = new ArrayList<>();

    public AlbumSelectAdapter(SelectImageActivity activity) {
        this.activity = activity;
    }

    public void setGroups(List<GroupEntity> groups) {
        // The caller's list is held as given, and every row is rebound.
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_slideshow_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GroupEntity group = groups.get(position);
        // The cover is loaded by ImageLoader from the album entity.
        ImageLoader.loadGroup(activity, group, holder.cover);
        holder.name.setText(group.getBucketName());
        holder.count.setText(String.valueOf(group.getCount()));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView cover;
        final TextView name;
        final TextView count;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.slideshow_album_cover);
            name = itemView.findViewById(R.id.slideshow_album_name);
            count = itemView.findViewById(R.id.slideshow_album_count);
            // One listener per holder; the row it stands for is looked up at click time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Can be -1 while the row is being removed or laid out; such clicks are dropped.
            int position = getAdapterPosition();
            if (position >= 0) {
                activity.setCurrentGroup(groups.get(position));
            }
        }
    }
}
