/*
 * Shows a grid of ImageEntity thumbnails under HeaderAdapter's header and reports taps by adapter
 * position to the listener given at construction. Each bind loads the thumbnail through
 * ImageLoader. Non-images get a duration strip, and a badge appears when FileUtils.hasBadge says
 * so. Loads are cleared when RecyclerView recycles a holder, and setImages copies the new list and
 * redraws everything.
 */
package app.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.FileUtils;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.ClickAnimImageView;

import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

import loader.ImageLoader;

public class ImageListAdapter extends HeaderAdapter {
    private final BaseActivity activity;
    private final List<ImageEntity> images = new ArrayList<>();
    private final OnItemClickListener listener;

    public ImageListAdapter(BaseActivity activity, OnItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected int getDataCount() {
        return images.size();
    }

    @Override
    public void onBindDataItem(HeaderViewHolder holder, int position, List<Object> payloads) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Any payload skips the bind, so the thumbnail already shown stays.
        if (payloads != null && !payloads.isEmpty()) {
            return;
        }
        viewHolder.bind(images.get(position));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The cast expects every recycled holder to be a HeaderViewHolder; releaseHolder then
        // clears only image cells.
        releaseHolder((HeaderAdapter.HeaderViewHolder) holder);
    }

    @Override
    public HeaderViewHolder createDataHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(activity.getLayoutInflater().inflate(LayoutIds.item_image_grid, parent, false));
    }

    public void releaseHolder(HeaderAdapter.HeaderViewHolder viewHolder) {
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            ImageLoader.clear(activity, holder.photoView);
        }
    }

    public void setImages(List<ImageEntity> images) {
        this.images.clear();
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class ImageViewHolder extends HeaderViewHolder implements View.OnClickListener {
        TextView durationView;
        ImageView selectIcon;
        LinearLayout selectLayout;
        LinearLayout infoLayout;
        ClickAnimImageView photoView;
        ImageEntity image;

        ImageViewHolder(View view) {
            super(view);
            photoView = view.findViewById(ViewIds.image_grid_thumb);
            infoLayout = view.findViewById(ViewIds.image_grid_info);
            selectLayout = view.findViewById(ViewIds.image_grid_duration_layout);
            selectIcon = view.findViewById(ViewIds.image_grid_play);
            durationView = view.findViewById(ViewIds.image_grid_duration);
            itemView.setOnClickListener(this);
        }

        void bind(ImageEntity image) {
            this.image = image;
            ImageLoader.loadImage(activity, image, photoView);
            if (image.isImage()) {
                // Images hide the duration strip. Videos must show it again because a reused
                // holder may come from an image row.
                selectLayout.setVisibility(View.GONE);
            } else {
                durationView.setText(DateTimeUtils.formatDuration(image.getDuration()));
                selectIcon.setVisibility(
                        ThreadConfig.getInstance().getThreadCount() < 5 ? View.VISIBLE : View.GONE);
                selectLayout.setVisibility(View.VISIBLE);
            }
            infoLayout.setVisibility(FileUtils.hasBadge(image) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // Passes the adapter position as RecyclerView reports it, which is -1 when the holder
            // has no position. No header offset is subtracted here.
            listener.onItemClick(getAdapterPosition());
        }
    }
}
