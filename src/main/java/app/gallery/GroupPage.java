/*
 * Shared base for a group's image grid. The constructor inflates the page layout, links the
 * refresh layout to the RecyclerView, sets up a GridLayoutManager whose column count comes from
 * ThreadConfig, and only then calls the subclass's initAdapter. Subclasses supply the adapter,
 * selection access and reload; selection callbacks from the adapter's ImageSelection arrive here
 * and are forwarded to the hosting activity, which must be an AlbumImageActivity. LoadResult
 * carries a background load's lists to the UI thread.
 */
package app.gallery;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.refresh.AutoRefreshLayout;

import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import app.gallery.ops.PrivacyHelper;

import java.util.List;

public abstract class GroupPage extends ViewPage implements ImageSelection.SelectionListener {

    protected GroupEntity group;
    protected int groupIndex;
    protected boolean selectMode;
    protected boolean scrollPending;
    protected View groupHeader;
    protected SlidingSelectLayout selectLayout;
    protected GalleryRecyclerView recyclerView;
    protected GridLayoutManager gridLayoutManager;
    protected AutoRefreshLayout refreshLayout;

    public GroupPage(BaseGalleryActivity activity, GroupEntity group, int groupIndex) {
        super(activity);
        this.group = group;
        this.groupIndex = groupIndex;
        // Views come first because initAdapter in subclasses uses recyclerView, selectLayout and
        // gridLayoutManager; both run inside this constructor, before any subclass constructor
        // body.
        initViews();
        initAdapter();
    }

    private void initViews() {
        // Inflated without a parent; AsyncPage.attach adds the root view to its container later.
        rootView = activity.getLayoutInflater().inflate(LayoutIds.groupPage, null);
        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        selectLayout = rootView.findViewById(ViewIds.selectLayout);
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        refreshLayout.setRecyclerView(recyclerView);
        gridLayoutManager = new GridLayoutManager(activity, ThreadConfig.getInstance().getThreadCount());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.setVisibility(View.GONE);
        groupHeader = rootView.findViewById(ViewIds.groupHeader);
        PrivacyHelper.setupHeader(groupHeader, group);
    }

    public abstract void selectAll(boolean selectAll);

    public abstract List getImages();

    public abstract ImageSelection getSelector();

    public abstract List getSelectedItems();

    protected abstract void initAdapter();

    protected abstract void reload();

    @Override
    public void onSelectionDone() {
        // Called when a selection finishes, so the subclass refreshes its items' state.
        reload();
    }

    @Override
    public void onCountChanged(int count) {
        ((AlbumImageActivity) activity).onCountChanged(count);
    }

    @Override
    public void onSelectingChanged(boolean selecting) {
        // Pull-to-refresh is turned off while selecting and back on when selection ends.
        refreshLayout.setRefreshEnabled(!selecting);
        ((AlbumImageActivity) activity).updateEmptyState(selecting);
    }

    @Override
    public void onClick(View v) {
    }

    public abstract void onPageHidden();

    public abstract void exitSelect();

    /**
     * ImagePage fills sortedItems and DatePage fills items; extras holds the album list that ends
     * up in AlbumListHelper.tempGroups.
     */
    static class LoadResult {
        List sortedItems;
        List extras;
        List items;
    }
}
