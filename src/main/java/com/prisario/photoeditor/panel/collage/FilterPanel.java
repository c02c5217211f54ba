/*
 * Adds one option per FilterType value, in declaration order, labelled by getLabel. A tap looks up
 * the layout by id and applies the filter to the selected cell's photo. When no cell, or a cell
 * with no photo, is selected, the filter goes to every cell instead.
 */
package com.prisario.photoeditor.panel.collage;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.model.filter.base.FilterType;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelView;
import com.prisario.photoeditor.panel.base.EditPanel;

/**
 * The filters: one applies to the selected cell, or to every cell when none is selected.
 */
public class FilterPanel extends EditPanel {

    public FilterPanel(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        HorizontalScrollView row = createRow(activity);
        for (FilterType filter : FilterType.values()) {
            addOption(row, filter.getLabel(), v -> apply(filter));
        }
        return row;
    }

    private void apply(FilterType filter) {
        // Looked up at tap time rather than passed in, so the activity's content must contain
        // R.id.jigsaw_layout.
        JigsawModelLayout layout = activity.findViewById(R.id.jigsaw_layout);
        JigsawModelView cell = layout.getSelectedCell();
        if (cell != null && cell.getPhoto() != null) {
            // The third argument is true for a single cell and false for the whole collage.
            layout.applyFilter(cell.getPhoto(), filter, true);
        } else {
            layout.applyFilterToAll(filter, false);
        }
    }
}
