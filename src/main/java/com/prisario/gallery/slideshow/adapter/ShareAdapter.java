package com.prisario.gallery.slideshow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.entity.EditItem;

import java.util.List;

import media.gallery.videomaker.slideshow.R;

/**
 * Grid of share targets: icon and name; a tap tells the listener its position.
 */
public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position, EditItem item);
    }

    private final Activity activity;
    private final List<EditItem> items;
    private OnItemClickListener listener;

    public ShareAdapter(Activity activity, List<EditItem> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_slideshow_share, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EditItem item = items.get(position);
        holder.icon.setImageResource(item.getDrawable());
        holder.name.setText(item.getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.slideshow_share_icon);
            name = itemView.findViewById(R.id.slideshow_share_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position >= 0 && listener != null) {
                listener.onItemClick(position, items.get(position));
            }
        }
    }
}
