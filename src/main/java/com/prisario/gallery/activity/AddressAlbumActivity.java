/*
 * Shows the album groups from AlbumListHelper.getSortedAlbums in a grid titled with the address
 * text. A select mode allows deleting the groups' images or opening a menu on them, and a menu
 * offers view mode, playing all address images, settings and album details. run fetches the groups
 * on BackgroundExecutor and posts updateGroups to the UI thread. The same reload runs at start and
 * on DataChangeEvent, DisplayEventFactory and SortEventFactory. The adapter's selector reports
 * through onCountChanged and onSelectingChanged. These switch the ViewFlipper between the title
 * bar (child 0) and the selection bar (child 1), turn pull-to-refresh off while selecting, and
 * enable the action button only for at most one selected group.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.preview.PreviewLayout;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.refresh.AutoRefreshLayout;
import com.lb.library.AndroidUtil;

import org.greenrobot.eventbus.Subscribe;

import app.database.MediaDbManager;
import app.dialog.DisplayModeDialog;
import app.gallery.adapter.AlbumGroupAdapter;
import app.gallery.ops.AppState;
import app.gallery.ops.PrivacyHelper;
import resource.R;

import gallery.album.AlbumListHelper;
import helper.PermissionHelper;
import gallery.album.SelectionManager;
import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.event.DataChangeEvent;
import app.event.DisplayEventFactory;
import event.SortEventFactory;

import app.util.AppHolder;
import com.lb.library.DensityUtil;
import util.ToastUtil;

import menu.MoreMenu;
import popup.MainMenuPopup;
import menu.ActionItem;

import executor.BackgroundExecutor;

public class AddressAlbumActivity extends BasePreviewActivity implements popup.MenuPopup.OnItemClickListener, View.OnClickListener, Runnable, SelectionManager.SelectionListener {
    private View emptyView;
    private GalleryRecyclerView recyclerView;
    private ViewFlipper viewFlipper;
    private ColorImageView selectAllView;
    private ImageView backView;
    private ImageView moreView;
    private TextView countView;
    private ImageView actionView;
    private AlbumGroupAdapter adapter;
    private AutoRefreshLayout autoRefreshLayout;

    private void initView() {
        viewFlipper = findViewById(R.id.layout_flipper);
        backView = findViewById(R.id.title_back);
        TextView titleView = findViewById(R.id.title_text);
        titleView.setText(getString(R.string.address_text));
        moreView = findViewById(R.id.title_popup);
        selectAllView = findViewById(R.id.select_all_view);
        selectAllView.setLinkedView(findViewById(R.id.select_all_image));
        countView = findViewById(R.id.select_count_text);
        // The selection bar has no back button here; select mode is left through onBackPressed or
        // after a delete.
        findViewById(R.id.select_back).setVisibility(View.GONE);
        findViewById(R.id.select_delete).setOnClickListener(this);
        actionView = findViewById(R.id.select_action);
        autoRefreshLayout = findViewById(R.id.layout_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        autoRefreshLayout.setRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 8f)));
        emptyView = findViewById(R.id.empty_view);
        PrivacyHelper.setupEmptyView(emptyView, new GroupEntity(6, getString(R.string.address_text)));
        adapter = new AlbumGroupAdapter(this);
        // With stable ids on, RecyclerView relies on getItemId giving each group the same id
        // across reloads.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.getSelector().setListener(this);
        // The first load starts here, and its result reaches updateGroups later on the UI thread.
        BackgroundExecutor.getExecutor().execute(this);
        bindClickListeners();
        setupLayoutManager();
    }

    private void bindClickListeners() {
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        actionView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
    }

    /**
     * Runs on the UI thread after each load and stops the refresh spinner that a pull may have
     * started.
     */
    private void updateGroups(List<GroupEntity> groupEntities) {
        adapter.setGroups(groupEntities);
        recyclerView.setEmptyView(emptyView);
        if (autoRefreshLayout != null) autoRefreshLayout.setRefreshing(false);
    }

    public static void start(BaseActivity activity) {
        // The screen is opened from inside the PermissionHelper.checkAndRun callback.
        PermissionHelper.checkAndRun(activity, () -> AndroidUtil.start(activity, AddressAlbumActivity.class));
    }

    private void setupLayoutManager() {
        // The column count comes from ThreadConfig.getSampleMode. Positions whose view type passes
        // isImageViewType span the full row, and the rest take one column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, ThreadConfig.getInstance().getSampleMode());
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.isImageViewType(adapter.getItemViewType(position))) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        initView();
    }

    @Override
    public List getSecondarySelectedList() {
        // Each title id in this list has a matching branch in onMenuItemClick.
        List<ActionItem> list = new ArrayList<>();
        list.add(ActionItem.create(R.string.select));
        list.add(ActionItem.createExpandable(R.string.view_mode));
        list.add(ActionItem.create(R.string.play_all));
        list.add(ActionItem.create(R.string.settings_text));
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_album;
    }

    @Override
    public List getTertiarySelectedList() {
        // The single detail entry opens the first selected group.
        List<ActionItem> list = new ArrayList<>();
        list.add(ActionItem.create(R.string.detail));
        return list;
    }

    @Override
    public void onMenuItemClick(ActionItem popupMenuItem, View view) {
        if (popupMenuItem.getTitleId() == R.string.select) {
            // Entering select mode is refused with a toast when there is no selectable group.
            if (adapter.getSelectableGroups().isEmpty()) {
                ToastUtil.show(this, R.string.no_album_text);
                return;
            }
            adapter.enterSelectMode();
        } else if (popupMenuItem.getTitleId() == R.string.view_mode) {
            new DisplayModeDialog(this).show();
        } else if (popupMenuItem.getTitleId() == R.string.play_all) {
            List imageEntities = MediaDbManager.getInstance().getAddressImages();
            if (imageEntities.size() == 0) {
                ToastUtil.show(this, R.string.no_album_text);
                return;
            }
            // When AppState.reverseOrder is set, the loaded list is reversed in place before the
            // preview opens.
            if (AppState.reverseOrder) {
                Collections.reverse(imageEntities);
            }
            showPreview(imageEntities, null);
        } else if (popupMenuItem.getTitleId() == R.string.settings_text) {
            SettingActivity.start(this);
        } else if (popupMenuItem.getTitleId() == R.string.detail) {
            // select_action requires a non-empty selection and is enabled only when one or no
            // group is selected, so the first selected item is the chosen group.
            DetailAlbumActivity.start(this, (GroupEntity) adapter.getSelector().getSelected().get(0), false);
        }
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    public void onCountChanged(int selectedCount) {
        countView.setText(getString(R.string.selected_count, selectedCount));
        // The toggle lights when every selectable group is selected. With more than one selected,
        // the action button is dimmed to 30% and disabled, because its detail entry acts on a
        // single group.
        boolean isAll = selectedCount == adapter.getSelectableGroups().size();
        selectAllView.setSelected(isAll);
        if (selectedCount > 1) {
            actionView.setAlpha(0.3f);
            actionView.setEnabled(false);
        } else {
            actionView.setAlpha(1.0f);
            actionView.setEnabled(true);
        }
    }

    @Override
    public void onSelectingChanged(boolean isSelecting) {
        // Pull-to-refresh is off while selecting. Each mode change resets the count text to 0,
        // turns the toggle off and restores the action button.
        autoRefreshLayout.setRefreshEnabled(!isSelecting);
        if (isSelecting) {
            viewFlipper.setDisplayedChild(1);
        } else {
            viewFlipper.setDisplayedChild(0);
        }
        countView.setText(getString(R.string.selected_count, 0));
        selectAllView.setSelected(false);
        actionView.setAlpha(1.0f);
        actionView.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        if (previewLayout != null && previewLayout.onBackPressed())
            return;
        // Back is handled in order: first the preview, then leaving select mode, and only then
        // ending the screen.
        if (adapter.getSelector().isSelecting()) {
            adapter.exitSelectMode();
        } else {
            // Reopen the launcher screen when this is the only activity left
            if (AppHolder.getInstance().getActivityCount() <= 1) {
                try {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    startActivity(launchIntent);
                } catch (Exception e) {
                    // A failure to relaunch is printed, and the screen still ends below.
                    e.printStackTrace();
                }
            }
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_popup) {
            new MainMenuPopup(this, this).show(view);
        } else if (id == R.id.title_back) {
            onBackPressed();
        } else if (id == R.id.select_all_view) {
            // Passes the opposite of the toggle's current state, so a lit toggle clears the
            // selection and an unlit one selects all.
            adapter.setSelectMode(!view.isSelected());
        } else if (id == R.id.select_delete) {
            List<GroupEntity> selectedList = adapter.getSelector().getSelected();
            if (selectedList.isEmpty()) {
                ToastUtil.show(this, R.string.no_select_hint);
                return;
            }
            // Deletes the images that getImagesByAddresses returns for the selected groups. The
            // callback leaves select mode once the delete completes.
            deleteImagesWithCallback(selectedList,
                    MediaDbManager.getInstance().getImagesByAddresses(selectedList), () -> adapter.exitSelectMode());
        } else if (id == R.id.select_action) {
            if (adapter.getSelector().getSelected().isEmpty()) {
                ToastUtil.show(this, R.string.no_select_hint);
                return;
            }
            // The more menu opens only when at least one group is selected.
            new MoreMenu(this, this).show(view);
        }
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        // Each of the three event subscribers reruns run for a full reload.
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onSortTypeChange(DisplayEventFactory event) {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    public void run() {
        final List<GroupEntity> list = AlbumListHelper.getSortedAlbums();
        runOnUiThread(() -> updateGroups(list));
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        BackgroundExecutor.getExecutor().execute(this);
    }
}
