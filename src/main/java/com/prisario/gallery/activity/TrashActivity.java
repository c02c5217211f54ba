/*
 * Shows the images from EntityStore whose file still exists as a selectable grid. Its actions
 * delete the selected images, empty the whole list or hand items to
 * ImageOperations.moveToPrivacyWithDefault. run() does the loading and is queued on
 * BackgroundExecutor whenever data may have changed: at setup, on event-bus events, when the
 * keep-days setting changes, or after a successful delete. It filters the store off the UI thread
 * and posts the result to updateItems. The adapter's selection manager calls back into this
 * activity, which switches the toolbar flipper between its normal and selecting pages and keeps
 * the count text and select-all icon in sync.
 */
package com.prisario.gallery.activity;

import app.resources.StringIds;

import app.resources.ViewIds;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.AndroidUtil;

import gallery.album.ImageSelection;
import helper.PermissionHelper;
import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

import event.EventBus;
import event.RefreshEvent;
import app.event.DataChangeEvent;
import event.SortEventFactory;

import org.greenrobot.eventbus.Subscribe;

import util.FileUtil;
import util.ToastUtil;

import app.gallery.adapter.TrashImageAdapter;

import app.gallery.ops.AppState;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import executor.BackgroundExecutor;

import store.EntityStore;

import menu.ActionItem;

public class TrashActivity extends BaseGalleryActivity implements popup.MenuPopup.OnItemClickListener, View.OnClickListener, Runnable, ImageSelection.SelectionListener {
    private ViewFlipper contentFlipper;
    private SlidingSelectLayout selectLayout;
    private View headerView;
    private GalleryRecyclerView recyclerView;
    private TrashImageAdapter trashAdapter;
    private ImageView backButton;
    private ImageView moreButton;
    private ColorImageView selectAllView;
    private TextView selectedCountText;
    private TextView deleteButton;
    private TextView restoreButton;
    private TextView shareButton;
    /**
     * This is true until the first item list has been shown. The first load scrolls to one end of
     * the grid before attaching the empty view.
     */
    private boolean firstLoad;
    private TextView countText;
    /**
     * Holds the keep-days value in force at the last load. onResume compares it with
     * AppState.trashKeepDays to decide whether to reload.
     */
    private int lastTrashCount;
    /**
     * Created lazily on the first update and reused. show() is called after every update.
     */
    private guide.TipHelper tipHelper;

    private void updateItems(List list) {
        trashAdapter.setItems(list);
        if (firstLoad) {
            // On the first load, the scroll is posted so it runs after the new items are laid out.
            // With showNewestAtBottom and 10 items it scrolls to position 9, otherwise to 0. The
            // empty view is attached inside the same posted block, after the scroll.
            recyclerView.post(() -> {
                recyclerView.scrollToPosition(AppState.showNewestAtBottom ? trashAdapter.getItemCount() - 1 : 0);
                firstLoad = false;
                recyclerView.setEmptyView(headerView);
            });
        } else {
            recyclerView.setEmptyView(headerView);
        }
        if (tipHelper == null)
            tipHelper = new guide.TipHelper(this);
        tipHelper.show();
    }

    public static void start(BaseActivity activity) {
        // The screen is launched only from inside PermissionHelper.checkAndRun's callback, so it
        // opens only if that check runs the callback.
        PermissionHelper.checkAndRun(activity, () -> activity.startActivity(new Intent(activity, TrashActivity.class)));
    }

    private void setSelectAllState(boolean selected) {
        selectAllView.setSelected(selected);
    }

    private void resetSelectionCount() {
        // Resets the count text to zero and clears select-all. This is called on every switch into
        // or out of selection mode.
        selectedCountText.setText(getString(ResourceIds3.selectedCountFormat, 0));
        selectAllView.setSelected(false);
    }

    private void setupRecyclerView() {
        // The column count comes from ThreadConfig.getThreadCount(). The layout manager is
        // replaced on every call, but the adapter is created only once.
        GridLayoutManager manager = new GridLayoutManager(this, ThreadConfig.getInstance().getThreadCount());
        recyclerView.setLayoutManager(manager);
        if (trashAdapter == null) {
            trashAdapter = new TrashImageAdapter(this);
            // The adapter is attached to both the sliding-select layout and the grid. Registering
            // this activity as the selection listener routes changes to onCountChanged,
            // onSelectingChanged and onSelectionDone.
            trashAdapter.attach(selectLayout, recyclerView);
            recyclerView.setAdapter(trashAdapter);
            trashAdapter.getSelectionManager().setListener(this);
        }
        // Starts the first load. run() executes on the background executor and posts its result to
        // the UI thread.
        BackgroundExecutor.getExecutor().execute(this);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        restoreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        firstLoad = true;
        // Snapshot of the keep-days setting, so onResume can tell whether it changed while another
        // screen was open.
        lastTrashCount = AppState.trashKeepDays;
        contentFlipper = findViewById(ResourceIds2.toolbarFlipper);

        backButton = findViewById(ResourceIds2.back);
        TextView titleText = findViewById(ResourceIds2.title);
        titleText.setText(ResourceIds3.trash);
        moreButton = findViewById(ResourceIds2.more);

        selectAllView = findViewById(ResourceIds2.selectAll);
        selectAllView.setLinkedView(findViewById(ViewIds.selectAllLayout));
        selectedCountText = findViewById(ResourceIds2.selectedCount);
        deleteButton = findViewById(ResourceIds2.delete);
        restoreButton = findViewById(ResourceIds2.restore);
        restoreButton.setText(ResourceIds3.restore);
        shareButton = findViewById(ResourceIds2.share);
        findViewById(ResourceIds2.selectMoreAction).setVisibility(View.GONE);
        countText = findViewById(ResourceIds2.countText);
        // The tip text is formatted with the current keep-days value. onResume refreshes it and
        // may hide it.
        countText.setText(getString(ResourceIds3.trashTip, AppState.trashKeepDays));

        selectLayout = findViewById(ResourceIds2.slidingSelectLayout);
        recyclerView = findViewById(ResourceIds2.recyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // The grid starts hidden. updateItems later registers headerView as its empty view.
        recyclerView.setVisibility(View.GONE);
        headerView = findViewById(ResourceIds2.headerView);
        PrivacyHelper.setupEmptyView(headerView, new GroupEntity(13, getString(ResourceIds3.trash)));
        setupRecyclerView();
        setClickListeners();
    }

    @Override
    public List getSecondarySelectedList() {
        List list = new ArrayList();
        list.add(ActionItem.create(StringIds.select));
        list.add(ActionItem.create(StringIds.emptyTrash));
        list.add(ActionItem.create(StringIds.settings));
        return list;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityTrash;
    }


    @Override
    public void onMenuItemClick(ActionItem state, View view) {
        // With no items, select only shows a toast. Otherwise every item is selected.
        if (state.getTextRes() == ResourceIds3.select) {
            if (trashAdapter.getItemList().size() == 0 && trashAdapter.getItemList().size() == 0) {
                ToastUtil.show(this, ResourceIds3.noFiles);
            } else {
                trashAdapter.selectAllItems();

            }
        } else if (state.getTextRes() == ResourceIds3.emptyTrash) {
            // Empty trash passes the adapter's full item list to deleteImages. Only a true result
            // queues a background reload and posts a SortEventFactory event built from 0 on the
            // event bus.
            List list = trashAdapter.getItemList();
            if (list.size() == 0) {
                ToastUtil.show(this, ResourceIds3.noFiles);
            } else {

                ImageOperations.deleteImages(this, list, imported -> {
                    if (imported) {
                        BackgroundExecutor.getExecutor().execute(this);
                        EventBus.getInstance().post(SortEventFactory.create(0));
                    }
                });
            }
        } else if (state.getTextRes() == ResourceIds3.settings) {
            SettingActivity.start(this);
        }
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    public void onSelectionDone() {
        // Called when the selection manager reports it is done. The adapter redraws its items.
        trashAdapter.refresh();
    }

    @Override
    public void onCountChanged(int selectedCount) {
        selectedCountText.setText(getString(ResourceIds3.selectedCountFormat, selectedCount));
        // The select-all icon is checked only when every item is selected. For example, 5 of 5
        // checks it and 4 of 5 clears it.
        setSelectAllState(selectedCount == trashAdapter.getItemCount());
    }

    @Override
    public void onSelectingChanged(boolean selecting) {
        if (selecting) {
           // The flipper shows child 1 while selecting and child 0 otherwise. The count is reset
           // on each switch.
           contentFlipper.setDisplayedChild(1);
        } else {
            contentFlipper.setDisplayedChild(0);
        }
        resetSelectionCount();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode. Only when nothing is being selected does it close the
        // screen.
        if (trashAdapter.getSelectionManager().isSelecting()) {
            trashAdapter.clearSelection();
        } else
            AndroidUtil.end(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds2.more) {
            new popup.MainMenuPopup(this, this).show(v);
        } else if (id == ResourceIds2.share) {

            // Copies the adapter's full item list and passes it to moveToPrivacyWithDefault with
            // no callback. An empty list only shows a toast.
            List lists = new ArrayList(trashAdapter.getItemList());
            if (trashAdapter.getItemList().size() == 0) {
                ToastUtil.show(TrashActivity.this, ResourceIds3.noSelection);
                return;
            } else
                ImageOperations.moveToPrivacyWithDefault(this, lists, null);
        } else if (id == ResourceIds2.back) {
            AndroidUtil.end(this);
        } else if (id == ResourceIds2.selectAll) {
            // Toggles from the icon's current state: a checked icon deselects all items and an
            // unchecked one selects all.
            trashAdapter.setAllSelected(!v.isSelected());
        } else if (id == ResourceIds2.delete) {
            // The selection is copied into a new list, so the list passed to deleteImages stays
            // fixed when the callback clears the selection.
            List lists = new ArrayList(trashAdapter.getSelectionManager().getSelected());
            if (lists.isEmpty()) {
                ToastUtil.show(this, ResourceIds3.noSelection);
                return;
            }

            ImageOperations.deleteImages(TrashActivity.this, lists, imported -> {
                // Only a true result clears the selection, queues a reload and posts the sort
                // event. A false result leaves everything as it was.
                if (imported) {
                    trashAdapter.clearSelection();
                    BackgroundExecutor.getExecutor().execute(this);
                    EventBus.getInstance().post(SortEventFactory.create(0));
                }
            });
        } else if (id == ResourceIds2.restore) {
            List lists = new ArrayList(trashAdapter.getSelectionManager().getSelected());
            if (lists.isEmpty()) {
                ToastUtil.show(TrashActivity.this, ResourceIds3.noSelection);
                return;
            }
            // Sends the copied selection to moveToPrivacyWithDefault. On success this callback
            // clears the selection but queues no reload.
            ImageOperations.moveToPrivacyWithDefault(this, lists, imported -> {
                if (imported) {
                    trashAdapter.clearSelection();
                }
            });
        }
    }

    @Subscribe
    public void onDataChange(RefreshEvent event) {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only if keep-days changed since the last load, for example from 30 to 7. The
        // null check covers a resume before setupRecyclerView has created the adapter.
        if (trashAdapter != null && lastTrashCount != AppState.trashKeepDays) {
            lastTrashCount = AppState.trashKeepDays;
            BackgroundExecutor.getExecutor().execute(this);
        }
        countText.setText(getString(ResourceIds3.trashTip, AppState.trashKeepDays));
        // A keep-days value of -1 hides the tip. Any other value shows it with that number.
        countText.setVisibility(AppState.trashKeepDays == -1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void run() {
        // Runs on the background executor and builds a fresh list that this thread no longer
        // touches after handing it to the UI thread.
        final List<ImageEntity> trashImages = new ArrayList<>();
        // Keep only entries whose trash file is still present
        for (ImageEntity entity : (List<ImageEntity>) EntityStore.getInstance().getAllImages()) {
            // Entries with a null or empty path are skipped before the file system is checked.
            if (!TextUtils.isEmpty(entity.getPath()) && FileUtil.exists(entity.getPath())) {
                trashImages.add(entity);
            }
        }
        // The adapter and views are changed only on the UI thread. When no image remains, the more
        // and share buttons are hidden.
        runOnUiThread(() -> {
            updateItems(trashImages);
            if (trashImages.isEmpty()) {
                moreButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        BackgroundExecutor.getExecutor().execute(this);
    }
}
