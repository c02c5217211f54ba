/*
 * Shows the images of one fixed group, named with the videos label, as a grid with pull-to-refresh
 * and a selection toolbar for select-all, trash, share and more. The constructor inflates the
 * toolbar and list views, then sets up the grid and the adapter, whose selection manager calls
 * back into this page on count and mode changes. Data comes from MediaDbManager for that group.
 * onDataLoaded copies it into items and hands it to the adapter. Menu and tab items are built here
 * and routed through onMenuItemClick and handleMenuAction. While the page is attached, data, sort
 * and refresh events from the bus reload the list.
 */
package app.gallery;

import org.greenrobot.eventbus.Subscribe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.database.MediaDbManager;
import app.gallery.adapter.GroupImageAdapter;
import app.gallery.ops.AppState;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.DragSelectDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.refresh.AutoRefreshLayout;

import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.SubscriptionState;
import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

import events.ColumnsChangeEvent;
import app.event.DataChangeEvent;
import event.EventBus;
import event.RefreshEvent;
import event.SortEventFactory;

import menu.ActionItem;
import menu.MoreMenu;

import util.ToastUtil;

public class ImageGridPage extends ViewPage implements ImageSelection.SelectionListener {

    /**
     * Reused across loads: each load clears it and refills it before passing it to the adapter.
     */
    private final List<ImageEntity> items = new ArrayList<>();
    private final GroupEntity groupEntity;
    /**
     * Set from the selection manager's areAllChecked on every count change. It picks the favorite
     * tab label and decides the value passed when favorites are toggled.
     */
    private boolean hasSelected;
    /**
     * Stays true until the first load has scrolled. After that, loads set the empty view at once.
     */
    private boolean firstLoad;
    private GroupImageAdapter adapter;
    private GridLayoutManager layoutManager;
    private GalleryRecyclerView recyclerView;
    private View headerView;
    private AutoRefreshLayout refreshLayout;
    private SlidingSelectLayout slidingLayout;
    private TextView countText;
    private ColorImageView selectAllView;

    public ImageGridPage(BaseGalleryActivity activity) {
        super(activity);
        // The group is built once here and is the only group this page ever loads.
        this.groupEntity = new GroupEntity(3, activity.getString(StringIds.resourceIdVideos));
        this.firstLoad = true;
        initViews();
        initRecyclerView();
    }

    private void initRecyclerView() {
        layoutManager = new GridLayoutManager(activity, ThreadConfig.getInstance().getThreadCount());
        recyclerView.setLayoutManager(layoutManager);
        // The lookup reads adapter only when layout asks for spans, so it is fine that the adapter
        // is created a few lines below. Image items take layoutManager.getSpanCount() spans; every
        // other row takes one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int n2) {
                if (adapter.isImageItem(n2)) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        if (adapter == null) {
            // The adapter is attached to the sliding layout and the list, and its selection
            // manager reports to this page.
            adapter = new GroupImageAdapter(activity, groupEntity);
            adapter.attach(slidingLayout, recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.getSelectionManager().setListener(this);
        }
        // Added after the adapter exists, because the decoration is given the adapter twice.
        recyclerView.addItemDecoration(new DragSelectDecoration(activity, adapter, adapter));
    }

    private void initViews() {
        contentView = activity.getLayoutInflater().inflate(LayoutIds.layoutSelectView, null);
        selectAllView = contentView.findViewById(ViewIds.resourceIdSelectAll);
        selectAllView.setLinkedView(contentView.findViewById(ViewIds.resourceIdSelectAllIcon));
        selectAllView.setOnClickListener(this);
        countText = contentView.findViewById(ViewIds.resourceIdCountText);
        contentView.findViewById(ViewIds.resourceIdTrash).setOnClickListener(this);
        contentView.findViewById(ViewIds.resourceIdShare).setOnClickListener(this);
        contentView.findViewById(ViewIds.resourceIdMore).setOnClickListener(this);
        rootView = activity.getLayoutInflater().inflate(LayoutIds.layoutRefreshList, null);
        refreshLayout = rootView.findViewById(ViewIds.resourceIdRefreshLayout);
        slidingLayout = rootView.findViewById(ViewIds.resourceIdSlidingLayout);
        recyclerView = rootView.findViewById(ViewIds.resourceIdRecyclerView);
        refreshLayout.setRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // 8 is View.GONE, so the list starts hidden.
        recyclerView.setVisibility(8);
        headerView = rootView.findViewById(ViewIds.resourceIdEmptyView);
    }

    private void handleMenuAction(ActionItem item) {
        // Copies the selection, so the list passed on to other screens is separate from the live
        // selection.
        ArrayList<ImageEntity> list = new ArrayList<>(adapter.getSelectionManager().getSelected());
        if (item.getTitleId() == StringIds.resourceIdMoveToAlbum) {
            MoveToAlbumActivity.start(activity, list, false);
        } else if (item.getTitleId() == StringIds.resourceIdCopyToAlbum) {
            MoveToAlbumActivity.start(activity, list, true);
        } else if (item.getTitleId() == StringIds.resourceIdProcessGroups) {
            activity.checkAndProcessGroups(list, () -> adapter.clearSelection());
        } else if (item.getTitleId() != StringIds.resourceIdRemoveFavorite && item.getTitleId() != StringIds.resourceIdAddFavorite) {
            if (item.getTitleId() == StringIds.resourceIdSetName || item.getTitleId() == StringIds.resourceIdRename) {
                // The dialog asks for a name when the title is Set name and renames otherwise. The
                // selection is cleared when the dialog calls back.
                activity.showListDialog(list, item.getTitleId() == StringIds.resourceIdSetName, ignored -> adapter.clearSelection());
            } else if (item.getTitleId() == StringIds.resourceIdDetails) {
                DetailActivity.start(activity, list);
            }
        } else if (ImageOperations.setImagesFavorite(activity, list, !hasSelected)) {
            adapter.clearSelection();
        }
    }

    private void resetSelection() {
        // Sets the count back to zero and unticks select-all each time selection mode starts or
        // ends.
        countText.setText(activity.getString(StringIds.resourceIdSelectedCount, new Object[]{0}));
        selectAllView.setSelected(false);
    }

    @Override
    public void onMenuItemClick(ActionItem item, View view) {
        if (item.getTitleId() == StringIds.resourceIdCamera) {
            activity.requestCameraPermission();
        } else if (item.getTitleId() == StringIds.resourceIdSelect) {
            // Select refuses an empty grid and shows a toast instead of acting on nothing.
            if (adapter.getImageList().size() == 0) {
                ToastUtil.show(activity, StringIds.resourceIdNoImages);
            } else {
                adapter.selectAll();
            }
        } else if (item.getTitleId() == StringIds.resourceIdPreview) {
            // Preview also refuses an empty grid. Otherwise it needs the host to be a
            // BasePreviewActivity and passes the whole image list.
            if (adapter.getImageList().size() == 0) {
                ToastUtil.show(activity, StringIds.resourceIdNoImages);
            } else {
                ((BasePreviewActivity) activity).showPreview(adapter.getImageList(), null);
            }
        } else if (item.getTitleId() == StringIds.resourceIdProcessAll) {
            List<ImageEntity> list = adapter.getImageList();
            if (list.size() == 0) {
                ToastUtil.show(activity, StringIds.resourceIdNoImages);
            } else {
                // Processes every image of the group under its bucket name, with an empty
                // completion callback.
                activity.processGroupsWithResult(groupEntity.getBucketName(), list, true, () -> {
                });
            }
        } else {
            handleMenuAction(item);
        }
    }

    @Override
    public void onSelectionDone() {
        adapter.refreshItems();
    }

    @Override
    public void onCountChanged(final int visibleCount) {
        countText.setText(activity.getString(StringIds.resourceIdSelectedCount, new Object[]{visibleCount}));
        // Select-all is ticked only when every image is selected: 5 of 5 ticks it, 4 of 5 does
        // not.
        selectAllView.setSelected(visibleCount == adapter.getImageCount());
        hasSelected = adapter.getSelectionManager().areAllChecked();
    }

    @Override
    public void attach(ViewGroup viewGroup) {
        super.attach(viewGroup);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
        super.detach();
    }

    @Override
    public void onSelectingChanged(boolean selectable) {
        // Pull-to-refresh is off while selecting. The host must be a VideoAlbumActivity.
        refreshLayout.setRefreshEnabled(!selectable);
        ((VideoAlbumActivity) activity).showAlbumView(selectable);
        resetSelection();
    }

    @Override
    public List getMenuItems() {
        List<ActionItem> list = new ArrayList<>();
        list.add(ActionItem.create(StringIds.resourceIdSelect));
        list.add(ActionItem.createExpandable(StringIds.resourceIdMenuTitle));
        list.add(ActionItem.createExpandable(StringIds.resourceIdMenuSubTitle));
        // The subscribed-only action is added only while the subscription flag is set.
        if (SubscriptionState.subscribed) {
            list.add(ActionItem.create(StringIds.resourceIdSubscribedAction));
        }
        list.add(ActionItem.create(StringIds.resourceIdProcessAll));
        list.add(ActionItem.create(StringIds.resourceIdPreview));
        list.add(ActionItem.create(StringIds.resourceIdSettings));
        return list;
    }

    @Override
    public List getTabItems() {
        List<ImageEntity> list = adapter.getSelectionManager().getSelected();
        List<ActionItem> list1 = new ArrayList<>();
        list1.add(ActionItem.create(StringIds.resourceIdMoveToAlbum));
        list1.add(ActionItem.create(StringIds.resourceIdCopyToAlbum));
        list1.add(ActionItem.create(StringIds.resourceIdProcessGroups));
        list1.add(ActionItem.create(hasSelected ? StringIds.resourceIdRemoveFavorite : StringIds.resourceIdAddFavorite));
        // Set name is offered when any selected image has no name, and Rename when none does.
        if (AlbumListHelper.hasImagesWithoutName(list)) {
            list1.add(ActionItem.create(StringIds.resourceIdSetName));
        } else {
            list1.add(ActionItem.create(StringIds.resourceIdRename));
        }
        list1.add(ActionItem.create(StringIds.resourceIdDetails));
        return list1;
    }

    @Override
    protected Object prepareData() {
        return MediaDbManager.getInstance().getAlbumImages(groupEntity);
    }

    @Override
    public void onClick(View view) {
        // The fast-click check drops rapid repeat clicks completely.
        if (!PrivacyHelper.isFastClick()) {
            int id = view.getId();
            if (id == ViewIds.resourceIdSelectAll) {
                // Flips the view's current selected state, so tapping a ticked select-all clears
                // everything.
                adapter.setAllSelected(!view.isSelected());
                return;
            }
            if (id == ViewIds.resourceIdTrash) {
                ArrayList<ImageEntity> list = new ArrayList<>(adapter.getSelectionManager().getSelected());
                if (list.isEmpty()) {
                    ToastUtil.show(activity, StringIds.resourceIdNothingSelected);
                    return;
                } else {
                    // The selection is cleared only when trashing reports that it finished.
                    ImageOperations.trashImages(activity, list, finished -> {
                        if (finished) adapter.clearSelection();
                    });
                    return;
                }
            }
            if (id == ViewIds.resourceIdShare) {
                if (adapter.getSelectionManager().getSelected().isEmpty()) {
                    ToastUtil.show(activity, StringIds.resourceIdNothingSelected);
                    return;
                } else if (adapter.getSelectionManager().getSelected().size() > 150) {
                    ToastUtil.show(activity, StringIds.resourceIdTooManySelected);
                    return;
                } else {
                    ImageOperations.shareImages(activity, adapter.getSelectionManager().getSelected());
                    return;
                }
            }
            if (id == ViewIds.resourceIdMore) {
                if (adapter.getSelectionManager().getSelected().isEmpty()) {
                    ToastUtil.show(activity, StringIds.resourceIdNothingSelected);
                    return;
                } else {
                    // More opens its menu only when something is selected.
                    new MoreMenu(activity, this).show(view);
                    return;
                }
            }
        }
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        if (layoutManager != null) {
            // Here the span count is threadCount alone, and the whole adapter is redrawn so the
            // span lookup is applied again.
            layoutManager.setSpanCount(ThreadConfig.getInstance().getThreadCount());
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        loadData();
    }


    @Subscribe
    public void onDataChange(SortEventFactory event) {
        loadData();
    }


    @Subscribe
    public void onDataChange(RefreshEvent event) {
        loadData();
    }

    @Override
    public boolean onBackPressed() {
        // While selecting, back clears the selection and is consumed. Otherwise the host handles
        // it.
        if (adapter.getSelectionManager().isSelecting()) {
            adapter.clearSelection();
            return true;
        }
        return false;
    }

    @Override
    protected void onDataLoaded(Object result) {
        items.clear();
        //noinspection unchecked
        items.addAll((List<ImageEntity>) result);
        adapter.setItems(items);
        // On the first load the scroll is posted to run later on the list. It goes to the last
        // item when AppState.reverseOrder is set (position 39 of 40 items) and to the first item
        // otherwise. The empty view is attached only after that scroll.
        if (firstLoad) {
            recyclerView.post(() -> {
                recyclerView.scrollToPosition(AppState.reverseOrder ? adapter.getItemCount() - 1 : 0);
                firstLoad = false;
                recyclerView.setEmptyView(headerView);
            });
        } else {
            recyclerView.setEmptyView(headerView);
        }
        if (refreshLayout != null) {
            // Stops any running pull-to-refresh spinner once data has arrived.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public int getPosition(ImageEntity target) {
        if (adapter == null || recyclerView == null) return 0;
        // Returns 0 before setup. Otherwise it returns the adapter index and scrolls only when
        // that index is not negative.
        int pos = adapter.indexOfImage(target);
        if (pos >= 0) recyclerView.scrollToPosition(pos);
        return pos;
    }
}
