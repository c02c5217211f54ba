/*
 * Base adapter for rows that show an icon and a title. A subclass passes the row layout and the
 * two view ids, and gets tapped positions through onItemClick.
 */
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

/**
 * A list of edit items, each shown as its icon and title in the given row layout; a tap goes to
 * onItemClick with the row's position.
 */
abstract class EditItemAdapter extends RecyclerView.Adapter<EditItemAdapter.Holder> {
    private final Context context;
    /**
     * Package-visible so that subclasses can read the items.
     */
    final List<EditItem> items;
    private final int layoutId;
    /**
     * View ids inside layoutId, used by Holder to find the icon and the title.
     */
    private final int iconId;
    private final int nameId;

    EditItemAdapter(Context context, List<EditItem> items, int layoutId, int iconId, int nameId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.nameId = nameId;
    }

    /**
     * Called only with a valid adapter position.
     */
    abstract void onItemClick(int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        EditItem item = items.get(position);
        // The icon is a drawable resource id, and the title is whatever the item returns.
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
            // Looked up with the ids from the constructor, so one Holder fits every subclass's
            // layout.
            icon = itemView.findViewById(iconId);
            name = itemView.findViewById(nameId);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // -1 means the row has no place in the list at the moment; the click is dropped.
            if (position >= 0) {
                onItemClick(position);
            }
        }
    }
}
