/*
 * Passes the touch controller's cell-selection changes to the editor's top bar: a selected cell
 * calls hideTopBar, and a cleared selection calls showTopBar.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.panel.collage.JigsawTouchController;

/**
 * Hides the editor's top bar while a cell is selected and shows it again afterwards.
 */
class JigsawSelectListener implements JigsawTouchController.OnSelectListener {
    private final GridCollageActivity activity;

    JigsawSelectListener(GridCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectChanged(boolean selected) {
        if (selected) {
            activity.hideTopBar();
        } else {
            activity.showTopBar();
        }
    }
}
