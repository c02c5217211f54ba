/*
 * On a long press, marks the press on the layout and starts a drag from the raw point the layout
 * recorded earlier.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.view.View;

/**
 * A long press on a cell starts dragging it, to swap it with the cell it is dropped on.
 */
class CellLongClickListener implements View.OnLongClickListener {
    private final JigsawModelLayout layout;

    CellLongClickListener(JigsawModelLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows when the finger lifts.
        layout.longPressed = true;
        ((JigsawModelView) v).startDrag(layout.touchRawX, layout.touchRawY);
        return true;
    }
}
