/*
 * Row layout and ids for the filter list, plus one selected row. The mark is kept as a position,
 * so it stays on that row if the items change.
 */
package com.prisario.gallery.slideshow.adapter;

import android.content.Context;

import com.prisario.gallery.entity.EditItem;

import java.util.List;

import media.gallery.videomaker.slideshow.R;

/**
 * The filter list: one item per filter, the selected one marked; a tap selects it and tells the
 * listener its position.
 */
public class FilterAdapter extends EditItemAdapter {

    public interface OnFilterSelectListener {
        void onFilterSelected(int position);
    }

    private OnFilterSelectListener listener;
    /**
     * Starts at 0, so the first filter is marked until a position is set.
     */
    private int selectedPosition;

    public FilterAdapter(Context context, List<EditItem> items) {
        super(context, items, R.layout.item_slideshow_filter, R.id.filter_icon, R.id.filter_name);
    }

    public void setOnFilterSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // All rows are rebound so that the old mark is cleared as well.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the base bind, so the icon and title are already set.
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    void onItemClick(int position) {
        // The mark moves before the listener hears, so the list already shows the new choice when
        // the listener acts.
        setSelectedPosition(position);
        if (listener != null) {
            listener.onFilterSelected(position);
        }
    }
}
