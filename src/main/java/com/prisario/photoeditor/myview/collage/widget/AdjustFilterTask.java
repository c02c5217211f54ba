/*
 * Runs on a worker thread and filters every photo of the layout in turn, passing each photo's list
 * position so the result can reach the cell at the same position.
 */
package com.prisario.photoeditor.myview.collage.widget;

import com.prisario.photoeditor.model.filter.base.FilterType;

/**
 * Applies a filter to every cell off the UI thread.
 */
class AdjustFilterTask implements Runnable {
    private final JigsawModelLayout layout;
    private final FilterType filter;
    private final boolean temporary;

    AdjustFilterTask(JigsawModelLayout layout, FilterType filter, boolean temporary) {
        this.layout = layout;
        this.filter = filter;
        this.temporary = temporary;
    }

    @Override
    public void run() {
        for (int i = 0; i < layout.photos.size(); i++) {
            layout.applyFilterToCell(layout.photos.get(i), filter, temporary, i);
        }
        // Runs after the loop, so keep-screen-on is cleared only once every cell has been
        // processed.
        layout.activity.runOnUiThread(() -> layout.activity.setKeepScreenOn(false));
    }
}
