/*
 * Ties a cell's highlight to its selection, but only while the layout is in edit mode.
 */
package com.prisario.photoeditor.myview.collage.widget;

/**
 * Highlights a cell while it is selected, in edit mode.
 */
class CellSelectListener implements JigsawModelView.OnCellSelectListener {
    private final JigsawModelLayout layout;

    CellSelectListener(JigsawModelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCellSelected(JigsawModelView view, boolean selected) {
        // Unselecting a cell, or selecting one outside edit mode, clears the highlight.
        view.setHighlighted(selected && layout.editMode);
    }
}
