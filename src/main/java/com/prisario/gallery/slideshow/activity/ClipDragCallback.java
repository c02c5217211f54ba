/*
 * Drag permission for the clip strip: any position 0 or above may be dragged, and a negative one,
 * such as RecyclerView.NO_POSITION (-1), may not.
 */
package com.prisario.gallery.slideshow.activity;

import com.prisario.gallery.view.recyclerview.SelectDragCallback;

/** Lets every clip of the filter screen's strip be dragged. */
class ClipDragCallback implements SelectDragCallback.Selectable {

    ClipDragCallback(EditFilterActivity activity) {
    }

    @Override
    public boolean isSelectable(int position) {
        return position >= 0;
    }
}
