/*
 * Backs the picker's photo grid. setPhotos replaces the shown list, and each cell is a square
 * ImageView that Glide fills from the photo file, cropped to the centre. A tap calls the
 * activity's addPhoto with the path, and a long press calls previewPhotos with the whole list and
 * the tapped index.
 */
package com.prisario.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.entity.OriginalPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A grid of photos in the picker: a tap adds the photo, a long press previews it.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.Holder> {
    private final PictureSelectActivity activity;
    private final ArrayList<OriginalPhoto> photos = new ArrayList<>();

    public PhotoGridAdapter(PictureSelectActivity activity) {
        this.activity = activity;
    }

    public void setPhotos(List<OriginalPhoto> list) {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list don't reach the grid until setPhotos is called again.
        photos.clear();
        photos.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(activity);
        // Each cell is a quarter of the screen width, which fills the 4-column grid; on a screen
        // 1080 pixels wide a cell is 270 pixels square.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String path = photos.get(position).getPath();
        // The file name serves as the content description, which accessibility services read
        // aloud.
        holder.itemView.setContentDescription(new File(path).getName());
        Glide.with(activity).load(new File(path)).centerCrop().into((ImageView) holder.itemView);
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        Holder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            activity.addPhoto(photos.get(getAdapterPosition()).getPath());
        }

        @Override
        public boolean onLongClick(View v) {
            // The adapter's own list is passed, not a copy.
            activity.previewPhotos(photos, getAdapterPosition());
            return true;
        }
    }
}
