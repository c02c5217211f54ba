/*
 * Sets up an ItemTouchHelper for dragging only. getMovementFlags decides which rows can be lifted
 * and in which directions, and onMove forwards accepted swaps to the adapter. The select and clear
 * hooks tell an ItemTouchViewHolder row when it is picked up and put down. The Selectable is asked
 * about both the dragged row and each drop target.
 */
package com.prisario.gallery.view.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for a list: rows that the Selectable allows can be dragged (in every direction
 * on a grid, up and down on a list), and each move goes to the adapter as an ItemMoveListener.
 */
public class SelectDragCallback extends ItemTouchHelper.Callback {

    /** Says which rows may be dragged. */
    public interface Selectable {
        boolean isSelectable(int position);
    }

    private final Selectable selectable;
    /**
     * Long-press starts a drag unless this is turned off; with it off, a drag has to be started
     * through ItemTouchHelper directly.
     */
    private boolean longPressDragEnabled = true;

    public SelectDragCallback(Selectable selectable) {
        this.selectable = selectable;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // No swiping: rows can only be moved, never swiped away.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!selectable.isSelectable(viewHolder.getAdapterPosition())) {
            // With no directions at all, ItemTouchHelper will not pick this row up.
            return makeMovementFlags(0, 0);
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // A grid row can also move sideways into a neighbouring column.
            dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A row can't be dropped onto a position the Selectable rejects; returning false leaves
        // both rows where they are.
        if (!selectable.isSelectable(target.getAdapterPosition())) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof ItemMoveListener) {
            ((ItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        // Without an ItemMoveListener adapter, nothing moves.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Fires when a drag starts; the idle state sent on drop is handled in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs once the drag ends, after the helper has reset the row's view.
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
    }
}
