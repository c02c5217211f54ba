package com.prisario.gallery.slideshow.adapter;

import android.content.Context;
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
 * The filter list: one item per filter, the selected one marked; a tap selects it and tells the
 * listener its position.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {

    public interface OnFilterSelectListener {
        void onFilterSelected(int position);
    }

    private final Context context;
    private final List<EditItem> items;
    private OnFilterSelectListener listener;
    private int selectedPosition;

    public FilterAdapter(Context context, List<EditItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_slideshow_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EditItem item = items.get(position);
        holder.name.setText(item.getTitle());
        holder.icon.setImageResource(item.getDrawable());
        holder.itemView.setSelected(position == selectedPosition);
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
            icon = itemView.findViewById(R.id.filter_icon);
            name = itemView.findViewById(R.id.filter_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position >= 0) {
                setSelectedPosition(position);
                if (listener != null) {
                    listener.onFilterSelected(position);
                }
            }
        }
    }
}
