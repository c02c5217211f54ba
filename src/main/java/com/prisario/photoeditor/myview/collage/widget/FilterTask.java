/*
 * Runs on a worker thread, filters one photo and then clears keep-screen-on on the UI thread.
 */
package com.prisario.photoeditor.myview.collage.widget;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.model.filter.base.FilterType;

/**
 * Applies a filter to one photo's cell off the UI thread.
 */
class FilterTask implements Runnable {
    private final JigsawModelLayout layout;
    private final CollagePhoto photo;
    private final FilterType filter;
    private final boolean temporary;

    FilterTask(JigsawModelLayout layout, CollagePhoto photo, FilterType filter, boolean temporary) {
        this.layout = layout;
        this.photo = photo;
        this.filter = filter;
        this.temporary = temporary;
    }

    @Override
    public void run() {
        // The index is looked up when the task runs: indexOf gives -1 for a photo no longer in the
        // list, and uses equals, so with duplicates the first match wins.
        layout.applyFilterToCell(photo, filter, temporary, layout.photos.indexOf(photo));
        layout.activity.runOnUiThread(() -> layout.activity.setKeepScreenOn(false));
    }
}
