/*
 * A row of three actions on the selected cell's photo. Each tap reads the selection at that
 * moment, so the panel can stay open while the selection changes. When no cell with a photo is
 * selected, a tap only shows a toast.
 */
package com.prisario.photoeditor.panel.collage;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelView;
import com.prisario.photoeditor.panel.base.EditPanel;

import util.ToastUtil;

/**
 * Turns the selected cell's photo: rotate by 90 degrees, flip across or up and down.
 */
public class CropPanel extends EditPanel {
    private final JigsawModelLayout layout;

    public CropPanel(Activity activity, JigsawModelLayout layout) {
        super(activity);
        this.layout = layout;
    }

    @Override
    protected View createView() {
        HorizontalScrollView row = createRow(activity);
        // Action codes: 0 rotates, 1 flips across and 2 flips up and down.
        addOption(row, activity.getString(R.string.crop_rotate), v -> edit(0));
        addOption(row, activity.getString(R.string.crop_flip_horizontal), v -> edit(1));
        addOption(row, activity.getString(R.string.crop_flip_vertical), v -> edit(2));
        return row;
    }

    private void edit(int action) {
        JigsawModelView cell = layout.getSelectedCell();
        // Both cases end here: no cell is selected, or the selected cell holds no photo.
        if (cell == null || cell.getPhoto() == null) {
            ToastUtil.show(activity, R.string.select_photo_first);
        } else if (action == 0) {
            layout.rotatePhoto(cell.getPhoto());
        } else {
            // Action 1 passes true, action 2 passes false.
            layout.flipPhoto(cell.getPhoto(), action == 1);
        }
    }
}
