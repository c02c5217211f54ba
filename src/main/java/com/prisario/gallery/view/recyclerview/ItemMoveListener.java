/*
 * Receives each row move as a from and a to adapter position.
 */
package com.prisario.gallery.view.recyclerview;

/**
 * An adapter whose rows can be dragged to a new place.
 */
public interface ItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
