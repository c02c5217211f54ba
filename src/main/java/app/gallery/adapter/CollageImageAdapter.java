/*
 * Shows the images of one group in the collage picker. Each cell has a thumbnail, a badge, and a
 * counter of how many entries with that image's path already sit in the shared CollageSelection.
 * The add button passes the list and position to the activity's addImage, and a tap anywhere else
 * opens previewImage. After the selection changes, refreshChecks sends a "check" payload to every
 * row, and the payload overload of onBindViewHolder then only recounts instead of reloading
 * thumbnails.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ops.FileUtils;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.entity.ImageEntity;
import gallery.album.CollageSelection;
import loader.ImageLoader;

import java.util.List;

public class CollageImageAdapter extends RecyclerView.Adapter {
    private final CollageSelectActivity activity;
    /**
     * Shared with the activity. This adapter only reads it, on every bind and payload update, to
     * compute per-image counts.
     */
    private final CollageSelection selection;
    private List items;

    public CollageImageAdapter(CollageSelectActivity activity, CollageSelection selection) {
        this.activity = activity;
        this.selection = selection;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItem((ImageHolder) holder, position);
    }

    public void bindItem(ImageHolder holder, int position) {
        holder.bind((ImageEntity) this.items.get(position));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        this.recycleHolder((ImageHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        this.bindPayload((ImageHolder) holder, position, payloads);
    }

    /**
     * An empty payload list means a full rebind, which the base class routes to the two-argument
     * onBindViewHolder. Any payload, such as the "check" from refreshChecks, only refreshes the
     * counter and leaves the thumbnail alone.
     */
    public void bindPayload(ImageHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateCount();
        }
    }

    public void recycleHolder(ImageHolder holder) {
        ImageLoader.clear(this.activity, holder.thumbnail);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void refreshChecks() {
        // Marks every row as changed with a payload, so each visible holder reruns updateCount
        // instead of bind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.item_collage_image, viewGroup, false));
    }

    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView thumbnail;
        private final LinearLayout countContainer;
        private final TextView countText;
        private final ImageView selectedIcon;
        private ImageEntity image;

        public ImageHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(ViewIds.collage_image_thumbnail);
            this.countContainer = (LinearLayout) view.findViewById(ViewIds.collage_image_count_container);
            this.countText = (TextView) view.findViewById(ViewIds.collage_image_count);
            this.selectedIcon = (ImageView) view.findViewById(ViewIds.collage_image_selected);
            // The add button and the cell itself share this holder as listener, and onClick tells
            // them apart by view id.
            view.findViewById(ViewIds.collage_image_add).setOnClickListener(this);
            view.setOnClickListener(this);
        }

        public void bind(ImageEntity image) {
            // The entity is kept so that countSameItems can compare against it during later
            // payload updates, which do not pass the entity again.
            this.image = image;
            ImageLoader.loadImage(CollageImageAdapter.this.activity, image, this.thumbnail);
            this.selectedIcon.setVisibility(FileUtils.hasBadge(image) ? View.VISIBLE : View.GONE);
            this.updateCount();
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == ViewIds.collage_image_add) {
                // Passes the whole list plus the live adapter position, not the single entity.
                CollageImageAdapter.this.activity.addImage(CollageImageAdapter.this.items, this.getAdapterPosition());
            } else {
                CollageImageAdapter.this.activity.previewImage((ImageEntity) CollageImageAdapter.this.items.get(this.getAdapterPosition()));
            }
        }

        /**
         * Compares by path rather than by object, so the same image added three times to the
         * selection yields 3.
         */
        public int countSameItems() {
            int result = 0;

            for (ImageEntity item : (List<ImageEntity>) CollageImageAdapter.this.selection.getSelectedImages()) {
                if (item.getPath().equals(this.image.getPath())) {
                    result++;
                }
            }

            return result;
        }

        public void updateCount() {
            int count = this.countSameItems();
            this.countText.setText(String.valueOf(count));
            // A zero count hides the counter container entirely, so images that are not selected
            // show no number.
            if (count == 0) {
                this.countContainer.setVisibility(View.GONE);
            } else {
                this.countContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
