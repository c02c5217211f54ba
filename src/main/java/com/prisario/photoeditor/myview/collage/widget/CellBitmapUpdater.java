/*
 * Swaps one cell's picture on the UI thread, with the cell found by its position in the layout's
 * cell list.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.graphics.Bitmap;

/**
 * Puts a newly filtered picture into the cell at index, on the UI thread.
 */
class CellBitmapUpdater implements Runnable {
    private final JigsawModelLayout layout;
    private final int index;
    private final Bitmap bitmap;

    CellBitmapUpdater(JigsawModelLayout layout, int index, Bitmap bitmap) {
        this.layout = layout;
        this.index = index;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The cells may have been rebuilt since the filter started; an index outside the current
        // list is dropped instead of throwing.
        if (index >= 0 && index < layout.cellViews.size()) {
            layout.cellViews.get(index).setImageBitmap(bitmap);
        }
    }
}
