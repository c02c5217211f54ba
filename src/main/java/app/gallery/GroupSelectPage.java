/*
 * Runs two modes on a single RecyclerView. In list mode, GroupAdapter5 shows the other albums in a
 * linear or grid layout; in select mode, ImageSelectAdapter shows one album's images with drag
 * selection. prepareData collects the filtered albums without album ids 3 and 2 and without the
 * current group, plus their images, and returns both in a LoadResult; onDataLoaded fills the list
 * adapter with it. loadGroup stores the chosen group and queries its images on BackgroundExecutor,
 * and showSelectMode then switches modes on the UI thread. onBackPressed undoes that switch, and
 * the selecting flag records which mode is active.
 */
package app.gallery;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.activity.AddSelectPrivacyActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.recyclerview.DragSelectDecoration;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import app.database.MediaDbManager;
import executor.BackgroundExecutor;
import app.gallery.adapter.GroupAdapter5;
import app.gallery.adapter.ImageSelectAdapter;
import app.gallery.ops.AppState;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import java.util.List;

import app.util.CollectionUtils;
import com.lb.library.DensityUtil;

public class GroupSelectPage extends AsyncPage {

    private final int sourceType;
    private final ImageSelection callback;
    private final boolean useLinearLayout;
    private SlidingSelectLayout slidingLayout;
    private GalleryRecyclerView recyclerView;
    private LottieAnimationView loadingView;
    private View emptyView;

    private GroupAdapter5 listAdapter;
    private ImageSelectAdapter selectAdapter;

    private GridLayoutManager spanGridLayout;
    private GridLayoutManager gridLayout;
    private LinearLayoutManager linearLayout;

    private SpaceItemDecoration itemSpacing;
    private SpaceItemDecoration groupSpacing;
    private DragSelectDecoration headerDecoration;
    private GroupEntity currentGroup;
    private boolean selecting;
    private GroupEntity group;

    /**
     * run reads the group field when it executes, not when it is queued, so a second loadGroup
     * call before it runs makes it load the newer group.
     */
    private class Loader implements Runnable {
        @Override
        public void run() {
            List items = MediaDbManager.getInstance().queryAlbumImagesTyped(group, sourceType);
            // The query runs on the executor thread, but the views may only be changed on the UI
            // thread, so the mode switch is posted there.
            activity.runOnUiThread(() -> showSelectMode(items));
        }
    }

    public void refreshAdapter() {
        selectAdapter.refreshItems();
    }

    private void showSelectMode(List items) {
        // onBackPressed checks selecting to decide whether to restore list mode or leave the back
        // key to the host.
        selecting = true;
        recyclerView.setSelectEnabled(true);
        // The list is hidden while the adapter, decorations and layout manager are swapped, and
        // shown again in the posted block after scrolling.
        recyclerView.setVisibility(View.GONE);
        selectAdapter.setItems(items);
        // The decorations are swapped: itemSpacing goes, and groupSpacing plus headerDecoration
        // come in. onBackPressed makes the exact reverse swap, so each entry into select mode is
        // balanced by one exit.
        recyclerView.removeItemDecoration(itemSpacing);
        recyclerView.addItemDecoration(groupSpacing);
        recyclerView.addItemDecoration(headerDecoration);
        // spanGridLayout lets some rows span the full width, using the lookup set up in
        // initAdapters.
        recyclerView.setLayoutManager(spanGridLayout);
        recyclerView.setAdapter(selectAdapter);
        recyclerView.post(() -> {
            recyclerView.scrollToPosition(AppState.reverseOrder ? selectAdapter.getItemCount() - 1 : 0);
            recyclerView.setVisibility(View.VISIBLE);
        });
        // The callback is told to refresh its selection count, because the visible adapter has
        // just changed.
        callback.notifySelectionCount();
    }

    public void loadGroup(GroupEntity group) {
        this.group = group;
        // The same loadRunnable instance is queued every time; the group field set just above
        // tells it what to load.
        BackgroundExecutor.getExecutor().execute(loadRunnable);
    }

    /**
     * Field initializers run before the constructor body, so loadRunnable already exists by the
     * time any public method can call loadGroup.
     */
    private final Runnable loadRunnable = new Loader();

    /**
     * prepareData returns a single Object, so the group list and the image list travel together in
     * this holder to onDataLoaded.
     */
    private static class LoadResult {
        List groups;
        List items;
    }

    public GroupSelectPage(BaseActivity activity, ImageSelection callback,
                           GroupEntity currentGroup, int sourceType, boolean useLinearLayout) {
        super(activity);
        this.callback = callback;
        this.currentGroup = currentGroup;
        this.sourceType = sourceType;
        this.useLinearLayout = useLinearLayout;
        findViews();
        initAdapters();
    }

    private void initAdapters() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();

        listAdapter = new GroupAdapter5(activity, sourceType);
        // List mode in grid form takes its column count from ThreadConfig.getSampleMode, while
        // select mode uses getThreadCount.
        gridLayout = new GridLayoutManager(activity, ThreadConfig.getInstance().getSampleMode());
        linearLayout = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        // The 4dp list-mode spacing is converted to pixels once and reused on each return from
        // select mode.
        itemSpacing = new SpaceItemDecoration(DensityUtil.dp2px(activity, 4.0f));
        groupSpacing = new SpaceItemDecoration(2);

        recyclerView.setLayoutManager(useLinearLayout ? linearLayout : gridLayout);
        // Drag selection stays off in list mode; showSelectMode turns it on and onBackPressed
        // turns it off again.
        recyclerView.setSelectEnabled(false);
        recyclerView.setAdapter(listAdapter);
        recyclerView.addItemDecoration(itemSpacing);

        // The select adapter and its decoration are built here but not attached until
        // showSelectMode, so switching modes does not recreate them.
        selectAdapter = new ImageSelectAdapter(activity, recyclerView, callback);
        selectAdapter.setLayout(slidingLayout, recyclerView);
        slidingLayout.setSelectEnabled(true);
        headerDecoration = new DragSelectDecoration(activity, selectAdapter, selectAdapter);

        spanGridLayout = new GridLayoutManager(activity, ThreadConfig.getInstance().getThreadCount());
        spanGridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position for which isImageType returns true fills the whole row; every other
                // position takes one column. For example, with a span count of 4, such a position
                // uses all 4 columns and the others sit four to a row.
                return selectAdapter.isImageType(position) ? spanGridLayout.getSpanCount() : 1;
            }
        });
    }

    private void findViews() {
        rootView = activity.getLayoutInflater().inflate(LayoutIds.groupSelect, null);
        slidingLayout = rootView.findViewById(ResourceIds2.slidingLayout);
        loadingView = rootView.findViewById(ResourceIds2.loadingView);
        recyclerView = rootView.findViewById(ResourceIds2.recyclerView);
        // This 2px spacing is added once and neither mode switch removes it, so it stays in both
        // modes on top of the mode-specific spacing.
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.setVisibility(View.GONE);
        emptyView = rootView.findViewById(ResourceIds2.emptyView);
    }

    @Override
    protected Object prepareData() {
        LoadResult result = new LoadResult();

        // Get all groups
        List groups = AlbumListHelper.getFilteredAlbums(activity, sourceType);

        // Remove albums with id 3 or 2
        CollectionUtils.removeIf(groups, item -> ((GroupEntity) item).getAlbumId() == 3 || ((GroupEntity) item).getAlbumId() == 2);

        // Remove current group
        int indexToRemove = -1;
        // The current group is matched by album path, and the loop stops at the first match, so at
        // most one entry is removed.
        for (int i = 0; i < groups.size(); i++) {
            if (((GroupEntity) groups.get(i)).getAlbumPath().equals(currentGroup.getAlbumPath())) {
                indexToRemove = i;
                break;
            }
        }

        if (indexToRemove != -1) {
            groups.remove(indexToRemove);
        }
        result.groups = groups;

        // Get items for all remaining groups
        List items = MediaDbManager.getInstance().queryImagesByAlbums(groups, sourceType);
        // The images are queried after the filtering, so albums that were removed contribute no
        // items.
        result.items = items;

        return result;
    }

    @Override
    protected void onDataLoaded(Object data) {
        LoadResult result = (LoadResult) data;

        // The list adapter receives both the groups and their images in one call.
        listAdapter.setGroups(result.groups, result.items);

        loadingView.cancelAnimation();
        loadingView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setEmptyView(emptyView);
        // The callback re-reads the count after the list mode is populated.
        callback.notifySelectionCount();
    }

    public int getSelectedCount() {
        // The selected count and selected items come from the select adapter's image list, even
        // while list mode is showing.
        return selectAdapter.getImageList().size();
    }

    public List getSelectedItems() {
        return selectAdapter.getImageList();
    }

    public List getItems() {
        // getItems returns the list adapter's source groups, not the images shown in select mode.
        return listAdapter.getSourceGroups();
    }

    @Override
    public boolean onBackPressed() {
        // In select mode, the back key restores list mode and is consumed (true); in list mode it
        // returns false and is left to the host.
        if (selecting) {
            BaseActivity activity = this.activity;
            // When the host is AddSelectPrivacyActivity, its private fragment is released before
            // the list is restored.
            if (activity instanceof AddSelectPrivacyActivity) {
                ((AddSelectPrivacyActivity) activity).releasePrivateFragment();
            }
            selecting = false;
            recyclerView.setSelectEnabled(false);
            recyclerView.removeItemDecoration(headerDecoration);
            recyclerView.removeItemDecoration(groupSpacing);
            recyclerView.addItemDecoration(itemSpacing);
            // The layout manager chosen at construction by useLinearLayout is restored, so list
            // mode looks the same as before the switch.
            recyclerView.setLayoutManager(useLinearLayout ? linearLayout : gridLayout);
            recyclerView.setAdapter(listAdapter);
            callback.notifySelectionCount();
            return true;
        }
        return false;
    }

    public boolean isSelecting() {
        return selecting;
    }
}
