/*
 * Feeds ImageEntity items to BaseSectionAdapter, one image per item and with no section headers.
 * setItems copies the items and redraws. Binding loads the image at the holder's position, and
 * tapping it asks a hosting MemoryPreviewActivity to toggle its controls.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.gallery.activity.MemoryPreviewActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;

import pager.BaseSectionAdapter;

import java.util.ArrayList;
import java.util.List;

import loader.ImageLoader;

public class MemoryAdapter extends BaseSectionAdapter {
    private final BaseActivity activity;
    private final List<ImageEntity> items = new ArrayList<>();

    public MemoryAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean shouldShowHeader(BaseSectionAdapter.ItemHolder holder) {
        // Every item is shown without a header.
        return false;
    }

    @Override
    public void onBindViewHolder(BaseSectionAdapter.ItemHolder holder) {
        MemoryViewHolder memoryViewHolder = (MemoryViewHolder) holder;
        ImageEntity image = items.get(memoryViewHolder.getPosition());
        // Once the activity is destroyed no image load is started.
        if (activity.isDestroyed()) return;
        ImageLoader.loadImage(activity, image, memoryViewHolder.previewView);
    }

    @Override
    public BaseSectionAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params from the layout file are dropped.
        return new MemoryViewHolder(LayoutInflater.from(activity).inflate(LayoutIds.item_memory_preview, null));
    }

    public void setItems(List<ImageEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    private class MemoryViewHolder extends BaseSectionAdapter.ItemHolder implements View.OnClickListener {
        ImageView previewView;

        MemoryViewHolder(View itemView) {
            super(itemView);
            previewView = itemView.findViewById(ViewIds.memory_preview_image);
            previewView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // In any other activity a tap does nothing.
            if (activity instanceof MemoryPreviewActivity) {
                ((MemoryPreviewActivity) activity).toggleControls();
            }
        }
    }
}
