/*
 * Starts a cell drag only in edit mode, marking the drag on the layout and showing the scaled
 * preview at the raw touch point.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.graphics.Bitmap;

/**
 * Shows the dragged cell's preview under the finger and turns on the layout's drag handling.
 */
class CellDragListener implements JigsawModelView.OnCellDragListener {
    private final JigsawModelLayout layout;

    CellDragListener(JigsawModelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCellDrag(JigsawModelView view, Bitmap preview, int rawX, int rawY) {
        // Outside edit mode the drag is ignored, although the long press that started it has
        // already been consumed.
        if (!layout.editMode) {
            return;
        }
        layout.dragging = true;
        view.setHighlighted(true);
        JigsawModelLayout.showDragPreviewOn(layout, preview, rawX, rawY);
    }
}
