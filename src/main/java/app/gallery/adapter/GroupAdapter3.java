/*
 * Adds nothing to GroupAdapter4: its constructor passes every argument through unchanged, so any
 * difference between grid and list comes only from the layout manager the page installs.
 */
package app.gallery.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import gallery.album.SelectionManager;

/**
 * The grid form of an album group's page: the same album and group cells, selection and drag as
 * the list form (GroupAdapter4), laid out in columns by the page's grid layout manager.
 */
public class GroupAdapter3 extends GroupAdapter4 {

    /**
     * The arguments go to GroupAdapter4 in the same order, including the mode.
     */
    public GroupAdapter3(BaseActivity activity, ItemTouchHelper touchHelper, GalleryRecyclerView recyclerView, SelectionManager selectionManager, int mode) {
        super(activity, touchHelper, recyclerView, selectionManager, mode);
    }
}
