/*
 * Shows the groups as a vertical list, filling the hooks of GroupListPage with a GroupAdapter that
 * shares the page's drag helper and selection manager. It registers on the event bus before
 * super.attach and unregisters before super.detach, and most events only reload the data. Load
 * results reach the adapter as groups plus a mode.
 */
package app.gallery;

import org.greenrobot.eventbus.Subscribe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.gallery.adapter.GroupAdapter;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import java.util.List;

import app.event.DataChangeEvent;
import app.event.DisplayEventFactory;
import event.AlbumChangeEvent;
import event.EventBus;
import event.ImageListChangeEvent;
import event.LocationHideEvent;
import events.PermissionAccessEvent;
import app.event.SdLogoChangeEvent;
import event.SortEventFactory;
import event.ThumbnailChangeEvent;

import com.lb.library.DensityUtil;

public class ListPage extends GroupListPage {

    private GroupAdapter adapter;

    private LinearLayoutManager layoutManager;

    public ListPage(BaseGalleryActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    protected boolean onItemClick(int position) {
        // Returns false for fixed positions and true for all others.
        return !adapter.isFixed(position);
    }

    @Override
    protected List getSelectedGroups() {
        return adapter.getItems();
    }

    @Override
    public void attach(ViewGroup rootView) {
        EventBus.getDefault().register(this);
        super.attach(rootView);
    }

    @Override
    protected int getTotalCount() {
        return adapter.getVisibleCount();
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
        super.detach();
    }

    @Override
    protected void setupAdapter() {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // Items are spaced 2 dp apart, converted to pixels for this device.
        galleryList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(activity, 2.0f)));
        galleryList.setLayoutManager(layoutManager);
        adapter = new GroupAdapter(activity, dragHelper, galleryList, selectionManager);
        // Set before setAdapter, because RecyclerView rejects a stable-id change once the adapter
        // has observers.
        adapter.setHasStableIds(false);
        galleryList.setAdapter(adapter);
    }

    @Override
    protected void refreshUi() {
        adapter.updateCheckState();
    }

    @Override
    protected void applyLoadResult(LoadResult result) {
        adapter.setData(result.groups, result.mode);
    }

    @Override
    protected void scrollToPosition(int position, int offset) {
        if (layoutManager != null) {
            // Only a third of the requested offset is used: an offset of 300 px places the item
            // 100 px from the top.
            layoutManager.scrollToPositionWithOffset(position, offset / 3);
        }
    }

    @Subscribe
    public void onDataChange(ImageListChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onHideLocation(LocationHideEvent event) {
        loadData();
    }

    @Subscribe
    public void onPermissionAccess(PermissionAccessEvent event) {
        // A permission access event only hides the empty view and does not reload.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onSDLogoChange(SdLogoChangeEvent event) {
        // The null check covers events that arrive before setupAdapter has run.
        if (adapter != null) {
            adapter.updateCheckState();
        }
    }

    @Subscribe
    public void onSortTypeChange(DisplayEventFactory event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onAlbumChange(AlbumChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(ThumbnailChangeEvent event) {
        loadData();
    }
}
