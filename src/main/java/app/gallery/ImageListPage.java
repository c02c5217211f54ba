/*
 * Shows a grid of photos from MediaDbManager.getPhotosOnly inside an AutoRefreshLayout. The page
 * listens on the EventBus only between attach and detach. Column-count events change the grid
 * span, and sort, album, data and slide-mode events call loadData. onDataLoaded replaces the
 * adapter items, scrolls to one end only when needsScroll is set, attaches the empty view and
 * stops the refresh indicator.
 */
package app.gallery;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.recyclerview.DragSelectDecoration;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.refresh.AutoRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import event.AlbumChangeEvent;
import events.ColumnsChangeEvent;
import app.event.DataChangeEvent;
import event.EventBus;
import app.event.SlideModeChangeEvent;
import event.SortEventFactory;
import app.database.MediaDbManager;
import app.gallery.adapter.CoverSelectAdapter;
import app.gallery.ops.AppState;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import gallery.album.ThreadConfig;

import java.util.List;

public class ImageListPage extends AsyncPage {

    private AutoRefreshLayout refreshLayout;
    private GalleryRecyclerView recyclerView;
    private CoverSelectAdapter adapter;
    private GridLayoutManager gridLayout;
    private View emptyView;
    /**
     * needsScroll starts true, so the first load positions the list. The album, data and
     * slide-mode events set it again, the sort event does not, and it is cleared only after the
     * posted scroll runs.
     */
    private boolean needsScroll = true;

    public ImageListPage(BaseActivity activity) {
        super(activity);
        findViews();
        setupList();
    }

    private void setupList() {
        // The grid starts with ThreadConfig.getThreadCount columns; onColumnsChange updates the
        // same manager later.
        gridLayout = new GridLayoutManager(activity, ThreadConfig.getInstance().getThreadCount());
        recyclerView.setLayoutManager(gridLayout);
        if (adapter == null) {
            adapter = new CoverSelectAdapter(activity);
            recyclerView.setAdapter(adapter);
        }
        // The adapter fills both adapter arguments of the drag-select decoration.
        recyclerView.addItemDecoration(new DragSelectDecoration(activity, adapter, adapter));
    }

    private void findViews() {
        rootView = activity.getLayoutInflater().inflate(LayoutIds.imageList, null);
        refreshLayout = rootView.findViewById(ResourceIds2.refreshLayout);
        recyclerView = rootView.findViewById(ResourceIds2.recyclerView);
        // The refresh layout is given the RecyclerView that it works with.
        refreshLayout.setRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.setVisibility(View.GONE);
        emptyView = rootView.findViewById(ResourceIds2.emptyView);
    }

    @Override
    public void attach(ViewGroup container) {
        super.attach(container);
        // Registering after attach and unregistering before detach limits the event handlers, and
        // the reloads they trigger, to while the page is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
        super.detach();
    }

    @Override
    protected Object prepareData() {
        return MediaDbManager.getInstance().getPhotosOnly();
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        // gridLayout is set in the constructor, so this check only guards an event that arrives
        // before construction finishes.
        if (gridLayout != null) {
            gridLayout.setSpanCount(ThreadConfig.getInstance().getThreadCount());
        }
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        // A sort change reloads without setting needsScroll, so the list keeps its position unless
        // a scroll is already pending.
        loadData();
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        needsScroll = true;
        loadData();
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        needsScroll = true;
        loadData();
    }

    @Subscribe
    public void onSlideModeChange(SlideModeChangeEvent event) {
        needsScroll = true;
        loadData();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The adapter contents are replaced in full with the new list.
        adapter.replaceItems((List) data);
        if (needsScroll) {
            // Posting waits for the new items to be laid out. needsScroll is cleared inside the
            // post, so a second load that finishes before the post runs still scrolls.
            recyclerView.post(() -> {
                recyclerView.scrollToPosition(AppState.reverseOrder ? adapter.getItemCount() - 1 : 0);
                needsScroll = false;
                recyclerView.setEmptyView(emptyView);
            });
        } else {
            // Without a scroll, the empty view is attached at once rather than after a post.
            recyclerView.setEmptyView(emptyView);
        }
        // Each load turns off the refresh indicator, whether it came from a pull or from an event.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
