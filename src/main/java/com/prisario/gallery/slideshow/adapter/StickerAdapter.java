/*
 * Binds a list of drawable resource ids to image cells and turns a cell tap into the id at that
 * position, passed to one optional listener. The holder reads its position when the tap happens,
 * so the id follows any change the adapter has been told about.
 */
package com.prisario.gallery.slideshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import media.gallery.videomaker.slideshow.R;

/**
 * A grid of stickers, each a drawable resource; a tap hands the resource to the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.Holder> {

    public interface OnStickerClickListener {
        void onStickerClick(int stickerId);
    }

    private final Context context;
    /**
     * Drawable resource ids, held as the caller passed them rather than copied; their order is the
     * grid's order.
     */
    private final List<Integer> stickers;
    private OnStickerClickListener listener;

    public StickerAdapter(Context context, List<Integer> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each cell shows the resource id at its position, so every entry must be a valid drawable
        // id.
        holder.image.setImageResource(stickers.get(position));
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sticker_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives -1 (NO_POSITION) while the item is being removed or a
            // layout is pending, and the check skips such taps instead of indexing with -1.
            int position = getAdapterPosition();
            if (position >= 0 && listener != null) {
                listener.onStickerClick(stickers.get(position));
            }
        }
    }
}
