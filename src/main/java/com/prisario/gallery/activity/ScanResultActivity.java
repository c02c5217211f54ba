/*
 * Shows a scan result as a grid that mixes group headers with images and lets the user select
 * images and act on them in bulk. start() stores the list in DataHolder under "group_entity" and
 * puts the data type in the intent. initData copies that list, and initView builds the views
 * before initList sets up the grid, adapter and selection listener. Selection-manager callbacks
 * keep the count text, select-all button and view flipper in step. A data-change event reruns
 * run() on the background executor; run() prunes images whose files are gone and groups left
 * empty, renumbers the labels, stores the list again and refreshes it on the UI thread.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.BaseImageEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.DragSelectDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import app.dialog.MessageDialog;
import app.gallery.adapter.ImageGroupAdapter;
import app.gallery.ops.AppState;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.StringIds;

import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import com.prisario.gallery.util.DataHolder;
import util.FileUtil;
import util.ToastUtil;

import menu.ActionItem;
import menu.MoreMenu;

import executor.BackgroundExecutor;

import event.SortEventFactory;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 扫描结果页：分组展示扫描出的图片，并支持对选中的图片进行批量操作。
 */
public class ScanResultActivity extends BasePreviewActivity
        implements popup.MenuPopup.OnItemClickListener, View.OnClickListener, Runnable, ImageSelection.SelectionListener {
    /**
     * Read from the "data_type" extra, defaulting to 0; values 1 and 2 pick other title,
     * empty-text and exit-dialog strings than the default.
     */
    private int dataType;
    /**
     * Owned by this activity and edited in place by run() on the background thread, then handed to
     * refreshList on the UI thread.
     */
    private List entityList; // 交给列表渲染的混合数据（group + image）

    private ViewFlipper viewFlipper;
    private TextView countText;
    private SlidingSelectLayout slidingSelectLayout;
    private GalleryRecyclerView recyclerView;
    private View emptyView;
    private LottieAnimationView loadingAnimation;
    private ImageGroupAdapter adapter;
    private ColorImageView selectAllButton;

    /**
     * Recomputed from areAllChecked on every count change and data change; it picks the favorite
     * or unfavorite menu entry and is inverted when passed to setImagesFavorite.
     */
    private boolean isHiddenView;
    /**
     * True only for the refresh started from initList, so the delayed initial scroll happens once.
     */
    private boolean needScrollToEnd;
    private GridLayoutManager layoutManager;

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        this.dataType = getIntent().getIntExtra("data_type", 0);
        // Reads the list that start() stored under the same key; copying it gives this activity
        // its own list for run() to prune.
        List list = (List) DataHolder.get("group_entity", false);
        if (list != null) {
            entityList = new ArrayList(list);
        } else {
            // A missing key gives an empty list, so refreshList and the iterator in run() never
            // get null.
            entityList = new ArrayList();
        }
        return super.initData(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_scan_result;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        viewFlipper = (ViewFlipper) findViewById(ViewIds.view_flipper);
        findViewById(ViewIds.scan_back).setOnClickListener(this);
        TextView titleView = (TextView) findViewById(ViewIds.title_text);
        if (dataType == 1) {
            titleView.setText(StringIds.scan_title_type_one);
        } else {
            titleView.setText(StringIds.scan_title_default);
        }
        selectAllButton = (ColorImageView) findViewById(ViewIds.select_all);
        selectAllButton.setLinkedView(findViewById(ViewIds.select_all_layout));
        selectAllButton.setOnClickListener(this);
        countText = (TextView) findViewById(ViewIds.selected_count);
        findViewById(ViewIds.delete_button).setOnClickListener(this);
        findViewById(ViewIds.process_selected).setOnClickListener(this);
        findViewById(ViewIds.more_menu).setOnClickListener(this);
        slidingSelectLayout = (SlidingSelectLayout) findViewById(ViewIds.sliding_select_layout);
        recyclerView = (GalleryRecyclerView) findViewById(ViewIds.recycler_view);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // The list stays hidden and the loading animation plays until refreshList first runs and
        // stops it.
        recyclerView.setVisibility(View.GONE);
        loadingAnimation = (LottieAnimationView) findViewById(ViewIds.loading_view);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        emptyView = findViewById(ViewIds.empty_view);
        TextView emptyText = (TextView) emptyView.findViewById(ViewIds.empty_text);
        // Only type 0 replaces the empty text; other types keep the layout's text.
        if (dataType == 0) {
            emptyText.setText(getString(StringIds.scan_empty_type_zero));
        }
        (emptyView.findViewById(ViewIds.empty_extra)).setVisibility(View.GONE);
        // Must come after every view field is assigned, because refreshList writes countText,
        // loadingAnimation and emptyView.
        initList();
    }

    @Override
    public List getTertiarySelectedList() {
        List list = this.adapter.getSelectionManager().getSelected();
        List item = new ArrayList();
        item.add(ActionItem.create(StringIds.menu_copy_to_album));
        item.add(ActionItem.create(StringIds.menu_move_to_album));
        if (list.size() == 1) {
            item.add(ActionItem.create(StringIds.menu_rename));
        }
        item.add(ActionItem.create(isHiddenView ? StringIds.menu_unfavorite : StringIds.menu_favorite));
        if (!AlbumListHelper.allImagesHidden(list)) {
            item.add(ActionItem.create(StringIds.menu_collage));
        }
        item.add(ActionItem.create(StringIds.menu_share));
        if (AlbumListHelper.hasImagesWithoutName(list)) {
            item.add(ActionItem.create(StringIds.menu_list_flagged));
        } else {
            item.add(ActionItem.create(StringIds.menu_list_unflagged));
        }
        item.add(ActionItem.create(StringIds.menu_details));
        return item;
    }

    @Override
    public void onMenuItemClick(ActionItem menuEntry, View anchorView) {
        // Snapshot of the selection, so the launched action works on a fixed list even if the
        // selection changes afterwards.
        List list = new ArrayList(this.adapter.getSelectionManager().getSelected());
        if (menuEntry.getTitleId() == StringIds.menu_copy_to_album) {
            MoveToAlbumActivity.start(this, list, true);
        } else if (menuEntry.getTitleId() == StringIds.menu_move_to_album) {
            MoveToAlbumActivity.start(this, list, false);
        } else if (menuEntry.getTitleId() == StringIds.menu_rename) {
            // The rename entry exists only when one image is selected, so index 0 is that image.
            ImageEntity imageEntity = (ImageEntity) list.get(0);
            showRenameImageDialog(imageEntity, null);
        } else if (menuEntry.getTitleId() == StringIds.menu_unfavorite
                || menuEntry.getTitleId() == StringIds.menu_favorite) {
            // The flag is the inverse of isHiddenView: when all are checked the menu shows
            // unfavorite and false is passed.
            ImageOperations.setImagesFavorite(this, list, !this.isHiddenView);
        } else if (menuEntry.getTitleId() == StringIds.menu_collage) {
            List paths = new ArrayList();
            // The cast assumes the selection holds only ImageEntity items.
            for (ImageEntity e : (List<ImageEntity>) list) {
                paths.add(e.getPath());
            }
            ImageOperations.chooseCollageAction(this, paths);
        } else if (menuEntry.getTitleId() == StringIds.menu_share) {
            // The limit is checked on the live selection: 151 selected shows the toast, 150 are
            // shared.
            if (this.adapter.getSelectionManager().getSelected().size() > 150) {
                ToastUtil.show(this, StringIds.share_limit_toast);
            } else {
                ImageOperations.shareImages(this, this.adapter.getSelectionManager().getSelected());
            }
        } else if (menuEntry.getTitleId() == StringIds.menu_list_flagged
                || menuEntry.getTitleId() == StringIds.menu_list_unflagged) {
            // The boolean tells the dialog which of the two list entries was picked.
            showListDialog(list, menuEntry.getTitleId() == StringIds.menu_list_flagged, null);
        } else if (menuEntry.getTitleId() == StringIds.menu_details) {
            DetailActivity.start(this, list);
        }
    }

    private void initList() {
        // Column count comes from ThreadConfig's thread count.
        this.layoutManager = new GridLayoutManager(this, ThreadConfig.getInstance().getThreadCount());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions where isImageItem is true fill the whole row (with 4 spans this
                // returns 4); every other position takes one column.
                if (ScanResultActivity.getAdapterOf(ScanResultActivity.this).isImageItem(position)) {
                    return ScanResultActivity.getLayoutManagerOf(ScanResultActivity.this).getSpanCount();
                }
                return 1;
            }
        });
        // The adapter is created only once, so the existing adapter and its listener stay if
        // initList runs again.
        if (this.adapter == null) {
            this.adapter = new ImageGroupAdapter(this);
            this.adapter.attach(this.slidingSelectLayout, this.recyclerView);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.getSelectionManager().setListener(this);
        }
        // Added after the adapter exists, since the decoration is built from it.
        this.recyclerView.addItemDecoration(new DragSelectDecoration(this, this.adapter, this.adapter));
        // Makes the first refreshList schedule the initial scroll.
        this.needScrollToEnd = true;
        refreshList(this.entityList);
        List list = this.entityList;
        // toggleSelectAll gets false, the value a tap on the unselected select-all button passes,
        // so non-empty data starts in that same state.
        if (list != null && !list.isEmpty()) {
            this.adapter.toggleSelectAll(false);
        }
    }

    /**
     * Static accessors used by the anonymous SpanSizeLookup to reach the adapter and layout
     * manager.
     */
    static ImageGroupAdapter getAdapterOf(ScanResultActivity activity) {
        return activity.adapter;
    }

    static GridLayoutManager getLayoutManagerOf(ScanResultActivity activity) {
        return activity.layoutManager;
    }

    /**
     * Sets the items and keeps select mode tied to emptiness: an empty list leaves select mode and
     * a non-empty one enters it, so the action bar shows whenever there is data.
     */
    private void refreshList(List list) {
        this.adapter.setItems(list);
        if (list.isEmpty() && this.adapter.getSelectionManager().isSelecting()) {
            this.adapter.exitSelectMode();
        } else if (!list.isEmpty() && !this.adapter.getSelectionManager().isSelecting()) {
            this.adapter.enterSelectMode();
        }
        if (this.needScrollToEnd) {
            this.needScrollToEnd = false;
            // After 300 ms, scrolls to the last item in RTL layouts and to the first otherwise;
            // the empty view is attached only then.
            this.recyclerView.postDelayed(() -> {
                this.recyclerView.scrollToPosition(AppState.isRtl ? this.adapter.getItemCount() - 1 : 0);
                this.recyclerView.setEmptyView(this.emptyView);
            }, 300);
        } else {
            this.recyclerView.setEmptyView(this.emptyView);
        }
        // Count text is rebuilt from the selection size, and the loading animation is stopped on
        // every refresh.
        this.countText.setText(getString(StringIds.selected_count_format, new Object[]{Integer.valueOf(this.adapter.getSelectionManager().getSelected().size())}));
        this.loadingAnimation.cancelAnimation();
        this.loadingAnimation.setVisibility(View.GONE);
    }

    /**
     * The list travels through DataHolder, not the intent; initData reads it back under the same
     * key.
     */
    public static void start(Context context, List list, int dataType) {
        Intent intent = new Intent(context, ScanResultActivity.class);
        intent.putExtra("data_type", dataType);
        DataHolder.put("group_entity", list);
        context.startActivity(intent);
    }

    private void setSelectAllState(boolean isAllSelected) {
        selectAllButton.setSelected(isAllSelected);
    }

    /**
     * Called whenever select mode toggles, so the count shows 0 and select-all is cleared.
     */
    private void resetSelectionState() {
        countText.setText(getString(StringIds.selected_count_format, 0));
        selectAllButton.setSelected(false);
    }

    @Override
    public void onSelectionDone() {
        adapter.refreshItems();
    }

    @Override
    public void onCountChanged(int count) {
        countText.setText(getString(StringIds.selected_count_format, count));
        // Select-all lights only when the count equals the adapter's image count: 5 of 5 selects
        // it, 4 of 5 does not.
        setSelectAllState(count == adapter.getImageCount());
        isHiddenView = adapter.getSelectionManager().areAllChecked();
    }

    @Override
    public void onSelectingChanged(boolean isSelecting) {
        if (isSelecting) {
            // Flipper child 1 shows while selecting and child 0 otherwise.
            viewFlipper.setDisplayedChild(1);
        } else {
            viewFlipper.setDisplayedChild(0);
        }
        resetSelectionState();
    }

    @Override
    public void onBackPressed() {
        // The preview layout handles back first; only when it is absent or does not consume the
        // press does the exit dialog appear, and its callback finishes the activity.
        if (previewLayout == null || !previewLayout.onBackPressed()) {
            String contentText;
            if (dataType == 1) {
                contentText = getString(StringIds.exit_message_type_one);
            } else if (dataType == 2) {
                contentText = getString(StringIds.exit_message_type_two);
            } else {
                contentText = getString(StringIds.exit_message_default);
            }
            new MessageDialog(this, getString(StringIds.exit_title), contentText, view -> finish()).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any id is checked.
        if (!PrivacyHelper.isFastClick()) {
            int id = v.getId();
            if (id == ViewIds.scan_back) {
                onBackPressed();
            } else if (id == ViewIds.select_all) {
                // Passes the button's current selected state.
                adapter.toggleSelectAll(v.isSelected());
            } else if (id == ViewIds.delete_button) {
                List deleteList = new ArrayList(adapter.getSelectionManager().getSelected());
                if (deleteList.isEmpty()) {
                    ToastUtil.show(this, StringIds.no_selection_toast);
                } else {
                    // The selection is cleared only when trashing reports true; otherwise it is
                    // kept.
                    ImageOperations.trashImages(this, deleteList, result -> {
                        if (result) {
                            adapter.getSelectionManager().clearSelection();
                        }
                    });
                }
            } else if (id == ViewIds.process_selected) {
                List idList = new ArrayList(adapter.getSelectionManager().getSelected());
                if (idList.isEmpty()) {
                    ToastUtil.show(this, StringIds.no_selection_toast);
                    return;
                }
                // The status bar is hidden before the inherited processGroups starts on the copied
                // selection.
                setStatusBarVisible(false);
                processGroups(idList);
            } else if (id == ViewIds.more_menu) {
                // The popup is only built when something is selected; otherwise a toast is shown.
                if (adapter.getSelectionManager().getSelected().isEmpty()) {
                    ToastUtil.show(this, StringIds.no_selection_toast);
                    return;
                }
                MoreMenu popupMenuHelper = new MoreMenu(this, this);
                popupMenuHelper.show(v);
            }
        }
    }

    /**
     * 数据变更事件：重新校验“是否全选”状态，并触发后台重新整理结果列表。
     */
    @Subscribe
    public void onDataChange(SortEventFactory event) {
        // The adapter may not exist yet when the event arrives, so the flag is only recomputed
        // once it does.
        if (adapter != null && adapter.getSelectionManager() != null) {
            isHiddenView = adapter.getSelectionManager().areAllChecked();
        }
        // Runs this activity's run() off the main thread to prune the list.
        BackgroundExecutor.getExecutor().execute(this);
    }

    /**
     * 后台重新整理扫描结果：
     * entityList 是混合数据（group + image），
     * 需要移除已不存在的 image 以及因此变空的 group。
     */
    @Override
    public void run() {
        try {
            // Starts empty, so any entity before the first group header gets an empty title.
            String groupText = "";
            int groupIndex = 0;

            List groupImages = new ArrayList();
            List invalidEntities = new ArrayList();
            // Null until the first header; images before it are checked but belong to no group.
            ImageGroupEntity currentGroup = null;

            // 1) 以 group 为单位重新拼装 images，过滤不存在的图片
            Iterator iterator = entityList.iterator();
            while (iterator.hasNext()) {
                BaseImageEntity entity = (BaseImageEntity) iterator.next();
                // A new header closes the previous group: with no surviving images the group is
                // marked for removal, otherwise its image list is replaced by the survivors.
                if (entity.isGroup()) {
                    if (currentGroup != null) {
                        if (groupImages.isEmpty()) {
                            invalidEntities.add(currentGroup);
                        } else {
                            currentGroup.getImages().clear();
                            currentGroup.getImages().addAll(groupImages);
                        }
                    }
                    currentGroup = (ImageGroupEntity) entity;
                    // The buffer is reused, so it is cleared for each new group.
                    groupImages.clear();
                } else {
                    ImageEntity e = (ImageEntity) entity;
                    // An image is dropped when validatePath returns an empty value or the file
                    // does not exist.
                    if (TextUtils.isEmpty(FileUtil.validatePath(e.getPath(), true))
                            || !new File(e.getPath()).exists()) {
                        invalidEntities.add(e);
                    } else {
                        groupImages.add(e);
                    }
                }
            }

            // 循环结束后补处理最后一个 group
            if (currentGroup != null) {
                // The loop only closes a group when it meets the next header, so the last group is
                // closed here.
                if (groupImages.isEmpty()) {
                    invalidEntities.add(currentGroup);
                } else {
                    currentGroup.getImages().clear();
                    currentGroup.getImages().addAll(groupImages);
                }
            }

            // 2) 移除不存在节点
            entityList.removeAll(invalidEntities);

            // 3) 重新为各组编号，并把组标签设置到组及其图片上
            Iterator iterator2 = entityList.iterator();
            // Numbering happens after removal, so labels stay consecutive: [G, i, i, G(empty), G,
            // i] becomes [G, i, i, G, i] with labels 1, 1, 1, 2, 2.
            while (iterator2.hasNext()) {
                BaseImageEntity entity = (BaseImageEntity) iterator2.next();
                if (entity.isGroup()) {
                    groupIndex++;
                    groupText = getString(StringIds.group_label_format, new Object[]{Integer.valueOf(groupIndex)});
                }
                // Every entity, header or image, takes the label of the nearest header above it.
                entity.setTitle(groupText);
            }
        } catch (Exception e) {
        }

        // If any step threw, the exception is swallowed and the list is still stored and refreshed
        // in whatever state it reached; storing it keeps DataHolder in step with what is shown.
        DataHolder.put("group_entity", entityList);
        // This runs on the executor thread, so the refresh is posted to the UI thread.
        runOnUiThread(() -> refreshList(entityList));
    }
}
