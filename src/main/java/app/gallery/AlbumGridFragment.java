/*
 * Page that shows album groups in a grid and lets the user select albums to trash, delete, rename
 * or inspect. The constructor inflates the selection header and the page first, then builds the
 * grid, because initRecycler needs the recycler view that initViews finds. One SelectionManager is
 * shared with the adapter and reports back through onSelectingChanged and onCountChanged, which
 * update the header and toolbar. Albums come from prepareData and arrive in onDataLoaded, and
 * event-bus events re-run loadData only between attach and detach. In this class, select mode is
 * turned off only by release, which back press and finished actions call.
 */
package app.gallery;

import org.greenrobot.eventbus.Subscribe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.database.MediaDbManager;

import app.gallery.adapter.AlbumListAdapter;

import app.gallery.ops.AppState;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import com.prisario.gallery.activity.DetailAlbumActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.refresh.AutoRefreshLayout;

import events.ColumnsChangeEvent;
import app.event.DataChangeEvent;
import app.event.DisplayEventFactory;
import event.EventBus;
import app.event.SdLogoChangeEvent;
import event.SortEventFactory;
import events.VideoDataChangeEvent;

import executor.BackgroundExecutor;

import gallery.album.AlbumListHelper;
import gallery.album.SelectionManager;
import gallery.album.SubscriptionState;
import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

import com.lb.library.DensityUtil;
import util.ToastUtil;

import menu.MoreMenu;
import menu.ActionItem;

public class AlbumGridFragment extends ViewPage implements SelectionManager.SelectionListener {
    private AlbumListAdapter adapter;
    private AutoRefreshLayout refreshLayout;
    private GalleryRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    /**
     * Shared with the adapter; it holds select mode and the chosen GroupEntity items, and calls
     * this page back as its listener.
     */
    private SelectionManager selection;
    private TextView countText;
    /**
     * Select-all button; onCountChanged keeps it checked exactly when every selectable album is
     * chosen.
     */
    private ColorImageView selectToggle;
    private View emptyView;
    /**
     * More-actions button; onCountChanged makes it unclickable at 0.3 alpha while more than one
     * album is selected.
     */
    private ImageView toolbarImage;

    public AlbumGridFragment(BaseGalleryActivity activity) {
        super(activity);
        // Order matters: initRecycler dereferences the recyclerView that initViews assigns.
        initViews();
        initRecycler();
    }

    private void initRecycler() {
        selection = new SelectionManager();
        recyclerView.setHasFixedSize(false);
        // The span count comes from ThreadConfig.getThreadCount(), and onColumnsChange reapplies
        // it later.
        layoutManager = new GridLayoutManager(activity, ThreadConfig.getInstance().getThreadCount());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AlbumListAdapter(activity, recyclerView, selection);
        adapter.setHasStableIds(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(activity, 8.0f), DensityUtil.dp2px(activity, 3.0f)));
        // The listener is set last because its callbacks call into the adapter, which now exists.
        selection.setListener(this);
    }

    private void initViews() {
        // Selection header inflated without a parent; its select-all, delete, trash and more
        // buttons all route to onClick.
        contentView = activity.getLayoutInflater().inflate(LayoutIds.selectionHeader, null);
        selectToggle = contentView.findViewById(ResourceIds2.selectAllButton);
        selectToggle.setLinkedView(contentView.findViewById(ResourceIds2.selectAllLabel));
        selectToggle.setOnClickListener(this);
        countText = (TextView) contentView.findViewById(ResourceIds2.selectCountText);
        contentView.findViewById(ResourceIds2.deleteButton).setOnClickListener(this);
        contentView.findViewById(ResourceIds2.trashButton).setOnClickListener(this);
        toolbarImage = contentView.findViewById(ResourceIds2.moreButton);
        toolbarImage.setOnClickListener(this);

        // Main page view holding the pull-to-refresh layout, the grid and its empty view.
        rootView = activity.getLayoutInflater().inflate(LayoutIds.albumPage, null);
        refreshLayout = rootView.findViewById(ResourceIds2.refreshLayout);
        recyclerView = (GalleryRecyclerView) rootView.findViewById(ResourceIds2.recyclerView);
        refreshLayout.setRecyclerView(recyclerView);
        emptyView = rootView.findViewById(ResourceIds2.emptyView);
    }

    /**
     * Restores the header to zero selected, an unchecked select-all and an active more button; it
     * runs on every select-mode toggle.
     */
    private void resetHeader() {
        countText.setText(activity.getString(ResourceIds3.selectedCount, 0));
        selectToggle.setSelected(false);
        toolbarImage.setClickable(true);
        toolbarImage.setAlpha(1.0f);
    }

    /**
     * Used by the select menu item, which only gets here when the adapter holds at least one
     * group.
     */
    private void enterSelectMode() {
        selection.setSelecting(true);
        adapter.refreshCheckState();
    }

    /**
     * Turns select mode on if needed, then either selects every group the adapter holds or clears
     * the selection, and redraws the check marks. The select-all button passes !v.isSelected(), so
     * a checked button clears and an unchecked one selects all.
     */
    public void selectAll(boolean selectAll) {
        if (!selection.isSelecting()) {
            selection.setSelecting(true);
        }

        if (!selectAll) {
            selection.clearSelection();
        } else {
            selection.setSelected(adapter.getGroups());
        }
        adapter.refreshCheckState();
    }

    @Override
    public void onMenuItemClick(ActionItem menuItem, View anchor) {
        // Dispatches on the item's title id; rename and details read the first selected album, so
        // they need a non-empty selection.
        if (menuItem.getTitleId() == ResourceIds3.camera) {
            activity.requestCameraPermission();
        } else if (menuItem.getTitleId() == ResourceIds3.select) {
            if (adapter.getGroups().isEmpty()) {
                ToastUtil.show(activity, ResourceIds3.noMediaTip);
            } else {
                enterSelectMode();
            }

        } else if (menuItem.getTitleId() == ResourceIds3.browseVideos) {
            // The video list is read on the calling thread; an empty list shows a tip instead of
            // opening the preview, and the activity must be a BasePreviewActivity.
            List videos = MediaDbManager.getInstance().getVideos();
            if (videos.size() == 0) {
                ToastUtil.show(activity, ResourceIds3.noMediaTip);
                return;
            }
            ((BasePreviewActivity) activity).showPreview(videos, null);

        } else if (menuItem.getTitleId() == ResourceIds3.rename) {
            // Once the rename completes, release leaves select mode.
            activity.showRenameGroupDialog((GroupEntity) selection.getSelected().get(0), newName -> release());
        } else if (menuItem.getTitleId() == ResourceIds3.details) {
            DetailAlbumActivity.start(activity, (GroupEntity) selection.getSelected().get(0), true);
        }

    }

    /**
     * Worked example with 5 selectable albums: 5 selected checks select-all; 2 selected disables
     * the more button at 0.3 alpha; 0 or 1 keeps it active at full alpha.
     */
    @Override
    public void onCountChanged(int selectedCount) {
        countText.setText(activity.getString(ResourceIds3.selectedCount, selectedCount));
        selectToggle.setSelected(selectedCount == adapter.getSelectableCount());
        if (selectedCount > 1) {
            toolbarImage.setClickable(false);
            toolbarImage.setAlpha(0.3f);
        } else {
            toolbarImage.setClickable(true);
            toolbarImage.setAlpha(1.0f);
        }

    }

    @Override
    public void attach(ViewGroup viewGroup) {
        // Subscriptions live only while attached; detach undoes this before calling super.
        EventBus.getInstance().register(this);
        super.attach(viewGroup);
    }

    @Override
    public void detach() {
        EventBus.getInstance().unregister(this);
        super.detach();
    }

    /**
     * The flag is the new select mode. It switches the refresh layout, tells the host activity
     * (which must be a VideoAlbumActivity) whether to show the album view, and resets the header
     * to zero selected.
     */
    @Override
    public void onSelectingChanged(boolean refresh) {
        refreshLayout.setSelectMode(refresh);
        ((VideoAlbumActivity) activity).showAlbumView(refresh);
        resetHeader();
        adapter.refreshCheckState();
    }

    /**
     * Page menu; the subscribe entry appears only while SubscriptionState.subscribed is true.
     */
    @Override
    public List getMenuItems() {
        List<ActionItem> items = new ArrayList<>();
        items.add(ActionItem.create(ResourceIds3.select));
        items.add(ActionItem.createExpandable(ResourceIds3.sortBy));
        items.add(ActionItem.createExpandable(ResourceIds3.viewMode));
        items.add(ActionItem.createExpandable(ResourceIds3.filter));

        if (SubscriptionState.subscribed) {
            items.add(ActionItem.create(ResourceIds3.subscribe));
        }

        items.add(ActionItem.create(ResourceIds3.browseVideos));
        items.add(ActionItem.create(ResourceIds3.settings));
        return items;
    }

    @Override
    public List getTabItems() {
        // Requires a non-empty selection; rename is disabled when AlbumListHelper.isFixedBucket
        // reports the first selected album as fixed, and details stays enabled.
        GroupEntity entity = (GroupEntity) selection.getSelected().get(0);
        List<ActionItem> list = new ArrayList<>();
        ActionItem item = ActionItem.create(ResourceIds3.rename);
        if (AlbumListHelper.isFixedBucket(entity)) {
            item.setEnabled(false);
        }
        list.add(item);

        list.add(ActionItem.create(ResourceIds3.details));
        return list;
    }

    /**
     * Supplies the sorted album groups that onDataLoaded later casts to List<GroupEntity>.
     */
    @Override
    protected Object prepareData() {
        return AlbumListHelper.getSortedAlbumGroups();
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks that PrivacyHelper.isFastClick flags are dropped before any action.
        if (PrivacyHelper.isFastClick()) return;
        int id = v.getId();
        if (id == ResourceIds2.selectAllButton) {
            selectAll(!v.isSelected());

        } else if (id == ResourceIds2.trashButton) {
            // The selection is read on the UI thread. Images from those albums that match
            // AppState.currentFilter are queried on the background executor, trashing runs back on
            // the UI thread, and release leaves select mode only when trashing reports success.
            final List<GroupEntity> choseEntities = selection.getSelected();
            if (choseEntities.isEmpty()) {
                ToastUtil.show(activity, ResourceIds3.noSelectionTip);
                return;
            }
            BackgroundExecutor.getExecutor().execute(() -> {
                List allImages = MediaDbManager.getInstance().queryImagesByAlbums(choseEntities, AppState.currentFilter);
                activity.runOnUiThread(() -> ImageOperations.trashImages(activity, allImages, success -> {
                    if (success) {
                        release();
                    }
                }));
            });
        } else if (id == ResourceIds2.deleteButton) {
            // Same path as trash, but the albums and their images both go to
            // deleteImagesAndUpdate, and release runs from its completion callback.
            final List<GroupEntity> choseEntities = selection.getSelected();
            if (choseEntities.isEmpty()) {
                ToastUtil.show(activity, ResourceIds3.noSelectionTip);
                return;
            }
            BackgroundExecutor.getExecutor().execute(() -> {
                List allImages = MediaDbManager.getInstance().queryImagesByAlbums(choseEntities, AppState.currentFilter);
                activity.runOnUiThread(() -> activity.deleteImagesAndUpdate(choseEntities, allImages, () -> release()));
            });

        } else if (id == ResourceIds2.moreButton) {
            // The more menu opens only with at least one album selected.
            if (selection.getSelected().isEmpty()) {
                ToastUtil.show(activity, ResourceIds3.noSelectionTip);
                return;
            }
            new MoreMenu(activity, this).show(v);
        }
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        // The layout manager is null until initRecycler runs; after that, the new column count is
        // applied and the check marks are redrawn.
        if (layoutManager != null) {
            layoutManager.setSpanCount(ThreadConfig.getInstance().getThreadCount());
            adapter.refreshCheckState();
        }
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        // Data, display, sort and video change events all reload the whole album list.
        loadData();
    }

    @Subscribe
    public void onSDLogoChange(SdLogoChangeEvent event) {
        if (adapter != null) {
            adapter.refreshCheckState();
        }
    }

    @Subscribe
    public void onSortTypeChange(DisplayEventFactory event) {
        loadData();
    }

    @Override
    public boolean onBackPressed() {
        // While selecting, back leaves select mode and consumes the press; otherwise false lets
        // the caller handle it.
        if (selection.isSelecting()) {
            release();
            return true;
        }
        return false;
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The unchecked cast relies on prepareData returning a List of GroupEntity; the empty view
        // is attached once data is in, and the refresh spinner stops.
        adapter.setGroups((List<GroupEntity>) data);
        recyclerView.setEmptyView(emptyView);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Leaves select mode and redraws the check marks; back press, rename, trash and delete
     * completion all end here.
     */
    @Override
    public void release() {
        selection.setSelecting(false);
        adapter.refreshCheckState();
    }

    /**
     * The onDataChange overloads are told apart by their event parameter type, so each event class
     * reaches its own method.
     */
    @Subscribe
    public void onDataChange(SortEventFactory event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(VideoDataChangeEvent event) {
        loadData();
    }


}
