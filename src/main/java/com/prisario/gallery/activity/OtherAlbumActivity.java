/*
 * Shows a grid of albums and supports multi-select actions on them: hide, delete, share, merge,
 * move to top, rename and details. Loading runs off the UI thread: the activity itself is the
 * Runnable, run fetches the sorted album list on BackgroundExecutor, and RunOnUiListener hands it
 * back through deliverAlbums to updateAlbums. The full list is kept in albums, while the adapter
 * only receives the albums whose type is 0. SelectionManager callbacks switch the toolbar header
 * and slide the bottom bar in or out. The bottom bar, the toolbar menu and the more menu all act
 * on the current selection. DataChangeEvent and RefreshEvent from EventBus both rerun the
 * background load.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener;
import androidx.recyclerview.widget.GridLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import com.prisario.gallery.adapter.SelectableAlbumAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import popup.MenuPopup;
import menu.ActionItem;
import com.prisario.gallery.dialog.MergeAlbumsTask;
import group.GroupCreatedCallback;
import app.dialog.RenameDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ConfirmDialogUtil;
import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.SelectionManager;
import database.MediaStoreObserver;
import app.database.MediaDbManager;
import app.event.DataChangeEvent;
import event.RefreshEvent;
import event.EventBus;
import event.SecuritySetFinishEvent;
import menu.MoreMenu;
import com.prisario.gallery.util.AlbumOrderStore;
import app.gallery.ops.ImageOperations;
import executor.BackgroundExecutor;
import com.prisario.gallery.view.recyclerview.DividerDecoration;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import util.ScreenUtils;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

public class OtherAlbumActivity extends BasePreviewActivity implements View.OnClickListener, OnMenuItemClickListener, MenuPopup.OnItemClickListener,
        SelectionManager.SelectionCallback, Runnable {
    SelectableAlbumAdapter adapter;
    /**
     * Full album list including those filtered out of the grid; moveOutAlbums reorders and saves
     * this list, not the adapter's copy.
     */
    private List<GroupEntity> albums = new ArrayList<>();
    /**
     * Flips between the normal title and the selection header showing the count and the select-all
     * button.
     */
    private ViewFlipper titleSwitcher;
    private GalleryRecyclerView recyclerView;
    private ImageView selectAllView;
    private TextView selectCountView;
    private View emptyView;
    private Animation popupInAnim;
    private Animation popupOutAnim;
    ViewGroup bottomOperation;
    /**
     * Kept so that onConfigurationChanged can dismiss an open more menu.
     */
    private MoreMenu morePopup;

    public static void start(Context context) {
        if (context instanceof MainActivity) {
            ConfirmDialogUtil.setLaunchedFromMain(true);
        }
        AndroidUtil.start(context, OtherAlbumActivity.class);
    }

    private void handleBottomMenu(View itemView) {
        List<GroupEntity> selectedGroupList = adapter.getSelectionManager().getSelected();
        // Returning early here guarantees that every action below works on at least one album.
        if (selectedGroupList.isEmpty()) {
            ToastUtil.show(this, R.string.selected_bucket);
            return;
        }

        switch (itemView.getId()) {
            case R.id.bottom_menu_private://隐藏相册
                // Each action fetches the images of all selected albums from MediaDbManager and
                // works on that combined list.
                ImageOperations.moveToPrivacyWithDefault(this, MediaDbManager.getInstance().getImagesByAlbumList(selectedGroupList), new PrivateListener(this));
                break;
            case R.id.bottom_menu_delete://删除相册
                ImageOperations.trashImages(this, MediaDbManager.getInstance().getImagesByAlbumList(selectedGroupList), new DeleteListener(this));
                break;
            case R.id.bottom_menu_share://分享相册
                List<ImageEntity> images = MediaDbManager.getInstance().getImagesByAlbumList(selectedGroupList);
                ImageSelection imageSelection = new ImageSelection();
                // Marks every fetched image as selected, so the share screen starts with the whole
                // content of the chosen albums.
                imageSelection.setSelected(images);
                ShareActivity.start(this, images, imageSelection);
                break;
            case R.id.bottom_menu_merge://合并相册
                List<ImageEntity> imageList = MediaDbManager.getInstance().getImagesByAlbumList(selectedGroupList);
                new MergeAlbumsTask(OtherAlbumActivity.this, selectedGroupList, new MergeListener(this, imageList)).show();
                break;
            case R.id.bottom_menu_more: {
                // A new MoreMenu is created on each tap and replaces the previous reference; this
                // activity serves as both of its callbacks.
                morePopup = new MoreMenu(this, this);
                morePopup.show(itemView);
            }
            break;
        }
    }

    private void moveOutAlbums(ArrayList<GroupEntity> groups) {
        int topIndex = AlbumOrderStore.getInstance().getTopIndex();
        // The selected albums are removed before reinsertion, so topIndex counts positions in the
        // list without them; it must not exceed that list's size, or addAll throws
        // IndexOutOfBoundsException.
        albums.removeAll(groups);
        for (GroupEntity group : groups) {
            // Setting type 1 takes these albums out of filterNormalAlbums, so they leave this
            // grid.
            group.setAlbumType(1);
        }
        albums.addAll(topIndex, groups);
        // For example, with topIndex 2 and three albums moved, they land at indices 2 to 4 and the
        // stored topIndex becomes 5.
        topIndex += groups.size();

        AlbumOrderStore.getInstance().setTopIndex(topIndex);
        MediaDbManager.getInstance().saveAlbumOrder(albums);
        adapter.setGroups(filterNormalAlbums(albums));
        // This activity also subscribes to DataChangeEvent, so this post triggers another
        // background reload here as well.
        EventBus.getInstance().post(DataChangeEvent.create(0));
        adapter.exitSelectMode();
    }

    private void updateAlbums(List<GroupEntity> albums) {
        // Runs on the UI thread via deliverAlbums; the empty view is attached after the adapter
        // holds the new groups.
        this.albums = albums;
        adapter.setGroups(filterNormalAlbums(albums));
        recyclerView.setEmptyView(emptyView);
    }

    /** Lets RunOnUiListener hand the loaded albums over on the UI thread. */
    static void deliverAlbums(OtherAlbumActivity activity, List<GroupEntity> albums) {
        activity.updateAlbums(albums);
    }

    /** The more menu's entries: the toolbar's actions on the selected albums. */
    @Override
    public List getTertiarySelectedList() {
        List<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem(R.id.menu_move_out, R.string.move_to_top, false));
        items.add(new ActionItem(R.id.menu_rename, R.string.menu_rename, false));
        items.add(new ActionItem(R.id.menu_details, R.string.menu_details, false));
        return items;
    }

    @Override
    public void onMenuItemClick(ActionItem item, View view) {
        // Looks up the toolbar item whose id equals the action item's getTitleId(), so the more
        // menu shares the toolbar's handler; if no item matches, the tap does nothing.
        MenuItem menuItem = ((Toolbar) findViewById(R.id.toolbar)).getMenu().findItem(item.getTitleId());
        if (menuItem != null) {
            onMenuItemClick(menuItem);
        }
    }

    private List<GroupEntity> filterNormalAlbums(List<GroupEntity> albumList) {
        List<GroupEntity> list = new ArrayList<>();
        for (GroupEntity group : albumList) {
            // Builds a new list in the original order that keeps only albums of type 0, leaving
            // the passed list untouched.
            if (group.getAlbumType() == 0) {
                list.add(group);
            }
        }
        return list;
    }

    private void moveToNewAlbum(List<ImageEntity> images) {
        GroupCreatedCallback newAlbumTask = new NewAlbumMoveListener(this, images);
        try {
            // Any exception from showing the dialog is printed and the move is dropped.
            showNewAlbumDialog(null, images, newAlbumTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateMergeButton(int selectedCount) {
        // Merging needs at least two albums; with 0 or 1 selected, the button is disabled and
        // shown at 30% opacity.
        if (selectedCount > 1) {
            bottomOperation.findViewById(R.id.bottom_menu_merge).setEnabled(true);
            bottomOperation.findViewById(R.id.bottom_menu_merge).setAlpha(1.0F);
        } else {
            bottomOperation.findViewById(R.id.bottom_menu_merge).setEnabled(false);
            bottomOperation.findViewById(R.id.bottom_menu_merge).setAlpha(0.3F);
        }
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new OtherNavigationListener(this));
        toolbar.inflateMenu(R.menu.menu_other_album);
        toolbar.setOnMenuItemClickListener(new OtherMenuItemListener(this));

        titleSwitcher = (ViewFlipper) findViewById(R.id.title_switcher);
        findViewById(R.id.select_back).setOnClickListener(this);
        selectAllView = (ImageView) findViewById(R.id.select_all);
        selectCountView = (TextView) findViewById(R.id.select_count);
        selectAllView.setOnClickListener(this);

        recyclerView = (GalleryRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setFastScrollEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 8.0F)));
        recyclerView.addItemDecoration(new DividerDecoration());

        emptyView = findViewById(R.id.empty_view);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_message);
        TextView infoText = (TextView) emptyView.findViewById(R.id.empty_message_info);
        emptyText.setText(getString(R.string.image_no_items));
        infoText.setText(getString(R.string.other_album_no_item_info));

        bottomOperation = (ViewGroup) findViewById(R.id.bottom_operation);
        // All five bottom buttons use this activity as their listener, and onClick routes every id
        // except select_back and select_all to handleBottomMenu.
        bottomOperation.findViewById(R.id.bottom_menu_private).setOnClickListener(this);
        bottomOperation.findViewById(R.id.bottom_menu_delete).setOnClickListener(this);
        bottomOperation.findViewById(R.id.bottom_menu_share).setOnClickListener(this);
        bottomOperation.findViewById(R.id.bottom_menu_merge).setOnClickListener(this);
        bottomOperation.findViewById(R.id.bottom_menu_more).setOnClickListener(this);
        // The details entry stays hidden here; details are reached through the more menu instead.
        bottomOperation.findViewById(R.id.bottom_menu_details).setVisibility(View.GONE);
    }

    private void loadAlbums() {
        setupLayoutManager();
        // The adapter and its selection callback are created only once; later calls just reset the
        // layout manager and reload.
        if (adapter == null) {
            adapter = new SelectableAlbumAdapter(this);
            adapter.setPickMode(false);
            recyclerView.setAdapter(adapter);
            adapter.getSelectionManager().setCallback(this);
        }
        BackgroundExecutor.getExecutor().execute(this);
    }

    private void setupLayoutManager() {
        boolean isLandscape = ScreenUtils.isLandscape(this);
        // Landscape shows 5 columns and portrait 3; onConfigurationChanged calls this again so the
        // grid follows rotation.
        int columns = isLandscape ? 5 : 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columns);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void loadInAnim() {
        popupInAnim = AnimationUtils.loadAnimation(this, R.anim.popup_anim_in);
    }

    private void loadOutAnim() {
        popupOutAnim = AnimationUtils.loadAnimation(this, R.anim.popup_anim_out);
        // The out-animation listener is attached once here; it fires each time the bottom bar
        // slides away.
        popupOutAnim.setAnimationListener(new PopupOutAnimationListener(this));
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        // Views are set up before loadAlbums because it needs recyclerView, and the slide
        // animations are loaded last, before any selection callback can use them.
        super.initView(view, bundle);
        initViews();
        loadAlbums();
        loadInAnim();
        loadOutAnim();
    }

    @Override
    public void onSelectionModeChanged(boolean selectionMode) {
        if (selectionMode) {
            titleSwitcher.showNext();
            // Clearing first cancels a slide that is still running, so a quick toggle does not
            // leave the bar mid-animation; the bar is made visible before it slides in.
            bottomOperation.clearAnimation();
            bottomOperation.setVisibility(View.VISIBLE);
            bottomOperation.startAnimation(popupInAnim);
        } else {
            titleSwitcher.showPrevious();
            bottomOperation.clearAnimation();
            bottomOperation.startAnimation(popupOutAnim);
        }
        // Each mode change resets the header to 0 selected with select-all unchecked.
        selectCountView.setText(getString(R.string.share_selected_count, 0));
        selectAllView.setSelected(false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        List<GroupEntity> selectedAlbums = adapter.getSelectionManager().getSelected();
        switch (menuItem.getItemId()) {
            case R.id.menu_move_out:
                // The cast requires getSelected to return an ArrayList.
                moveOutAlbums((ArrayList<GroupEntity>) selectedAlbums);
                ToastUtil.show(this, R.string.operation_complete);
                break;
            case R.id.menu_rename:
                new RenameDialog(this, 3, new RenameListener(this, selectedAlbums)).show();
                break;
            case R.id.menu_details:
                // Details open only for the first selected album, and selection mode then ends.
                DetailAlbumActivity.start(this, selectedAlbums.get(0), true);
                adapter.exitSelectMode();
                break;
        }
        // Returns false in every case, including the handled ones.
        return false;
    }

    @Override
    public void onSelectedCountChanged(int selectedCount) {
        selectCountView.setText(getString(R.string.share_selected_count, selectedCount));
        // Select-all shows as checked only when every selectable album is chosen, for example 4 of
        // 4.
        boolean selectedAll = (selectedCount == adapter.getSelectableCount());
        selectAllView.setSelected(selectedAll);
        updateMergeButton(selectedCount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_album;
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads the media store observer, and request code 6 ends selection mode.
        if (requestCode == 1) {
            MediaStoreObserver.getInstance().reload();
        } else if (requestCode == 6) {
            adapter.exitSelectMode();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in a fixed order: first an open preview, then selection mode, and only
        // then is the screen closed.
        if (previewLayout != null && previewLayout.onBackPressed()) {
            return;
        } else if (adapter.getSelectionManager().isSelectMode()) {
            adapter.exitSelectMode();
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_back: {
                if (adapter.getSelectionManager().isSelectMode()) {
                    adapter.exitSelectMode();
                }
            }
            break;
            case R.id.select_all: {
                // Passes the inverse of the button's current state, so each tap toggles;
                // onSelectedCountChanged then updates the button.
                adapter.selectAll(!v.isSelected());
            }
            break;
            default: {
                handleBottomMenu(v);
            }
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupLayoutManager();
        if (morePopup != null) {
            // Any open more menu is dismissed when the configuration changes.
            morePopup.dismiss();
        }
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        // Both events reload the whole album list on the background executor.
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onDataChange(RefreshEvent event) {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // -1 means no toast; the edit and slideshow cases set a message id only when they cannot
        // proceed.
        int resId = -1;
        switch (menuItem.getItemId()) {
            case R.id.menu_edit:
                if (adapter.getGroups().isEmpty()) {
                    resId = (R.string.not_play_edit);
                } else {
                    adapter.enterSelectMode();
                    return true;
                }
                break;
            case R.id.menu_camera:
                requestCameraPermission();
                return true;
            case R.id.menu_slide_show:
                List<ImageEntity> dislayableImages = MediaDbManager.getInstance().getAllImages();
                // A slideshow needs both displayable images and at least one album in the grid; it
                // previews every image, not just those in this grid.
                if (dislayableImages.isEmpty() || adapter.getGroups().isEmpty()) {
                    resId = R.string.not_play_slide;
                } else {
                    showPreview(dislayableImages, null);
                    return true;
                }
                break;
            case R.id.menu_setting:
                SettingActivity.start(this);
                return true;
        }
        if (resId != -1) {
            ToastUtil.show(this, resId);
        }
        // Every branch reports the item as handled, including ids not listed here.
        return true;
    }

    @Subscribe
    public void onPasswordAndAnswerSet(SecuritySetFinishEvent event) {
        List<GroupEntity> selectedAlbums = adapter.getSelectionManager().getSelected();
        // When security setup finishes, the hide action is repeated for the albums that are still
        // selected; with none selected, nothing happens.
        if (selectedAlbums.isEmpty()) {
            return;
        }
        List<ImageEntity> imageList = MediaDbManager.getInstance().getImagesByAlbumList(selectedAlbums);
        ImageOperations.moveToPrivacyWithDefault(this, imageList, new PasswordSetListener(this));
    }

    @Override
    public void run() {
        // Runs on the executor's thread; the result is posted back because the adapter and views
        // may only be changed on the UI thread.
        final List<GroupEntity> groups = AlbumListHelper.getAllAlbumsSorted(OtherAlbumActivity.this);
        runOnUiThread(new RunOnUiListener(this, groups));
    }
}
