/*
 * Builds the collage's cells: photos are decoded on the calling worker thread, then the view work
 * runs on the UI thread. There, the old cells are removed, one cell per photo is created with the
 * layout's shared listeners and corner radius, the cells are placed for the given size, and
 * keep-screen-on is cleared.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.graphics.Bitmap;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the collage's cells off the UI thread: decodes every photo, then on the UI thread adds
 * one cell per photo, places them for the given size and lets the screen take touches again.
 */
class LayoutTask implements Runnable {
    private final JigsawModelLayout layout;
    private final int width;
    private final int height;

    LayoutTask(JigsawModelLayout layout, int width, int height) {
        this.layout = layout;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        final List<Bitmap> bitmaps = new ArrayList<>();
        // The decode loop walks a copy, so changes to the photo list meanwhile do not break the
        // iteration.
        for (CollagePhoto photo : new ArrayList<>(layout.photos)) {
            Bitmap bitmap = null;
            try {
                bitmap = ImageLoader.loadBitmap(layout.activity, photo.getPath(), photo.getTransformation());
            } catch (Exception e) {
                // A photo that fails to decode still adds a null, keeping bitmap positions aligned
                // with photo positions.
                e.printStackTrace();
            }
            bitmaps.add(bitmap);
        }
        layout.activity.runOnUiThread(() -> {
            layout.removeAllViews();
            layout.cellViews.clear();
            // Uses the list's size at this point, which may differ from the copy; the bound check
            // below leaves any extra cells without a picture.
            for (int i = 0; i < layout.photos.size(); i++) {
                JigsawModelView cell = new JigsawModelView(layout.activity);
                cell.setOnClickListener(layout.clickListener);
                cell.setOnLongClickListener(layout.longClickListener);
                cell.setOnCellTouchListener(layout.cellTouchListener);
                cell.setOnCellDragListener(layout.cellDragListener);
                cell.setOnCellSelectListener(layout.cellSelectListener);
                cell.setCornerRadius(layout.getCornerRadius());
                if (i < bitmaps.size() && bitmaps.get(i) != null) {
                    cell.setImageBitmap(bitmaps.get(i));
                }
                layout.cellViews.add(cell);
                layout.addView(cell);
            }
            // Called only after every cell has been added, so all cells are placed in one pass.
            layout.layoutCells(width, height);
            layout.activity.setKeepScreenOn(false);
        });
    }
}
