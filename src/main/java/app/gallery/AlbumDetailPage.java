/*
 * Builds an image-selection grid for the given group: the constructor inflates the layout, sets up
 * a grid layout manager and an ImageSelectAdapter wired to the sliding-select layout, and starts a
 * loading animation. prepareData asks MediaDbManager for images using the group's bucket id and
 * the source type. onDataLoaded takes that List, gives it to the adapter, scrolls to one end, and
 * then swaps the loading animation for the list. The callback passed in goes to the adapter, so
 * selections reach the host through it.
 */
package app.gallery;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.recyclerview.DragSelectDecoration;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import app.database.MediaDbManager;
import app.gallery.adapter.ImageSelectAdapter;
import app.gallery.ops.AppState;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import java.util.List;

public class AlbumDetailPage extends AsyncPage {

    private final GroupEntity group;
    private final int sourceType;
    private final ImageSelection callback;
    private SlidingSelectLayout slidingLayout;
    private GalleryRecyclerView recyclerView;
    private ImageSelectAdapter adapter;
    private LottieAnimationView loadingView;
    private View emptyView;
    private GridLayoutManager gridLayout;

    public AlbumDetailPage(BaseActivity activity, ImageSelection callback, GroupEntity group, int sourceType) {
        super(activity);
        this.callback = callback;
        this.group = group;
        this.sourceType = sourceType;
        // findViews must run first, because setupGrid uses loadingView, recyclerView and
        // slidingLayout, which are still null until the layout is inflated and searched.
        findViews();
        setupGrid();
    }

    private void setupGrid() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
        // The column count comes from the shared ThreadConfig.getThreadCount setting, read once
        // here; this page does not change it afterwards.
        gridLayout = new GridLayoutManager(activity, ThreadConfig.getInstance().getThreadCount());
        recyclerView.setLayoutManager(gridLayout);
        // Only the constructor calls setupGrid, so adapter is always null here and the adapter is
        // created and attached exactly once.
        if (adapter == null) {
            adapter = new ImageSelectAdapter(activity, recyclerView, callback);
            adapter.setLayout(slidingLayout, recyclerView);
            slidingLayout.setSelectEnabled(true);
            recyclerView.setAdapter(adapter);
        }
        // The adapter fills both adapter arguments of the drag-select decoration. It is added
        // after the 2px spacing decoration from findViews.
        recyclerView.addItemDecoration(new DragSelectDecoration(activity, adapter, adapter));
    }

    private void findViews() {
        rootView = activity.getLayoutInflater().inflate(LayoutIds.groupSelect, null);
        slidingLayout = rootView.findViewById(ResourceIds2.slidingLayout);
        loadingView = rootView.findViewById(ResourceIds2.loadingView);
        recyclerView = rootView.findViewById(ResourceIds2.recyclerView);
        // The list stays GONE while the loading animation plays; onDataLoaded shows it only after
        // the data is in the adapter.
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.setVisibility(View.GONE);
        emptyView = rootView.findViewById(ResourceIds2.emptyView);
    }

    public void refreshAdapter() {
        adapter.refreshItems();
    }

    @Override
    protected Object prepareData() {
        // The group's bucket id and the page's source type are the only query inputs.
        return MediaDbManager.getInstance().getImagesExcludingBucket(group.getBucketId(), sourceType);
    }

    @Override
    protected void onDataLoaded(Object data) {
        List items = (List) data;
        adapter.setItems(items);
        // Posting defers the scroll until the new items are laid out. When AppState.reverseOrder
        // is set, it jumps to the last item (for 20 items, position 19); otherwise it jumps to
        // position 0.
        recyclerView.post(() -> recyclerView.scrollToPosition(
                AppState.reverseOrder ? adapter.getItemCount() - 1 : 0));
        // This second post is queued after the scroll, so the list becomes visible only once it is
        // positioned, and the empty view is attached at the same moment.
        recyclerView.post(() -> {
            loadingView.cancelAnimation();
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setEmptyView(emptyView);
        });
    }

    /**
     * The count and the list come from the adapter's image list, not from the last loaded data.
     */
    public int getItemCount() {
        return adapter.getImageList().size();
    }

    public List getItems() {
        return adapter.getImageList();
    }

    /** The back key is left to the host screen. */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
