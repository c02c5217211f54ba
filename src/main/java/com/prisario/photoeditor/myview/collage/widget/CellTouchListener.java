/*
 * On each touch down on a cell, resets the layout's long-press flag and stores the negated screen
 * position of the activity's content view as the layout's offset.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.view.MotionEvent;

/**
 * Keeps the layout's offset on screen current at each touch down, for placing the drag preview.
 */
class CellTouchListener implements JigsawModelView.OnCellTouchListener {
    private final JigsawModelLayout layout;

    CellTouchListener(JigsawModelLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCellTouch(JigsawModelView view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts as not long-pressed.
            layout.longPressed = false;
            int[] location = new int[2];
            layout.getLocationOnScreen(location);
            int[] content = new int[2];
            layout.activity.findViewById(android.R.id.content).getLocationOnScreen(content);
            // Adding this offset to raw screen coordinates gives coordinates inside the content
            // view: content at (0, 80) gives offset (0, -80), so raw y 500 maps to 420.
            layout.offsetXY[0] = -content[0];
            layout.offsetXY[1] = -content[1];
        }
    }
}
