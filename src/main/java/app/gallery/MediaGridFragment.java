/*
 * Grid form of GroupListPage: setupAdapter builds a GridLayoutManager and an AlbumGroupAdapter2
 * that shares the inherited selectionManager, dragHelper and galleryList. The overridden hooks
 * each hand off to the adapter or the layout manager: selection redraws, applying LoadResult
 * groups and mode, counting groups and scrolling. While attached it listens for column, data,
 * album, group, sort, display, location-hide, permission and SD-logo events. Most of these reload
 * data, and the rest only redraw or hide the empty view.
 */
package app.gallery;

import org.greenrobot.eventbus.Subscribe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.gallery.adapter.AlbumGroupAdapter2;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import events.ColumnsChangeEvent;
import app.event.DataChangeEvent;
import app.event.DisplayEventFactory;
import event.AlbumChangeEvent;
import event.EventBus;
import events.GroupChangeEvent;
import events.GroupListChangeEvent;
import event.LocationHideEvent;
import events.PermissionAccessEvent;
import app.event.SdLogoChangeEvent;
import event.SortEventFactory;

import gallery.album.ThreadConfig;

import java.util.List;

import com.lb.library.DensityUtil;

public class MediaGridFragment extends GroupListPage {
    private GridLayoutManager layoutManager;
    private AlbumGroupAdapter2 gridAdapter;




    public MediaGridFragment(BaseGalleryActivity activity) {
        super(activity );
    }

    @Override
    protected boolean onItemClick(int position) {
        // False for positions the adapter reports as fixed, true for every other position.
        return gridAdapter.isFixedPosition(position) ? false : true;
    }

    @Override
    protected List getSelectedGroups() {
        return gridAdapter.getGroups();
    }



    @Override
    public void attach(ViewGroup viewGroup) {
        // Subscriptions live only between attach and detach.
        EventBus.getInstance().register(this);
        super.attach(viewGroup);
    }

    @Override
    protected int getTotalCount() {
        return gridAdapter.countNormalGroups();
    }

    @Override
    public void detach() {
        EventBus.getInstance().unregister(this);
        super.detach();
    }



    @Override
    protected void setupAdapter() {
        // The span count comes from ThreadConfig.getSampleMode(), and onColumnsChange reapplies it
        // on change.
        layoutManager = new GridLayoutManager(activity, ThreadConfig.getInstance().getSampleMode());
        galleryList.setLayoutManager(layoutManager);
        gridAdapter = new AlbumGroupAdapter2(activity, selectionManager,dragHelper, galleryList );
                galleryList.setAdapter(gridAdapter);
        galleryList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(activity, 8.0f), DensityUtil.dp2px(activity, 3.0f)));
    }

    @Override
    protected void refreshUi() {
        gridAdapter.refreshSelection();
    }

    @Override
    protected void applyLoadResult(LoadResult result) {
        gridAdapter.setGroups(result.groups, result.mode);
    }

    @Override
    protected void scrollToPosition(int position, int offset) {
        if (layoutManager != null) {
            // The offset is divided by three with integer division: an offset of 301 places the
            // item 100 px from the list's start edge. The call is ignored before setupAdapter has
            // created the layout manager.
            layoutManager.scrollToPositionWithOffset(position, offset / 3);
        }
    }



    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        // Skipped before setupAdapter runs; otherwise it applies the new span count and redraws
        // the selection.
        if (layoutManager != null) {
            layoutManager.setSpanCount(ThreadConfig.getInstance().getSampleMode());
            gridAdapter.refreshSelection();
        }
    }

    @Subscribe
    public void onDataChange(GroupChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onHideLocation(LocationHideEvent event) {
        loadData();
    }

    @Subscribe
    public void onPermissionAccess(PermissionAccessEvent event) {
        // Only hides the empty view; no reload happens.
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onSDLogoChange(SdLogoChangeEvent event) {
        // Redraw only, with no reload; skipped before the adapter exists.
        if (gridAdapter != null) {
            gridAdapter.refreshSelection();
        }
    }

    @Subscribe
    public void onSortTypeChange(DisplayEventFactory event) {
        // This and the remaining handlers reload data; each event class needs its own method
        // because subscribers are matched by parameter type.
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
    public void onDataChange(GroupListChangeEvent event) {
        loadData();
    }




}
