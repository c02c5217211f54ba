/*
 * Binds a flat list of ImageEntity items into item_photo cells after HeaderAdapter's header rows
 * and forwards each cell click to one OnItemClickListener.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import loader.ImageLoader;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain image list whose item clicks go to the listener given to it.
 */
public class SimpleImageAdapter extends HeaderAdapter {

    /**
     * Per instance, so holders call the listener of the adapter that created them.
     */
    public OnItemClickListener listener;
    private final BaseActivity activity;
    /**
     * Holds data entries only; getDataCount reports their number to HeaderAdapter.
     */
    private final List items = new ArrayList();

    public SimpleImageAdapter(BaseActivity baseActivity, OnItemClickListener onItemClickListener) {
        this.activity = baseActivity;
        listener = onItemClickListener;
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }

    @Override
    public HeaderViewHolder createDataHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.item_photo, viewGroup, false));
    }

    @Override
    public void onBindDataItem(HeaderViewHolder headerViewHolder, int i, List list) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) headerViewHolder;
        ImageEntity entity = (ImageEntity) this.items.get(i);
        // Skips starting an image load for an activity that is already destroyed.
        if (!this.activity.isDestroyed()) {
            ImageLoader.loadImage(this.activity, entity, imageViewHolder.imageView);
        }
    }

    /**
     * Copies the given entries into this adapter's own list, so later changes to the caller's list
     * are not seen, then rebinds all rows.
     */
    public void setItems(List list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    private class ImageViewHolder extends HeaderViewHolder implements View.OnClickListener {
        ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(ViewIds.image);
            this.itemView.setOnClickListener(this);
        }

        /**
         * Reports getAdapterPosition(), which is -1 when the holder has no adapter position;
         * nothing happens while listener is null.
         */
        @Override
        public void onClick(View v) {
            if (SimpleImageAdapter.this.listener != null) {
                SimpleImageAdapter.this.listener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Receives the adapter position of a tapped cell.
     */
    public interface OnItemClickListener {

        void onItemClick(int i);
    }
}
