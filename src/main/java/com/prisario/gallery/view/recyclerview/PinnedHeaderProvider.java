/*
 * A single method: given the list and an adapter position, it returns the height of that
 * position's pinned header.
 */
package com.prisario.gallery.view.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose header rows stay pinned at the top of the list: it gives the height of the
 * header row that covers position.
 */
public interface PinnedHeaderProvider {
    int getPinnedHeaderHeight(RecyclerView parent, int position);
}
