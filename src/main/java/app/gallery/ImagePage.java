/*
 * Shows a group's images as a flat grid through ImageAdapter, receiving the adapter's selection
 * events as its listener. The worker gets the group's sorted images from AlbumListHelper, reverses
 * them when AppState.reverseOrder is set, and loads the album list. onLoadFinished then fills the
 * adapter, stores the albums in AlbumListHelper.tempGroups, applies the Boolean select-mode flag
 * and scrolls once on the first load. While attached it listens on the EventBus: data and sort
 * events trigger a reload, a column change resizes the grid, and an album-exit event finishes the
 * activity.
 */
package app.gallery;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import org.greenrobot.eventbus.Subscribe;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import app.gallery.adapter.ImageAdapter;

import app.gallery.ops.AppState;

import app.event.DataChangeEvent;
import event.EventBus;
import event.ExitAlbumEvent;
import events.ColumnsChangeEvent;
import event.SortEventFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImagePage extends GroupPage {

    private ImageAdapter adapter;

    public ImagePage(BaseGalleryActivity activity, GroupEntity group, int groupIndex) {
        super(activity, group, groupIndex);
        // Set after the super constructor; the first onLoadFinished uses it to scroll once and
        // then clears it.
        scrollPending = true;
    }

    @Override
    public void selectAll(boolean selectAll) {
        adapter.setSelectAll(selectAll);
    }

    @Override
    public List getImages() {
        return adapter.getItems();
    }

    @Override
    public ImageSelection getSelector() {
        return adapter.getSelectionManager();
    }

    @Override
    public List getSelectedItems() {
        // A new list is built from the selection, so later selection changes do not alter what the
        // caller holds.
        return new ArrayList(getSelector().getSelected());
    }

    @Override
    protected void initAdapter() {
        // Called from the GroupPage constructor; an existing adapter is reused and only bound to
        // the current views.
        if (adapter == null) {
            adapter = new ImageAdapter(activity, group);
            adapter.getSelectionManager().setListener(this);
        }
        adapter.setSlidingLayout(selectLayout, recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void reload() {
        adapter.refreshCheckState();
    }

    @Override
    public void onPageHidden() {
        adapter.enterSelectMode();
    }

    @Override
    public void exitSelect() {
        adapter.exitSelectMode();
    }

    @Override
    public void attach(ViewGroup viewGroup) {
        super.attach(viewGroup);
        // Bus registration lasts only while attached, matching the unregister in detach.
        EventBus.getInstance().register(this);
    }

    @Override
    public void detach() {
        EventBus.getInstance().unregister(this);
        super.detach();
    }

    @Override
    public void loadData() {
        // The value is unboxed as a Boolean in onLoadFinished, so AppState.loadExtra must not be
        // null.
        loadDataWith(AppState.loadExtra);
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        if (gridLayoutManager != null) {
            // Same column source as the initial GridLayoutManager; the data-set notification
            // re-binds cells at the new width.
            gridLayoutManager.setSpanCount(ThreadConfig.getInstance().getThreadCount());
            adapter.notifyDataSetChanged();
        }

    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onExitAlbum(ExitAlbumEvent event) {
        activity.finish();
    }

    @Override
    protected Object loadInBackground(Object loadExtra) {
        LoadResult result = new LoadResult();
        List images = AlbumListHelper.getSortedAlbumImages(group, groupIndex);
        result.sortedItems = images;
        if (AppState.reverseOrder) {
            // Collections.reverse changes the list in place, so [a, b, c] becomes [c, b, a] in
            // sortedItems.
            Collections.reverse(result.sortedItems);
        }
        result.extras = AlbumListHelper.loadAlbums();
        return result;
    }

    @Override
    public boolean onBackPressed() {
        // Back leaves selection mode first and returns true to consume the press.
        if (getSelector().isSelecting()) {
            exitSelect();
            return true;
        }
        return false;
    }

    @Override
    protected void onLoadFinished(Object loadExtra, Object data) {
        LoadResult result = (LoadResult) data;
        adapter.setItems(result.sortedItems);
        selectMode = (Boolean) loadExtra;
        AlbumListHelper.tempGroups = result.extras;
        ((AlbumImageActivity) activity).setSelectMode(selectMode);

        if (scrollPending) {
            // first load: jump to the start of the list (its end when the order is reversed)
            recyclerView.post(() -> {
                // The list was reversed in the load, so with 25 items and reverseOrder this goes
                // to position 24.
                recyclerView.scrollToPosition(AppState.reverseOrder ? adapter.getItemCount() - 1 : 0);
                scrollPending = false;
                recyclerView.setHeaderView(groupHeader);
            });
        } else {
            recyclerView.setHeaderView(groupHeader);
        }
        // An empty result for album id 0 or 6 asks the activity to finish through
        // finishIfNotInternal.
        if (result.sortedItems.isEmpty() && (group.getAlbumId() == 0 || group.getAlbumId() == 6)) {
            ((AlbumImageActivity) activity).finishIfNotInternal();
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public int getPosition(ImageEntity imageEntity) {
        // Returns 0 when the views are not ready; a negative index is returned without scrolling.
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
