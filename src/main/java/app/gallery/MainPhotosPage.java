/*
 * Shows the main photo timeline as a grid and drives its selection toolbar. loadData passes the
 * scan-finished flag to loadDataWith; loadInBackground reads the media database in two chunks,
 * joins a group split across them and may push an early merged list to the UI, and onLoadFinished
 * applies the result, with that flag becoming hasLoadedData. lastLoadTime and mediaCount are
 * shared between those steps so older results get dropped. While attached, EventBus events reload
 * data, change columns or move the header, and ImageSelection callbacks switch toolbars and lock
 * paging.
 */
package app.gallery;

import app.dialog.ColumnCountDialog;
import app.dialog.CollageSelectDialog;
import app.dialog.ImageStyleDialog;
import app.dialog.ViewModeDialog;

import app.database.MediaDbManager;

import app.gallery.adapter.GroupImageAdapter;

import app.gallery.ops.AppState;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;
import app.gallery.ops.StringHelper;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import billing.BillingChangeEvent;

import org.greenrobot.eventbus.Subscribe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.activity.DetailActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.SearchActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.BaseImageEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.behavior.MainScrollHeaderBehavior;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.lb.library.AndroidUtil;

import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.PermissionResultHandler;
import gallery.album.SubscriptionState;
import gallery.album.ThreadConfig;

import permission.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import event.EventBus;
import events.ColumnsChangeEvent;
import event.DateViewChangeEvent;
import event.ImageChangeEvent;
import events.MediaCountEvent;
import app.event.DataChangeEvent;
import events.PermissionAccessEvent;
import app.event.SlideModeChangeEvent;
import event.SlidingSelectEvent;
import event.SortEventFactory;

import listener.OnHeaderOffsetListener;

import util.ToastUtil;

import menu.ActionItem;
import popup.MainMenuPopup;
import menu.MoreMenu;

public class MainPhotosPage extends ViewPage implements ImageSelection.SelectionListener {
    /**
     * Chunk size for database reads; only a mediaCount strictly between zero and this value gives
     * a nonzero fetch in loadInBackground.
     */
    private static final int INITIAL_LOAD_LIMIT = 200;

    private GroupImageAdapter adapter;
    private MainScrollHeaderBehavior scrollHeaderBehavior;
    private ViewFlipper contentFlipper;
    private View appBarView;
    private View headerView;
    private TextView summaryText;
    /**
     * When true, the next onLoadFinished scrolls to the first or last item depending on
     * AppState.reverseOrder.
     */
    private boolean scrollToEdgePending = true;
    private GridLayoutManager layoutManager;
    private LottieAnimationView loadingAnimation;
    private GalleryRecyclerView recyclerView;
    private View footerView;
    private SlidingSelectLayout slidingSelect;
    private View proBannerView;
    private ColorImageView selectAllButton;
    private TextView countText;
    private boolean allSelectedFavorite;
    /**
     * Set from loadData's scan-finished flag; select-all is refused until it is true.
     */
    private boolean hasLoadedData;
    private View permissionTipView;
    /**
     * Latest count from MediaCountEvent; enables the early partial merge and is reset to zero once
     * that merge is shown.
     */
    private int mediaCount = 0;
    /**
     * Timestamp of the last early merge shown; results started before it are discarded.
     */
    private long lastLoadTime = 0;

    public MainPhotosPage(BaseGalleryActivity activity) {
        super(activity);
        initViews();
        initRecyclerView();
    }

    private void initRecyclerView() {
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        layoutManager = new GridLayoutManager(activity, ThreadConfig.getInstance().getThreadCount());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions for which the adapter reports isImageItem take all getSpanCount
                // columns; every other position takes one. With 4 columns, such an item uses 4
                // spans and the rest 1 each.
                return adapter.isImageItem(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        // The adapter is built once and registers this page as its selection listener, so the
        // callbacks below fire for this grid.
        if (adapter == null) {
            adapter = new GroupImageAdapter(activity, null);
            adapter.attach(slidingSelect, recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.getSelectionManager().setListener(this);
        }
        recyclerView.addItemDecoration(new com.prisario.gallery.view.recyclerview.DragSelectDecoration(activity, headerView, appBarView, adapter, adapter));
    }

    private void initViews() {
        rootView = activity.getLayoutInflater().inflate(LayoutIds.layout_main_photos, null);
        headerView = rootView.findViewById(ViewIds.header_layout);
        appBarView = rootView.findViewById(ViewIds.app_bar_layout);
        summaryText = rootView.findViewById(ViewIds.summary_text);
        summaryText.setVisibility(View.GONE);
        contentFlipper = rootView.findViewById(ViewIds.title_flipper);
        rootView.findViewById(ViewIds.search_button).setOnClickListener(this);
        rootView.findViewById(ViewIds.menu_button).setOnClickListener(this);
        proBannerView = rootView.findViewById(ViewIds.pro_button);
        // Pro entry visibility follows SubscriptionState here and again on every
        // BillingChangeEvent.
        proBannerView.setVisibility(SubscriptionState.proEntryVisible ? View.VISIBLE : View.GONE);
        selectAllButton = rootView.findViewById(ViewIds.select_all_button);
        selectAllButton.setLinkedView(rootView.findViewById(ViewIds.select_all_layout));
        selectAllButton.setOnClickListener(this);
        countText = rootView.findViewById(ViewIds.selected_count_text);
        rootView.findViewById(ViewIds.delete_button).setOnClickListener(this);
        rootView.findViewById(ViewIds.share_button).setOnClickListener(this);
        rootView.findViewById(ViewIds.more_button).setOnClickListener(this);
        slidingSelect = rootView.findViewById(ViewIds.sliding_select_layout);
        loadingAnimation = rootView.findViewById(ViewIds.loading_view);
        recyclerView = rootView.findViewById(ViewIds.recycler_view);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.setVisibility(View.GONE);
        footerView = rootView.findViewById(ViewIds.empty_view);
        permissionTipView = rootView.findViewById(ViewIds.permission_tip_layout);
        rootView.findViewById(ViewIds.permission_grant_button).setOnClickListener(this);
        // If the app bar has no behavior, header scrolling and clamping are skipped wherever
        // scrollHeaderBehavior is null-checked.
        scrollHeaderBehavior = (MainScrollHeaderBehavior) ((CoordinatorLayout.LayoutParams) appBarView.getLayoutParams()).getBehavior();
        if (scrollHeaderBehavior != null) {
            scrollHeaderBehavior.setScrollListener(new OnHeaderOffsetListener() {
                @Override
                public void onScrollOffset(float offset) {
                    // The same offset drives grid padding, the recycler's bottom offset and the
                    // sliding-select layout.
                    recyclerView.setPadding(0, 0, 0, (int) offset);
                    recyclerView.setBottomOffset((int) offset);
                    slidingSelect.setBottomOffset((int) offset);
                }

                @Override
                public void onOffsetChanged(float offset) {
                    // Example: header height 120, header translation -80 and app bar translation
                    // 40 give distance 120, so the header counts as collapsed. This listener never
                    // sets it back to false.
                    int distance = (int) (Math.abs(headerView.getTranslationY()) + appBarView.getTranslationY());
                    if (headerView.getHeight() - distance == 0) {
                        recyclerView.setHeaderCollapsed(true);
                    }
                }
            });
        }
    }

    private void handleSelectionAction(ActionItem menuItem) {
        // The selection is copied first, so clearing it in a callback leaves the list already
        // handed to an activity or dialog unchanged.
        List<ImageEntity> selected = new ArrayList<>(adapter.getSelectionManager().getSelected());
        if (menuItem.getTitleId() == StringIds.add_to_album) {
            MoveToAlbumActivity.start(activity, selected, true);
        } else if (menuItem.getTitleId() == StringIds.move_to_album) {
            MoveToAlbumActivity.start(activity, selected, false);
        } else if (menuItem.getTitleId() == StringIds.rename) {
            // Rename and wallpaper use only the first item; getTabItems offers them only when
            // exactly one image is selected.
            activity.showRenameImageDialog(selected.get(0), success -> adapter.clearSelection());
        } else if (menuItem.getTitleId() == StringIds.group_process) {
            activity.checkAndProcessGroups(selected, () -> adapter.clearSelection());
        } else if (menuItem.getTitleId() == StringIds.remove_favorite || menuItem.getTitleId() == StringIds.add_favorite) {
            // The flag passed is the inverse of allSelectedFavorite, which onCountChanged takes
            // from areAllChecked. Selection is cleared only if the call returns true.
            if (ImageOperations.setImagesFavorite(activity, selected, !allSelectedFavorite)) {
                adapter.clearSelection();
            }
        } else if (menuItem.getTitleId() == StringIds.collage) {
            ImageOperations.chooseCollageAction(activity, selected);
        } else if (menuItem.getTitleId() == StringIds.set_as_wallpaper) {
            ImageOperations.setAsWallpaper(activity, selected.get(0));
        } else if (menuItem.getTitleId() == StringIds.restore_all || menuItem.getTitleId() == StringIds.restore) {
            // restore_all and restore share one dialog call and differ only by this flag.
            boolean isRestoreAll = menuItem.getTitleId() == StringIds.restore_all;
            activity.showListDialog(selected, isRestoreAll, success -> adapter.clearSelection());
        } else if (menuItem.getTitleId() == StringIds.details) {
            DetailActivity.start(activity, selected);
        }
    }

    private void setSelectAllState(boolean selected) {
        selectAllButton.setSelected(selected);
    }

    private void resetSelectionCount() {
        // Shows a count of zero and clears select-all whenever selection mode starts or ends.
        countText.setText(activity.getString(StringIds.selected_count_format, 0));
        selectAllButton.setSelected(false);
    }

    /**
     * Joins a group cut across two chunks. If listA's last title equals listB's first, listB's
     * head, which must be an ImageGroupEntity, gives its images to the nearest group in listA
     * found walking back from the second-to-last entry; with listA of size 3, i=2 checks index 1
     * and i=3 checks index 0. listB's head is then removed even if no group was found.
     */
    public void mergeGroupBoundary(List<BaseImageEntity> listA, List<BaseImageEntity> listB) {
        if (!listA.isEmpty() && !listB.isEmpty()
                && listA.get(listA.size() - 1).getTitle().equals(listB.get(0).getTitle())) {
            for (int i = 2; i <= listA.size(); i++) {
                if (listA.get(listA.size() - i).isGroup()) {
                    ((ImageGroupEntity) listA.get(listA.size() - i)).getImages().addAll(((ImageGroupEntity) listB.get(0)).getImages());
                    break;
                }
            }
            listB.remove(0);
        }
    }

    /**
     * true reads through getLatestImages, false through getImagesFromOffset, both with the same
     * limit.
     */
    public List<BaseImageEntity> loadImageEntities(boolean ascending, int limit) {
        return ascending ? MediaDbManager.getInstance().getLatestImages(limit) :
                MediaDbManager.getInstance().getImagesFromOffset(limit);
    }

    @Override
    public void onMenuItemClick(ActionItem menuItem, View anchor) {
        if (menuItem.getTitleId() == StringIds.select) {
            // Select refuses with a toast when the grid has no images.
            if (adapter.getImageList().isEmpty()) {
                ToastUtil.show(activity, StringIds.no_images);
                return;
            }
            adapter.selectAll();
        } else if (menuItem.getTitleId() == StringIds.view_options) {
            new ViewModeDialog(activity).show();
        } else if (menuItem.getTitleId() == StringIds.columns) {
            new ColumnCountDialog(activity, 1).show();
        } else if (menuItem.getTitleId() == StringIds.image_style) {
            new ImageStyleDialog(activity).show();
        } else if (menuItem.getTitleId() == StringIds.preview) {
            if (adapter.getImageList().isEmpty()) {
                ToastUtil.show(activity, StringIds.no_images);
            } else {
                ((BasePreviewActivity) activity).showPreview(adapter.getImageList(), null);
            }
        } else if (menuItem.getTitleId() == StringIds.collage_select) {
            new CollageSelectDialog(activity).show();
        } else {
            // Titles not matched above, including the selection-toolbar actions, fall through to
            // handleSelectionAction.
            handleSelectionAction(menuItem);
        }
    }

    @Override
    public void onSelectionDone() {
        adapter.refreshItems();
    }

    public void updateSummaryText(int markedCount, int unmarkedCount) {
        String markedText = "";
        String unmarkedText = "";
        // Each count uses the singular string at exactly 1, the plural string with formatCount
        // above 1, and stays empty at 0 or below.
        if (markedCount > 1) {
            markedText = activity.getString(StringIds.marked_count_many, StringHelper.formatCount(markedCount));
        } else if (markedCount == 1) {
            markedText = activity.getString(StringIds.marked_count_one, String.valueOf(markedCount));
        }
        if (unmarkedCount > 1) {
            unmarkedText = activity.getString(StringIds.unmarked_count_many, StringHelper.formatCount(unmarkedCount));
        } else if (unmarkedCount == 1) {
            unmarkedText = activity.getString(StringIds.unmarked_count_one, String.valueOf(unmarkedCount));
        }
        // Two spaces join the parts only when both counts are positive. Example: 1 marked and 5
        // unmarked gives singular text, two spaces, plural text; 3 and 0 gives only the marked
        // text.
        summaryText.setText(markedCount <= 0 || unmarkedCount <= 0 ? markedText + unmarkedText : markedText + "  " + unmarkedText);
    }

    @Override
    public void onCountChanged(int selectedCount) {
        countText.setText(activity.getString(StringIds.selected_count_format, selectedCount));
        // Select-all shows as on exactly when the selected count equals getImageCount.
        setSelectAllState(selectedCount == adapter.getImageCount());
        allSelectedFavorite = adapter.getSelectionManager().areAllChecked();
    }

    @Override
    public void attach(ViewGroup parent) {
        super.attach(parent);
        // EventBus subscriptions live only while attached; detach unregisters before the parent
        // detaches.
        EventBus.getInstance().register(this);
    }

    @Override
    public void detach() {
        EventBus.getInstance().unregister(this);
        super.detach();
    }

    @Override
    public void onSelectingChanged(boolean isSelecting) {
        if (isSelecting && scrollHeaderBehavior != null) {
            scrollHeaderBehavior.clampHeader();
            // The header counts as collapsed when its translation equals the app bar height.
            recyclerView.setHeaderCollapsed(headerView.getTranslationY() == appBarView.getHeight());
        }
        // Flipper child 1 shows while selecting and child 0 otherwise; MainActivity paging stays
        // locked meanwhile.
        contentFlipper.setDisplayedChild(isSelecting ? 1 : 0);
        ((MainActivity) activity).setPagingLocked(isSelecting);
        resetSelectionCount();
    }

    @Override
    public List<ActionItem> getMenuItems() {
        List<ActionItem> menuItems = new ArrayList<>();
        menuItems.add(ActionItem.create(StringIds.select));
        menuItems.add(ActionItem.createExpandable(StringIds.view_options));
        menuItems.add(ActionItem.createExpandable(StringIds.columns));
        menuItems.add(ActionItem.createExpandable(StringIds.image_style));
        menuItems.add(ActionItem.create(StringIds.preview));
        menuItems.add(ActionItem.create(StringIds.collage_select));
        if (!AppState.privacyDisabled) {
            menuItems.add(ActionItem.create(StringIds.privacy));
        }
        menuItems.add(ActionItem.create(StringIds.settings));
        return menuItems;
    }

    @Override
    public List<ActionItem> getTabItems() {
        // Rebuilt from the current selection on each call, so entries depend on how many and which
        // images are selected.
        List<ImageEntity> selected = adapter.getSelectionManager().getSelected();
        List<ActionItem> tabItems = new ArrayList<>();
        tabItems.add(ActionItem.create(StringIds.add_to_album));
        tabItems.add(ActionItem.create(StringIds.move_to_album));
        if (selected.size() == 1) {
            tabItems.add(ActionItem.create(StringIds.rename));
        }
        tabItems.add(ActionItem.create(StringIds.group_process));
        // Exactly one favorite entry appears, matching the toggle in handleSelectionAction.
        tabItems.add(ActionItem.create(allSelectedFavorite ? StringIds.remove_favorite : StringIds.add_favorite));
        if (!AlbumListHelper.allImagesHidden(selected)) {
            tabItems.add(ActionItem.create(StringIds.collage));
        }
        if (selected.size() == 1 && !AlbumListHelper.hasUnsupportedImage(selected)) {
            tabItems.add(ActionItem.create(StringIds.set_as_wallpaper));
        }
        if (AlbumListHelper.hasImagesWithoutName(selected)) {
            tabItems.add(ActionItem.create(StringIds.restore_all));
        } else {
            tabItems.add(ActionItem.create(StringIds.restore));
        }
        tabItems.add(ActionItem.create(StringIds.details));
        return tabItems;
    }

    @Override
    public void loadData() {
        // The scan-finished flag travels as the load parameter and becomes hasLoadedData in
        // onLoadFinished.
        loadDataWith(AppState.scanFinished);
    }

    @Subscribe
    public void onBillingChange(BillingChangeEvent event) {
        if (proBannerView != null) {
            proBannerView.setVisibility(SubscriptionState.proEntryVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that isFastClick reports as too quick are ignored.
        if (PrivacyHelper.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == ViewIds.menu_button) {
            new MainMenuPopup(activity, (MainActivity) activity).show(v);
        } else if (id == ViewIds.search_button) {
            AndroidUtil.start(activity, SearchActivity.class);
        } else if (id == ViewIds.select_all_button) {
            if (!hasLoadedData) {
                ToastUtil.show(activity, StringIds.loading_not_finished);
                return;
            }
            // An on button deselects all and an off one selects all.
            adapter.setAllSelected(!v.isSelected());
        } else if (id == ViewIds.permission_grant_button) {
            PermissionHelper.request(activity, 2000, 3, new PermissionResultHandler());
        } else if (id == ViewIds.delete_button) {
            List<ImageEntity> selected = new ArrayList<>(adapter.getSelectionManager().getSelected());
            if (selected.isEmpty()) {
                ToastUtil.show(activity, StringIds.nothing_selected);
                return;
            }
            // Selection is cleared only when trashing reports success.
            ImageOperations.trashImages(activity, selected, success -> {
                if (success) {
                    adapter.clearSelection();
                }
            });
        } else if (id == ViewIds.share_button) {
            if (adapter.getSelectionManager().getSelected().isEmpty()) {
                ToastUtil.show(activity, StringIds.nothing_selected);
            } else if (adapter.getSelectionManager().getSelected().size() > 150) {
                ToastUtil.show(activity, StringIds.share_limit);
            } else {
                ImageOperations.shareImages(activity, adapter.getSelectionManager().getSelected());
            }
        } else if (id == ViewIds.more_button) {
            if (adapter.getSelectionManager().getSelected().isEmpty()) {
                ToastUtil.show(activity, StringIds.nothing_selected);
            } else {
                new MoreMenu(activity, this).show(v);
            }
        }
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        // Skipped if the grid was never built.
        if (layoutManager != null) {
            layoutManager.setSpanCount(ThreadConfig.getInstance().getThreadCount());
            adapter.refreshItems();
        }
    }

    @Subscribe
    public void onDataChange(MediaCountEvent event) {
        // Only stored; the next loadInBackground uses it to size the early fetch.
        mediaCount = event.getCount();
    }

    @Subscribe
    public void onDateViewChange(DateViewChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(ImageChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        // Data and slide-mode changes also request a scroll back to the edge after the reload.
        scrollToEdgePending = true;
        loadData();
    }

    @Subscribe
    public void onPermissionAccess(PermissionAccessEvent event) {
        if (permissionTipView != null) {
            permissionTipView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onSlideModeChange(SlideModeChangeEvent event) {
        scrollToEdgePending = true;
        loadData();
    }

    @Subscribe
    public void onSlidingSelect(SlidingSelectEvent event) {
        if (scrollHeaderBehavior != null) {
            scrollHeaderBehavior.scrollHeader(event.getOffset(), event.isDragging());
        }
    }

    @Override
    protected Object loadInBackground(Object param) {
        LoadResult result = new LoadResult();
        result.images = new ArrayList<>();
        // Taken before any read, so an early merge from this load and its final result carry the
        // same timestamp.
        result.timestamp = System.currentTimeMillis();

        List<BaseImageEntity> existingItems = new ArrayList<>(adapter.getItems());
        int fetchCount;

        if (AppState.reverseOrder && !existingItems.isEmpty()) {
            // Example: reverse order with 500 images shown and mediaCount 30 gives 500 + 30 - 200
            // = 330; normal order always asks for 200.
            fetchCount = adapter.getImageCount() + mediaCount - INITIAL_LOAD_LIMIT;
        } else {
            fetchCount = INITIAL_LOAD_LIMIT;
        }

        // Overrides the above: fetchCount stays nonzero only for 0 < mediaCount < 200, so
        // mediaCount 0 or 250 both give 0.
        if (mediaCount <= 0 || mediaCount >= INITIAL_LOAD_LIMIT) {
            fetchCount = 0;
        }

        List<BaseImageEntity> topChunk = loadImageEntities(!AppState.reverseOrder, fetchCount);
        // The early merge runs only with items on screen, a non-empty first chunk and a nonzero
        // count.
        if (!existingItems.isEmpty() && !topChunk.isEmpty() && fetchCount != 0) {
            mergeResultLists(existingItems, topChunk, result.timestamp);
        }

        // The second chunk reads in the other direction with the same count; in reverse order the
        // list starts with bottomChunk, and the group at the join is merged first.
        List<BaseImageEntity> bottomChunk = loadImageEntities(AppState.reverseOrder, fetchCount);
        if (AppState.reverseOrder) {
            mergeGroupBoundary(bottomChunk, topChunk);
            result.images.addAll(bottomChunk);
            result.images.addAll(topChunk);
        } else {
            mergeGroupBoundary(topChunk, bottomChunk);
            result.images.addAll(topChunk);
            result.images.addAll(bottomChunk);
        }

        // Album groups are reloaded into tempGroups on every load.
        AlbumListHelper.tempGroups = AlbumListHelper.loadAlbums();
        return result;
    }

    @Override
    public boolean onBackPressed() {
        if (adapter.getSelectionManager().isSelecting()) {
            adapter.clearSelection();
            return true;
        }
        return false;
    }

    @Override
    protected void onLoadFinished(Object param, Object result) {
        LoadResult loadResult = (LoadResult) result;
        List<BaseImageEntity> images = loadResult.images;
        // param is the scan-finished flag from loadData.
        hasLoadedData = (boolean) param;

        // a newer partial result was already shown
        if (loadResult.timestamp < lastLoadTime) {
            // Strictly older only: an early merge from this same load sets lastLoadTime to this
            // timestamp, so its full result still passes.
            return;
        }

        adapter.setItems(images);

        // The animation stops and the empty view is set once data is flagged loaded, items
        // arrived, or scanning finished.
        if (hasLoadedData || !images.isEmpty() || AppState.scanFinished) {
            loadingAnimation.cancelAnimation();
            loadingAnimation.setVisibility(View.GONE);
            recyclerView.setEmptyView(footerView);
        }

        summaryText.setVisibility(hasLoadedData ? View.VISIBLE : View.GONE);

        if (scrollToEdgePending) {
            // Posted so it runs after the new items are laid out; the flag stays set until the
            // scroll actually happens.
            recyclerView.post(() -> {
                recyclerView.scrollToPosition(AppState.reverseOrder ? adapter.getItemCount() - 1 : 0);
                scrollToEdgePending = false;
            });
        }

        updateSummaryText(adapter.countMarked(), adapter.countUnmarked());
        ((MainActivity) activity).setLastPage(images.size());

        // The permission tip is shown or hidden after every load, following isDenied.
        if (PermissionHelper.isDenied(activity, 3)) {
            permissionTipView.setVisibility(View.VISIBLE);
        } else {
            permissionTipView.setVisibility(View.GONE);
        }
    }

    // Shows the first loaded chunk early, joined with the items already on screen
    private void mergeResultLists(List<BaseImageEntity> existingItems, List<BaseImageEntity> newItems, long timestamp) {
        // In reverse order the chunk's second entry is the anchor, so the chunk needs at least two
        // entries; otherwise its last entry is. indexOf depends on the entities' equals.
        int index = AppState.reverseOrder
                ? existingItems.indexOf(newItems.get(1))
                : existingItems.indexOf(newItems.get(newItems.size() - 1));
        // If the anchor is not on screen nothing is shown early and the full result applies later.
        if (index != -1) {
            List<BaseImageEntity> merged = new ArrayList<>();
            // Reverse: existing items before the anchor, then the chunk minus its first entry.
            // Normal: the whole chunk, then existing items after the anchor; chunk [a, b, c] and
            // existing [x, c, d, e] give index 1 and [a, b, c, d, e].
            if (AppState.reverseOrder) {
                merged.addAll(existingItems.subList(0, index));
                merged.addAll(newItems.subList(1, newItems.size()));
            } else {
                merged.addAll(newItems);
                merged.addAll(existingItems.subList(index + 1, existingItems.size()));
            }

            activity.runOnUiThread(() -> {
                // Zeroing mediaCount after applying means one MediaCountEvent yields at most one
                // early merge; lastLoadTime then marks older loads as stale.
                if (mediaCount != 0) {
                    adapter.setItems(merged);
                    if (!merged.isEmpty()) {
                        loadingAnimation.cancelAnimation();
                        loadingAnimation.setVisibility(View.GONE);
                    }
                    lastLoadTime = timestamp;
                    mediaCount = 0;
                }
            });
        }
    }

    @Override
    public int getPosition(ImageEntity image) {
        // Returns 0 before the grid exists; otherwise returns the adapter index, scrolling only
        // when it is not negative.
        if (adapter == null || recyclerView == null) {
            return 0;
        }
        int index = adapter.indexOfImage(image);
        if (index >= 0) {
            recyclerView.scrollToPosition(index);
        }
        return index;
    }

    @Override
    public void onHide() {
        // Leaving the page clamps the header and refreshes the collapsed flag as entering
        // selection does.
        if (scrollHeaderBehavior != null) {
            scrollHeaderBehavior.clampHeader();
            recyclerView.setHeaderCollapsed(headerView.getTranslationY() == appBarView.getHeight());
        }
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    @Override
    public boolean isBackIntercepted() {
        // Null-safe so it can be called before the adapter or its selection manager exist.
        return adapter != null && adapter.getSelectionManager() != null
                && adapter.getSelectionManager().isSelecting();
    }

    /**
     * Carries one load's images and start time from loadInBackground to onLoadFinished.
     */
    static class LoadResult {
        List<BaseImageEntity> images;
        long timestamp;
    }
}
