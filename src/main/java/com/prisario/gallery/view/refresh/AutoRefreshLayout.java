/*
 * Connects SwipeRefreshLayout's pull gesture to MediaSyncManager. The page can point it at a list
 * nested anywhere inside, so a pull starts only when that list is at its top.
 */
package com.prisario.gallery.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.MediaSyncManager;

/**
 * Pull-to-refresh around a picture list: pulling down at the top of the list runs a full media
 * sync; the page stops the spinner (setRefreshing(false)) when its new data arrives. Pulling is
 * off while the list is in selection mode.
 */
public class AutoRefreshLayout extends SwipeRefreshLayout {
    private RecyclerView recyclerView;

    public AutoRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every completed pull calls fullSync on the shared MediaSyncManager instance.
        setOnRefreshListener(() -> MediaSyncManager.getInstance().fullSync());
    }

    /** The list whose scroll position decides whether a pull starts a refresh. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (recyclerView != null) {
            // A pull starts only while this returns false, which here means only when the list
            // can't scroll any further up.
            return recyclerView.canScrollVertically(-1);
        }
        // With no list set, SwipeRefreshLayout checks its own child.
        return super.canChildScrollUp();
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setSelectMode(boolean selecting) {
        // Writes the same enabled flag as setRefreshEnabled, so whichever call runs last wins;
        // leaving select mode turns pulling back on.
        setEnabled(!selecting);
    }
}
