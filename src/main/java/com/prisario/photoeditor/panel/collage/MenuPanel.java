/*
 * Shows a second-level row in the shared panel container and remembers which child was visible
 * before it, so back can return there. Only one such row exists at a time, since show removes any
 * earlier one first. On back the row is removed from the container, not just hidden.
 */
package com.prisario.photoeditor.panel.collage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.panel.base.EditPanel;

/**
 * The second level of the editor's menus: the items of one background or sticker group, shown
 * over the panel they were opened from. Back returns to that panel.
 */
public class MenuPanel {
    private final ViewGroup container;
    private View shown;
    private View previous;

    public MenuPanel(Activity activity) {
        this.container = activity.findViewById(R.id.panel_container);
    }

    public void show(View view) {
        // The earlier second-level row is removed first so it can't be taken as previous.
        removeShown();
        previous = null;
        // When several children are visible, the last one wins. When none is, previous stays null,
        // and back then only removes the row.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                previous = container.getChildAt(i);
            }
        }
        shown = view;
        container.addView(view);
        EditPanel.showOnly(container, view);
    }

    /** Closes the shown items and brings back their panel; returns whether there were any. */
    public boolean handleBack() {
        if (shown == null) {
            return false;
        }
        removeShown();
        if (previous != null) {
            EditPanel.showOnly(container, previous);
        }
        return true;
    }

    private void removeShown() {
        if (shown != null) {
            container.removeView(shown);
            shown = null;
        }
    }
}
