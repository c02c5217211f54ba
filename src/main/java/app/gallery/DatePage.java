/*
 * Shows a group's images in a grid through GroupImageAdapter and receives that adapter's selection
 * events as its listener. The worker queries MediaDbManager for the group's images and
 * AlbumListHelper for the album list; onLoadFinished fills the adapter, stores the album list in
 * AlbumListHelper.tempGroups and applies the select-mode flag passed as loadExtra. While attached
 * it listens on the EventBus: data, date-view and sort events trigger a reload, a column change
 * resizes the grid, and an album-exit event finishes the activity.
 */
package app.gallery;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import org.greenrobot.eventbus.Subscribe;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.DragSelectDecoration;

import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import app.database.MediaDbManager;
import app.gallery.adapter.GroupImageAdapter;

import app.gallery.ops.AppState;

import events.ColumnsChangeEvent;
import app.event.DataChangeEvent;
import event.DateViewChangeEvent;
import event.EventBus;
import event.ExitAlbumEvent;
import event.SortEventFactory;

import java.util.ArrayList;
import java.util.List;

public class DatePage extends GroupPage {

    private GroupImageAdapter adapter;

    public DatePage(BaseGalleryActivity activity, GroupEntity group, int groupIndex) {
        super(activity, group, groupIndex);
        // Set after the super constructor so the first onLoadFinished scrolls to the start once
        // and then clears it.
        scrollPending = true;
    }

    @Override
    public void selectAll(boolean selectAll) {
        adapter.setAllSelected(selectAll);
    }

    @Override
    public List getImages() {
        return adapter.getImageList();
    }

    @Override
    public ImageSelection getSelector() {
        return adapter.getSelectionManager();
    }

    @Override
    public List getSelectedItems() {
        // Wrapped in a new ArrayList, so the caller's list does not change when the selection
        // changes later.
        return new ArrayList(getSelector().getSelected());
    }

    @Override
    protected void initAdapter() {
        // initAdapter runs from the GroupPage constructor; an existing adapter is kept and only
        // re-attached to the views.
        if (adapter == null) {
            adapter = new GroupImageAdapter(activity, group);
            adapter.getSelectionManager().setListener(this);
        }
        adapter.attach(selectLayout, recyclerView);
        // items matched by isImageItem span the whole row
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isImageItem(position)) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setAdapter(adapter);
        // The adapter is passed as both collaborators of the drag-select decoration.
        recyclerView.addItemDecoration(new DragSelectDecoration(activity, adapter, adapter));
    }

    @Override
    protected void reload() {
        adapter.refreshItems();
    }

    @Override
    public void onPageHidden() {
        adapter.selectAll();
    }

    @Override
    public void exitSelect() {
        adapter.clearSelection();
    }

    @Override
    public void attach(ViewGroup viewGroup) {
        super.attach(viewGroup);
        // Registration follows attach/detach, so a detached page receives no bus events.
        EventBus.getInstance().register(this);
    }

    @Override
    public void detach() {
        EventBus.getInstance().unregister(this);
        super.detach();
    }

    @Override
    public void loadData() {
        // AppState.loadExtra is cast to Boolean and unboxed in onLoadFinished, so it must hold a
        // non-null Boolean when the load is queued.
        loadDataWith(AppState.loadExtra);
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        if (gridLayoutManager != null) {
            // Uses the same ThreadConfig value as the initial span count; notifyDataSetChanged
            // makes the grid re-bind its cells with the new column count.
            gridLayoutManager.setSpanCount(ThreadConfig.getInstance().getThreadCount());
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onDateViewChange(DateViewChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onExitAlbum(ExitAlbumEvent event) {
        activity.finish();
    }

    @Override
    protected Object loadInBackground(Object loadExtra) {
        LoadResult result = new LoadResult();
        // Runs on the worker thread; only plain lists are built here and views are touched later
        // on the UI thread.
        result.items = MediaDbManager.getInstance().queryAlbumImagesTyped(group, groupIndex);
        result.extras = AlbumListHelper.loadAlbums();
        return result;
    }

    @Override
    public boolean onBackPressed() {
        // Back first leaves selection mode and returns true so the caller consumes the press;
        // otherwise false lets it go through.
        if (getSelector().isSelecting()) {
            exitSelect();
            return true;
        }
        return false;
    }

    @Override
    protected void onLoadFinished(Object loadExtra, Object data) {
        LoadResult result = (LoadResult) data;
        adapter.setItems(result.items);
        // Unboxing fails if loadExtra is null.
        selectMode = (Boolean) loadExtra;
        AlbumListHelper.tempGroups = result.extras;
        ((AlbumImageActivity) activity).setSelectMode(selectMode);

        if (scrollPending) {
            // first load: jump to the start of the list (its end when the order is reversed)
            recyclerView.post(() -> {
                // With reverseOrder and 40 items this scrolls to position 39, otherwise to 0;
                // posting waits until the new items are laid out.
                recyclerView.scrollToPosition(AppState.reverseOrder ? adapter.getItemCount() - 1 : 0);
                scrollPending = false;
                recyclerView.setHeaderView(groupHeader);
            });
        } else {
            recyclerView.setHeaderView(groupHeader);
        }
        // An empty result for album id 0 or 6 asks the activity to finish through
        // finishIfNotInternal.
        if (result.items.isEmpty() && (group.getAlbumId() == 0 || group.getAlbumId() == 6)) {
            ((AlbumImageActivity) activity).finishIfNotInternal();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public int getPosition(ImageEntity imageEntity) {
        // Returns 0 when the views are not ready; a negative index from indexOfImage is returned
        // unchanged without scrolling.
        if (adapter == null || recyclerView == null) {
            return 0;
        }
        int index = adapter.indexOfImage(imageEntity);
        if (index >= 0) {
            recyclerView.scrollToPosition(index);
        }
        return index;
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        loadData();
    }
}
