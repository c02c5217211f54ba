/*
 * Shows the photos of one album, or all photos, as a grid. Selection state lives in
 * SlideshowManager, so each row asks it whether its photo is chosen. A tap on a row asks the
 * manager to select or unselect the photo. A tap on the zoom icon opens the preview at that
 * position with the current album.
 */
package com.prisario.gallery.slideshow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.slideshow.activity.SelectPreviewActivity;
import com.prisario.gallery.slideshow.manager.SlideshowManager;

import java.util.ArrayList;
import java.util.List;

import loader.ImageLoader;
import media.gallery.videomaker.slideshow.R;
import util.ToastUtil;

/**
 * Photo grid of the slideshow picker: a tap selects or unselects a photo, its zoom icon opens
 * SelectPreviewActivity on it (within its album, or all photos when no album is set).
 */
public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.Holder> {
    private final BaseActivity activity;
    private List<ImageEntity> images = new ArrayList<>();
    /**
     * Null until setGroupImages is called; passed as is to the preview.
     */
    private GroupEntity group;

    public ImageSelectAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setImages(List<ImageEntity> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setGroupImages(GroupEntity group, List<ImageEntity> images) {
        // The album is set before the images so that a click after the rebind already sees it.
        this.group = group;
        setImages(images);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_slideshow_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImageEntity image = images.get(position);
        ImageLoader.loadImage(activity, image, holder.image);
        // The check mark reflects the manager's shared selection, not a flag held here.
        holder.check.setSelected(SlideshowManager.getInstance().isSelected(image));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.slideshow_image);
            check = itemView.findViewById(R.id.slideshow_image_check);
            itemView.setOnClickListener(this);
            // One listener for both the row and the zoom icon; onClick tells them apart by view
            // id.
            itemView.findViewById(R.id.slideshow_image_zoom).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // -1 means the row has no place in the list at the moment; the click is dropped.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            if (v.getId() == R.id.slideshow_image_zoom) {
                SelectPreviewActivity.start(activity, group, position);
            } else if (SlideshowManager.getInstance().select(images.get(position))) {
                // Only this row's check mark changes, so only this row is rebound.
                notifyItemChanged(position);
            } else {
                // The manager refused the change, for example when the limit is reached; the toast
                // fills the limit into the message.
                ToastUtil.show(activity, activity.getString(R.string.slideshow_select_limit, SlideshowManager.getInstance().getMaxCount()));
            }
        }
    }
}
