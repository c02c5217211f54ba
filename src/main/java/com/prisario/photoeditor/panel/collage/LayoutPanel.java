/*
 * Two stacked seek bars edit the layout's corner radius and its outer margin. One Listener class
 * serves both bars, told apart by a flag. The bars start from the layout's current radius and left
 * padding, and every move applies at once.
 */
package com.prisario.photoeditor.panel.collage;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.panel.base.EditPanel;

/**
 * The cells' shape: the corner radius (0 to 60 px) and the outer margin (0 to 40 px).
 */
public class LayoutPanel extends EditPanel {
    private final JigsawModelLayout layout;

    public LayoutPanel(Activity activity, JigsawModelLayout layout) {
        super(activity);
        this.layout = layout;
    }

    @Override
    protected View createView() {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        SeekBar corners = new SeekBar(activity);
        corners.setMax(60);
        corners.setProgress(layout.getCornerRadius());
        corners.setOnSeekBarChangeListener(new Listener(true));
        column.addView(corners);
        SeekBar margin = new SeekBar(activity);
        margin.setMax(40);
        // The margin bar starts from the left padding alone.
        margin.setProgress(layout.getPaddingLeft());
        margin.setOnSeekBarChangeListener(new Listener(false));
        column.addView(margin);
        return column;
    }

    /**
     * corners is true for the radius bar and false for the margin bar.
     */
    private class Listener implements SeekBar.OnSeekBarChangeListener {
        private final boolean corners;

        Listener(boolean corners) {
            this.corners = corners;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (corners) {
                layout.setCornerRadius(progress);
            } else {
                // Unlike the radius, the margin goes through a new layout pass at the layout's
                // current width and height.
                layout.layoutWithPadding(progress, layout.getWidth(), layout.getHeight());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
