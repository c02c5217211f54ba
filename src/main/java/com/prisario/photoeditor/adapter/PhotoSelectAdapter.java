/*
 * Holds the photos picked in the picker, in the order picked, and shows each as a 64 dp thumbnail.
 * Every change to the list calls updateViews. updateViews writes the count into countText with the
 * select_count format and enables makeCollageText only when at least one photo is picked. The
 * activity reads the picks back with getPhotos.
 */
package com.prisario.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.entity.Photo;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker's strip of picked photos, in picking order; a tap takes one out. It keeps the
 * count text and the collage button current.
 */
public class PhotoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final PictureSelectActivity activity;
    private final ArrayList<Photo> photos = new ArrayList<>();
    private TextView countText;
    private TextView makeCollageText;

    public PhotoSelectAdapter(PictureSelectActivity activity) {
        this.activity = activity;
    }

    /**
     * The views may arrive after photos have been added; setting them updates both right away.
     */
    public void setSelectViews(TextView countText, TextView makeCollageText) {
        this.countText = countText;
        this.makeCollageText = makeCollageText;
        updateViews();
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
        // The new photo is always at the end, so only that row is announced as inserted.
        notifyItemInserted(photos.size() - 1);
        updateViews();
    }

    public void setPhotos(ArrayList<Photo> list) {
        photos.clear();
        if (list != null) {
            photos.addAll(list);
        }
        notifyDataSetChanged();
        updateViews();
    }

    public void clearPhotos() {
        photos.clear();
        notifyDataSetChanged();
        updateViews();
    }

    public ArrayList<Photo> getPhotos() {
        // Returns a copy, so callers can't change the strip's list behind the adapter's back.
        return new ArrayList<>(photos);
    }

    private void updateViews() {
        // Both views arrive together from setSelectViews, so a set countText means makeCollageText
        // is set too; before then the update is skipped.
        if (countText != null) {
            countText.setText(String.format(activity.getString(R.string.select_count), photos.size()));
            makeCollageText.setEnabled(!photos.isEmpty());
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(activity);
        // 64 dp converted to pixels; at density 2.0 a thumbnail is 128 pixels square.
        int size = (int) (parent.getResources().getDisplayMetrics().density * 64);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(image) {
        };
        image.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // A holder that is already being removed reports NO_POSITION, so a second quick tap on
            // it removes nothing.
            if (position != RecyclerView.NO_POSITION) {
                photos.remove(position);
                notifyItemRemoved(position);
                updateViews();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Glide.with(activity).load(new File(photos.get(position).getPath())).centerCrop().into((ImageView) holder.itemView);
    }
}
