/*
 * Holds one EmptyRecyclerView and calls its updateEmptyState after a full change, an insert or a
 * removal. The positions and counts passed to these callbacks are not used.
 */
package com.prisario.gallery.view.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Re-checks EmptyRecyclerView's empty state whenever its adapter's data changes.
 */
class EmptyDataObserver extends RecyclerView.AdapterDataObserver {

    /**
     * Callbacks arrive only while this observer is registered on that list's adapter.
     */
    private final EmptyRecyclerView recyclerView;

    EmptyDataObserver(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        recyclerView.updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        recyclerView.updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        recyclerView.updateEmptyState();
    }
}
