/*
 * Makes the tapped cell the only active one, then refreshes the layout's selection and gives the
 * cell to the activity for editing.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.view.View;

/**
 * A tap on a cell selects it and hands it to the editor's touch controller.
 */
class CellClickListener implements View.OnClickListener {
    private final JigsawModelLayout layout;

    CellClickListener(JigsawModelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        JigsawModelView cell = (JigsawModelView) v;
        // Clearing the others first keeps at most one active cell, and each setActive(false) lets
        // the select listener drop that cell's highlight.
        for (JigsawModelView other : layout.cellViews) {
            if (other != cell && other.isActive()) {
                other.setActive(false);
            }
        }
        cell.setActive(true);
        // Both calls come after the active flags are settled, so they see the new selection.
        layout.updateSelectedCell();
        layout.activity.setJigsawView(cell);
    }
}
