/*
 * Shows the default media albums in a grid inside a pull-to-refresh layout. The views are built in
 * the constructor, and loading goes through the AsyncPage pair: prepareData fetches the albums and
 * onDataLoaded hands them to a PickGroupAdapter. While attached the page reloads on data and sort
 * events.
 */
package app.gallery;

import org.greenrobot.eventbus.Subscribe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.refresh.AutoRefreshLayout;

import app.gallery.adapter.PickGroupAdapter;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import gallery.album.AlbumListHelper;
import gallery.album.ThreadConfig;

import java.util.List;

import app.event.DataChangeEvent;
import event.EventBus;
import event.SortEventFactory;

import com.lb.library.DensityUtil;

public class RefreshableGalleryView extends AsyncPage {
    private GalleryRecyclerView recyclerView;
    private PickGroupAdapter adapter;
    private AutoRefreshLayout refreshLayout;

    public RefreshableGalleryView(BaseActivity baseActivity) {
        super(baseActivity);
        // initViews must run first, because initRecycler uses the recyclerView that initViews
        // looks up.
        initViews();
        initRecycler();
    }

    private void initRecycler() {
        recyclerView.setHasFixedSize(false);
        // The padding is 2 dp converted to pixels for this screen. The decoration below gets a
        // fixed 4 instead.
        int padding = DensityUtil.dp2px(activity, 2.0F);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.addItemDecoration(new SpaceItemDecoration(4));
        // The column count comes from the sample mode and is not updated later, because this page
        // has no column-event handler.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, ThreadConfig.getInstance().getSampleMode()));
        adapter = new PickGroupAdapter(activity);
        adapter.setHasStableIds(false);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        // The layout is inflated with no parent, and the page keeps the result as its root view.
        rootView = activity.getLayoutInflater().inflate(LayoutIds.refreshGridPage, null);
        refreshLayout = rootView.findViewById(ResourceIds2.refreshLayout);
        recyclerView = rootView.findViewById(ResourceIds2.recyclerView);
        // Links the refresh layout to the recycler view it wraps.
        refreshLayout.setRecyclerView(recyclerView);
        View emptyView = rootView.findViewById(ResourceIds2.emptyView);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void attach(ViewGroup container) {
        // The page listens only while attached, from before the superclass attach until before the
        // superclass detach.
        EventBus.getInstance().register(this);
        super.attach(container);
    }

    @Override
    public void detach() {
        EventBus.getInstance().unregister(this);
        super.detach();
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        loadData();
    }

    @Override
    public boolean onBackPressed() {
        // Back is never consumed here.
        return false;
    }

    @Override
    protected void onDataLoaded(Object result) {
        // The result is the list returned by prepareData.
        adapter.setItems((List) result);
        if (refreshLayout != null) {
            // Stops the refresh indicator after every load, whatever started it.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected Object prepareData() {
        return AlbumListHelper.getDefaultMediaAlbums(activity);
    }
}
