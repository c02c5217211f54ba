/*
 * SelectDragCallback calls these when a drag starts and after the drop settles.
 */
package com.prisario.gallery.view.recyclerview;

/**
 * A row that shows when it is picked up for dragging and when it is put down.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
