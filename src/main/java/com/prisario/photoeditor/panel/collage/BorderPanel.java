/*
 * A seek bar that sets the gap between the collage's cells. Each move stores the width and lays
 * the cells out again at the layout's current size, so the change shows while the user drags. The
 * bar is built when the panel is first shown, and it starts at the layout's current gap.
 */
package com.prisario.photoeditor.panel.collage;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.panel.base.EditPanel;

/**
 * The border width: the gap around every cell, 0 to 40 px.
 */
public class BorderPanel extends EditPanel implements SeekBar.OnSeekBarChangeListener {
    private final JigsawModelLayout layout;

    public BorderPanel(Activity activity, JigsawModelLayout layout) {
        super(activity);
        this.layout = layout;
    }

    @Override
    protected View createView() {
        SeekBar seekBar = new SeekBar(activity);
        // Progress runs from 0 to 40, so the gap passed on is never above 40.
        seekBar.setMax(40);
        seekBar.setProgress(layout.getCellGap());
        seekBar.setOnSeekBarChangeListener(this);
        return seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        layout.setBorderWidth(progress);
        layout.layoutCellsWithGap(progress, layout.getWidth(), layout.getHeight());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
