/*
 * Tracks the one cell the user has selected in the collage. attach puts the layout in edit mode,
 * highlights the cell and shows the action row in the shared panel container; the row is built on
 * the first call and reused after that. dismiss removes the highlight and hides the row. The
 * listener hears every attach, and hears a dismiss when asked to. removeCurrent dismisses the cell
 * before removing its photo, so current never points at a removed cell.
 */
package com.prisario.photoeditor.panel.collage;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelView;
import com.prisario.photoeditor.panel.base.EditPanel;
import com.prisario.photoeditor.utils.ActivityNavigator;

/**
 * The selected cell: attaching one puts the layout in edit mode and shows the cell's actions
 * (replace through the picker, request 3; remove); dismissing it unselects the cell.
 */
public class JigsawTouchController {
    private final Activity activity;
    private final JigsawModelLayout layout;
    private final OnSelectListener listener;
    /**
     * Null when no cell is selected; isActive reports this.
     */
    private JigsawModelView current;
    private HorizontalScrollView actions;

    /** Hears a cell being selected or the selection ending. */
    public interface OnSelectListener {
        void onSelectChanged(boolean selected);
    }

    public JigsawTouchController(Activity activity, JigsawModelLayout layout, OnSelectListener listener) {
        this.activity = activity;
        this.layout = layout;
        this.listener = listener;
    }

    public void attach(JigsawModelView view) {
        layout.setEditMode(true);
        current = view;
        view.setHighlighted(true);
        // The row is added to the container once, then only hidden with GONE, never removed.
        if (actions == null) {
            actions = EditPanel.createRow(activity);
            EditPanel.addOption(actions, activity.getString(R.string.cell_replace),
                    v -> ActivityNavigator.startPicker(activity, 3));
            EditPanel.addOption(actions, activity.getString(R.string.cell_remove), v -> removeCurrent());
            ((android.view.ViewGroup) activity.findViewById(R.id.panel_container)).addView(actions);
        }
        // Hides every other panel so the cell actions are the only row shown.
        EditPanel.showOnly(activity.findViewById(R.id.panel_container), actions);
        listener.onSelectChanged(true);
    }

    public boolean isActive() {
        return current != null;
    }

    /**
     * Unselects the cell; notify tells the listener, while the cell still counts as selected.
     * Returns whether a cell was selected.
     */
    public boolean dismiss(boolean notify) {
        if (current == null) {
            return false;
        }
        current.setActive(false);
        current.setHighlighted(false);
        // actions can't be null here, because attach builds it before it sets current.
        actions.setVisibility(View.GONE);
        if (notify) {
            // Runs before current is cleared, so isActive still returns true during the callback.
            listener.onSelectChanged(false);
        }
        current = null;
        return true;
    }

    private void removeCurrent() {
        // The last remaining photo can't be removed; the tap does nothing then.
        if (current != null && layout.getPhotoCount() > 1) {
            // The cell is kept in a local because dismiss sets current to null.
            JigsawModelView cell = current;
            dismiss(true);
            layout.removePhoto(cell.getPhoto());
        }
    }
}
