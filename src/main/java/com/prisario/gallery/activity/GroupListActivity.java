/*
 * Shows the albums and sub-groups inside one album group, lets the user move into nested groups,
 * and runs actions on the albums the user selects. The visited groups form a stack in
 * selectedItems, and groupDirectory is its top: openGroup pushes onto it, popGroup and the back
 * key pop from it, and each change hands the new top to itemAdapter. initContent builds either a
 * list view or a grid view from the saved view-as setting, and rebuilds it whenever a
 * ViewAsChangeEvent arrives. Choices from the toolbar popup, the bottom bar and the more menu go
 * to onMenuItemClick, which passes any item it does not handle to handleMenuItem. Album-to-image
 * lookups run on BackgroundExecutor and return through runOnUiThread before they touch any view.
 */
package com.prisario.gallery.activity;

import app.dialog.ColumnCountDialog;
import app.dialog.SaveFileDialog;
import app.dialog.SortOptionsDialog;
import app.dialog.ToggleDialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.Subscribe;

import app.gallery.DirectoryGridView;
import app.gallery.DirectoryListView;

import app.gallery.ops.AppState;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.FileUtils;

import app.database.MediaDbManager;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.MenuIds;
import app.resources.PopupThemes;
import app.resources.StringIds;
import app.resources.ViewIds;

import callback.InputListener;

import theme.ThemeConfig;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGroupActivity;
import com.prisario.gallery.entity.GroupDirectory;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.preview.PreviewLayout;
import com.prisario.gallery.module.theme.view.ColorImageView;

import helper.PermissionHelper;
import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import event.AlbumChangeEvent;
import event.ViewAsChangeEvent;
import event.EventBus;

import com.prisario.gallery.util.DataHolder;
import util.KeyboardUtil;
import util.ToastUtil;

import app.support.ShortcutHelper;
import gallery.album.SubscriptionState;

import menu.MoreMenu;
import popup.MainMenuPopup;
import app.menu.CoverMenuPopup;
import app.menu.OptionItems;
import menu.ActionItem;

import executor.BackgroundExecutor;

/**
 * Acts as its own click listener for two things: the bottom selection bar (onClick) and every
 * popup menu it opens (onMenuItemClick).
 */
public class GroupListActivity extends BaseGroupActivity implements popup.MenuPopup.OnItemClickListener, View.OnClickListener {
    /**
     * showDisplayMode switches this between child 0 and child 1; the bottom selection bar is found
     * inside it.
     */
    private ViewFlipper viewFlipper;
    /**
     * Its selected state records whether every item is selected; onClick reads that state and
     * applies the opposite.
     */
    private ColorImageView selectAllButton;
    private TextView countText;
    private TextView deleteButton;
    private TextView editButton;
    private ImageView moreButton;
    private ViewGroup contentContainer;

    private TextView titleText;
    private Toolbar toolbar;

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    /**
     * The Intent is built and started only inside the PermissionHelper.checkAndRun callback. The
     * entity is wrapped in a GroupDirectory so that it can travel as a parcelable extra. The
     * "group_entity" and "data_type" keys are read back in initView.
     */
    public static void start(BaseActivity activity, GroupEntity now, int groupIndex) {
        PermissionHelper.checkAndRun(
                activity, () -> {
                    Intent intent = new Intent(activity, GroupListActivity.class);
                    intent.putExtra("group_entity", new GroupDirectory(now));
                    intent.putExtra("data_type", groupIndex);
                    activity.startActivity(intent);
                }
        );
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        // The base class is initialised first because the fields used below, such as
        // selectedItems, belong to it.
        super.initView(parent, savedInstanceState);

        // This is read on every start, including a restore, and falls back to
        // AppState.defaultDataType when the extra is missing.
        groupIndex = getIntent().getIntExtra("data_type", AppState.defaultDataType);
        // On a fresh start, the group stack is reset so it holds only the group this activity was
        // opened with.
        if (savedInstanceState == null) {
            groupDirectory = getIntent().getParcelableExtra("group_entity");
            selectedItems.clear();
            selectedItems.add(groupDirectory);
        } else {
            groupDirectory = savedInstanceState.getParcelable("save_data_current_group");
            // On a restore, the current group comes from the bundle and the stack comes from
            // DataHolder, where onSaveInstanceState put it.
            ArrayList<GroupDirectory> lastData = (ArrayList<GroupDirectory>) DataHolder.get("save_data_group_list", true);
            if (lastData != null) {
                selectedItems = lastData;
            } else {
                // With an empty stack, onBackPressed never calls popGroup, so the back key simply
                // closes the activity.
                selectedItems = new ArrayList<>();
            }
        }

        contentContainer = parent.findViewById(ViewIds.groupListContainer);
        titleText = parent.findViewById(ViewIds.title);
        toolbar = parent.findViewById(ViewIds.toolbar);
        // titleText must be assigned before this call, because refreshTitle writes to it directly.
        refreshTitle();
        // The back arrow in the toolbar is only added when the status bar is transparent.
        if (toolbar != null && isTransparentStatusBar()) {
            toolbar.setNavigationIcon(DrawableIds.back);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        if (toolbar != null) {
            toolbar.inflateMenu(MenuIds.mainMenu);
            MenuItem item = toolbar.getMenu().findItem(ViewIds.menuMore);
            if (item != null) {
                View view = item.getActionView();
                if (view != null) {
                    // This activity is passed to MainMenuPopup along with the context, so the
                    // popup's choices come back to onMenuItemClick.
                    view.setOnClickListener(v -> new MainMenuPopup(this, this).show(v));
                }
            }
        }

        viewFlipper = findViewById(ViewIds.viewFlipper);
        View bottomView = viewFlipper.findViewById(ViewIds.bottomBar);

        selectAllButton = bottomView.findViewById(ViewIds.selectAll);
        // Links the select-all button to its separate icon view inside the bottom bar.
        selectAllButton.setLinkedView(bottomView.findViewById(ViewIds.selectAllIcon));
        selectAllButton.setOnClickListener(this);
        countText = bottomView.findViewById(ViewIds.selectedCount);
        deleteButton = bottomView.findViewById(ViewIds.delete);
        deleteButton.setOnClickListener(this);
        editButton = bottomView.findViewById(ViewIds.edit);
        editButton.setOnClickListener(this);
        moreButton = bottomView.findViewById(ViewIds.more);
        moreButton.setOnClickListener(this);

        // Must run after contentContainer is assigned, because initContent attaches the new
        // adapter to it.
        initContent();
    }

    public void onPageChanged(int pageKind) {
    }

    /**
     * Handlers are tried in order, and the first one that uses the key stops it: the preview, then
     * the adapter (for example, leaving selection mode), then leaving one group level. Only after
     * all three decline does the activity close. For example, a stack of [root, A] goes back to
     * root, while a stack of [root] finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (previewLayout != null && previewLayout.onBackPressed()) {
            return;
        }
        if (itemAdapter != null && itemAdapter.onBackPressed()) {
            return;
        }
        // 退出文件夹
        if (!selectedItems.isEmpty() && selectedItems.size() > 1) {
            popGroup();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.groupList;
    }

    /**
     * Select-all is marked by comparing count with the total number of items: 3 selected out of 3
     * marks it, 2 out of 3 does not. With no items and a count of 0, it is also marked.
     */
    public void updateSelectedCount(int count) {
        countText.setText(getString(StringIds.selectedCount, count));
        selectAllButton.setVisibility(View.VISIBLE);
        boolean all = count == itemAdapter.getItems().size();
        selectAllButton.setSelected(all);

        updateButtonStates(count);
    }

    protected void setSelectAll(boolean select) {
        itemAdapter.updateSelection(select);
    }

    /**
     * true shows child 1 and false shows child 0. In both cases the counter goes back to 0,
     * select-all is cleared and the buttons are recomputed for an empty selection.
     */
    public void showDisplayMode(boolean show) {
        if (show) {
            viewFlipper.setDisplayedChild(1);
        } else {
            viewFlipper.setDisplayedChild(0);
        }

        countText.setText(getString(StringIds.selectedCount, 0));
        selectAllButton.setSelected(false);
        selectAllButton.setVisibility(View.VISIBLE);
        updateButtonStates(0);
    }

    public void onSelectStateChanged(boolean selected) {
    }
    @Override
    public void onClick(View v) {
        // The selection is copied so that background work below keeps the albums chosen at click
        // time, even if the selection changes later.
        List<GroupEntity> items = new ArrayList<>(itemAdapter.getSelectedItems());
        int vId = v.getId();
        if (vId == ViewIds.selectAll) {
            setSelectAll(!v.isSelected());
        } else if (vId == ViewIds.edit) {
            if (items.isEmpty()) {
                ToastUtil.show(this, StringIds.noSelection);
                return;
            }
            // Image lookup runs off the main thread. Its result is handed to deleteImagesAndUpdate
            // on the UI thread, and the list is refreshed when that finishes.
            BackgroundExecutor.getExecutor().execute(
                    () -> {
                        List imageList = MediaDbManager.getInstance().getImagesByAlbumList(items);
                        runOnUiThread(() -> {
                            deleteImagesAndUpdate(items, imageList, () -> itemAdapter.refreshUi());
                        });
                    }
            );

        } else if (vId == ViewIds.delete) {
            if (items.isEmpty()) {
                ToastUtil.show(this, StringIds.noSelection);
                return;
            }
            BackgroundExecutor.getExecutor().execute(
                    () -> {
                        List imageList = MediaDbManager.getInstance().getImagesByAlbumList(items);
                        runOnUiThread(() -> {
                            // When the albums contain images, they are trashed first, and the
                            // albums are moved only if trashing succeeds. With no images,
                            // moveToGroupAsync is called directly with true.
                            if (!imageList.isEmpty()) {
                                ImageOperations.trashImages(this, imageList, success -> {
                                    if (success) {
                                        moveToGroup(items, success1 -> itemAdapter.refreshUi());
                                    }
                                });
                            } else {
                                moveToGroupAsync(items, true, success -> itemAdapter.refreshUi());
                            }
                        });
                    }
            );
        } else if (vId == ViewIds.more) {
            if (items.isEmpty()) {
                ToastUtil.show(this, StringIds.noSelection);
                return;
            }
            new MoreMenu(this, this).show(v);
        }
    }

    /**
     * If any selected entity has album id 6, delete and edit are both dimmed to 0.4 alpha and
     * disabled, and the method returns early. Otherwise delete is enabled, and edit is enabled
     * only when the selection holds no group. For example, two plain albums enable both buttons,
     * while one album plus one group enables only delete.
     */
    private void updateButtonStates(int selectedSize) {
        boolean containsGroup = AlbumListHelper.containsGroup(itemAdapter.getSelectedItems());
        for (GroupEntity entity : itemAdapter.getSelectedItems()) {
            if (entity.getAlbumId() == 6) {
                deleteButton.setAlpha(0.4f);
                deleteButton.setEnabled(false);
                editButton.setAlpha(0.4f);
                editButton.setEnabled(false);
                return;
            }
        }
        deleteButton.setAlpha(1f);
        deleteButton.setEnabled(true);

        if (containsGroup) {
            editButton.setAlpha(0.4f);
            editButton.setEnabled(false);
        } else {
            editButton.setAlpha(1f);
            editButton.setEnabled(true);
        }
    }

    /**
     * Handles every item that onMenuItemClick does not handle itself, using the items selected at
     * call time. The shortcut, cover and details branches read items.get(0).
     * getTertiarySelectedList offers or enables those items only when exactly one album is
     * selected.
     */
    private void handleMenuItem(ActionItem item, View view) {
        List<GroupEntity> items = new ArrayList<>(itemAdapter.getSelectedItems());
        if (item.getTitleId() == StringIds.pin) {
            // The list is refreshed only when setPinned reports true.
            if (ImageOperations.setPinned(items, true)) {
                itemAdapter.refreshUi();
            }
        } else if (item.getTitleId() == StringIds.unpin) {
            if (ImageOperations.setPinned(items, false)) {
                itemAdapter.refreshUi();
            }
        } else if (item.getTitleId() == StringIds.move) {
            BackgroundExecutor.getExecutor().execute(
                    () -> {
                        List imageList = MediaDbManager.getInstance().getImagesByAlbumList(items);
                        // The move and copy branches differ only in the boolean passed to
                        // MoveToAlbumActivity.
                        runOnUiThread(() -> MoveToAlbumActivity.start(this, imageList, false));
                    }
            );
        } else if (item.getTitleId() == StringIds.copy) {
            BackgroundExecutor.getExecutor().execute(
                    () -> {
                        List imageList = MediaDbManager.getInstance().getImagesByAlbumList(items);
                        runOnUiThread(() -> MoveToAlbumActivity.start(this, imageList, true));
                    }
            );
        } else if (item.getTitleId() == StringIds.groupAlbums) {
            GroupOperationActivity.startForAlbums(this, items);
        } else if (item.getTitleId() == StringIds.shortcut) {
            ShortcutHelper.createShortcut(this, items.get(0));
            itemAdapter.refreshUi();
        } else if (item.getTitleId() == StringIds.cover) {
            new CoverMenuPopup(this, this).show(view);
        } else if (item.getTitleId() == 0) {
            // entries of the cover menu: choose a cover, or reset it
            SetCoverActivity.start(this, items.get(0));
            itemAdapter.refreshUi();
        } else if (item.getTitleId() == 1) {
            MediaDbManager.getInstance().saveAlbumCover(items.get(0), "");
            // Posting AlbumChangeEvent tells every subscriber to reload album data after the cover
            // is reset.
            EventBus.getInstance().post(new AlbumChangeEvent());
            itemAdapter.refreshUi();
        } else if (item.getTitleId() == StringIds.share) {
            BackgroundExecutor.getExecutor().execute(
                    () -> {
                        List imageList = MediaDbManager.getInstance().getImagesByAlbumList(items);
                        runOnUiThread(() -> {
                            if (imageList.isEmpty()) {
                                ToastUtil.show(this, StringIds.noImages);
                                return;
                            }
                            // The selection is built from the looked-up images. More than 150
                            // images is refused with a toast, so 150 can still be shared but 151
                            // cannot.
                            ImageSelection selection = new ImageSelection();
                            selection.retainSelected(imageList);
                            selection.setSelected(imageList);
                            if (selection.getSelected().size() > 150) {
                                ToastUtil.show(this, StringIds.tooManyImages);
                                return;
                            }
                            ImageOperations.shareImages(this, selection.getSelected());
                        });
                    }
            );
        } else if (item.getTitleId() == StringIds.details) {
            DetailAlbumActivity.start(this, items.get(0), true);
        } else if (item.getTitleId() == StringIds.slideshow) {
            BackgroundExecutor.getExecutor().execute(
                    () -> {
                        List imageList;
                        // With no selected albums, the slideshow uses every image in the database,
                        // reversed when AppState.reverseOrder is set. Otherwise it uses only the
                        // images of the selected albums.
                        if (items.isEmpty()) {
                            imageList = MediaDbManager.getInstance().getAllImages();
                            if (imageList.size() == 0) {
                                ToastUtil.show(this, StringIds.noPhotos);
                                return;
                            }
                            if (AppState.reverseOrder) {
                                Collections.reverse(imageList);
                            }
                        } else {
                            imageList = MediaDbManager.getInstance().getImagesByAlbumList(items);
                        }
                        List images = imageList;
                        runOnUiThread(() -> showPreview(images, null));
                    }
            );
        }
    }

    /**
     * Builds the main overflow menu. "New group" appears only while the group stack is less than 5
     * deep: a stack of 4 shows it, a stack of 5 does not. The column option appears only when the
     * current adapter is the grid view.
     */
    @Override
    public List<ActionItem> getSecondarySelectedList() {
        List<ActionItem> items = new ArrayList<>();
        items.add(ActionItem.create(StringIds.addAlbums));
        items.add(ActionItem.create(StringIds.select));
        items.add(ActionItem.createExpandable(StringIds.sortBy));
        items.add(ActionItem.create(StringIds.newAlbum));
        if (selectedItems.isEmpty() || selectedItems.size() < 5) {
            items.add(ActionItem.create(StringIds.newGroup));
        }
        if (itemAdapter instanceof DirectoryGridView) {
            items.add(ActionItem.createExpandable(StringIds.columns));
        }
        items.add(ActionItem.createExpandable(StringIds.viewAs));
        items.add(ActionItem.create(StringIds.rename));
        items.add(ActionItem.create(StringIds.settings));
        return items;

    }

    /**
     * Builds the menu for the current selection. A group in the selection disables cover, details
     * (hide), move, copy, shortcut and slideshow (unHide). Any system album disables rename. Any
     * selection other than exactly one item disables rename, details and cover.
     */
    @Override
    public List<ActionItem> getTertiarySelectedList() {
        List<GroupEntity> items = itemAdapter.getSelectedItems();
        boolean containsGroup = AlbumListHelper.containsGroup(items);


        List<ActionItem> list = new ArrayList<>();
        ActionItem rename = ActionItem.create(StringIds.rename);
        ActionItem move = ActionItem.create(StringIds.move);
        ActionItem copy = ActionItem.create(StringIds.copy);
        ActionItem shortcut = ActionItem.create(StringIds.shortcut);
        ActionItem setCover = ActionItem.createExpandable(StringIds.cover);
        ActionItem hide = ActionItem.create(StringIds.details);
        ActionItem unHide = ActionItem.create(StringIds.slideshow);
        if (containsGroup) {
            setCover.setEnabled(false);
            hide.setEnabled(false);
            move.setEnabled(false);
            copy.setEnabled(false);
            shortcut.setEnabled(false);
            unHide.setEnabled(false);
        }
        for (GroupEntity groupEntity : items) {
            if (AlbumListHelper.isSystemAlbum(groupEntity)) {
                rename.setEnabled(false);
                break;
            }
        }
        if (items.size() != 1) {
            rename.setEnabled(false);
            hide.setEnabled(false);
        }
        // Shows unpin only when every selected item is already pinned; otherwise shows pin.
        if (AlbumListHelper.allPinned(items)) {
            list.add(ActionItem.create(StringIds.unpin));
        } else {
            list.add(ActionItem.create(StringIds.pin));
        }
        list.add(rename);
        list.add(move);
        list.add(copy);
        // Offers removal from the group only when AlbumListHelper.noAlbums is true for the
        // selection.
        if (AlbumListHelper.noAlbums(items)) {
            list.add(ActionItem.create(StringIds.removeFromGroup));
        }
        if (selectedItems.size() < 5) {
            list.add(ActionItem.create(StringIds.newGroup));
        }
        list.add(ActionItem.create(StringIds.groupAlbums));
        // The shortcut entry is added only for a single selection while
        // SubscriptionState.subscribed is set.
        if (items.size() == 1 && SubscriptionState.subscribed) {
            list.add(shortcut);
        }
        if (items.size() != 1) {
            setCover.setEnabled(false);
        }
        list.add(ActionItem.create(StringIds.share));
        list.add(setCover);
        list.add(hide);
        list.add(unHide);

        return list;
    }

    @Override
    public List<ActionItem> getExtraList() {
        return OptionItems.create();
    }

    /**
     * Handles the main overflow menu items itself and passes every other item to handleMenuItem.
     */
    @Override
    public void onMenuItemClick(ActionItem item, View view) {
        if (item.getTitleId() == StringIds.addAlbums) {
            GroupOperationActivity.start(this, groupDirectory.getEntity(), groupIndex);
        } else if (item.getTitleId() == StringIds.select) {
            if (itemAdapter.getItems().isEmpty()) {
                ToastUtil.show(this, StringIds.noAlbums);
                return;
            }
            itemAdapter.startSelection();
        } else if (item.getTitleId() == StringIds.sortBy) {
            new SortOptionsDialog(this, 0).show();
        } else if (item.getTitleId() == StringIds.newAlbum) {
            showCreateAlbumDialog(null);
        } else if (item.getTitleId() == StringIds.newGroup) {
            // After the new group is created, it becomes the current group entity and the page is
            // refreshed.
            showNewAlbumDialog(groupDirectory.getEntity(), itemAdapter.getSelectedItems(), groupEntity -> {
                setGroupEntity(groupEntity);
                refreshCurrentPage();
            });
        } else if (item.getTitleId() == StringIds.removeFromGroup) {
            // Calls addToGroupAsync with the current group's entity and the selected items, then
            // refreshes the list.
            addToGroupAsync(groupDirectory.getEntity(), itemAdapter.getSelectedItems(), success -> itemAdapter.refreshUi());
        } else if (item.getTitleId() == StringIds.columns) {
            new ColumnCountDialog(this, 0).show();
        } else if (item.getTitleId() == StringIds.viewAs) {
            new ToggleDialog(this, 1, new ToggleDialog.Listener() {
                @Override
                public void onChanged(boolean on) {
                    GallerySettings.getInstance().setViewAsList(on);
                    // Saves the setting and posts the event. onViewAsChange receives the event and
                    // rebuilds the adapter as a list or a grid.
                    EventBus.getInstance().post(ViewAsChangeEvent.of(on));
                }

                @Override
                public boolean isChecked() {
                    return GallerySettings.getInstance().isViewAsList();
                }
            }).show();
        } else if (item.getTitleId() == StringIds.rename) {
            // 重命名
            if (itemAdapter.getSelectedItems().size() > 0) {
                showRenameGroupDialog(itemAdapter.getSelectedItems().get(0), s -> itemAdapter.refreshUi());
            } else {
                // With nothing selected, the current group itself is renamed. The local entity and
                // the title are updated so the new name shows without a reload.
                showRenameGroupDialog(groupDirectory.getEntity(), s -> {
                    groupDirectory.getEntity().setBucketName(s);
                    refreshTitle();
                });
            }
        } else if (item.getTitleId() == StringIds.settings) {
            SettingActivity.start(this);
        } else {
            handleMenuItem(item, view);
        }
    }

    private void refreshTitle() {
        // groupDirectory can be null after a restore whose bundle did not hold it, so the title is
        // left unchanged in that case.
        if (groupDirectory != null) {
            titleText.setText(groupDirectory.getEntity().getBucketName());
        }
    }

    /**
     * With a null argument, confirming opens AddSelectPictureActivity to fill the new album. With
     * a list, it moves those albums into the new album and refreshes.
     */
    private void showCreateAlbumDialog(List albumsToMove) {

        SaveFileDialog dialog = new SaveFileDialog(this,
                new InputListener() {
                    @Override
                    public void onBindInput(EditText editText) {
                        editText.setText(FileUtils.getDefaultAlbumName(GroupListActivity.this));
                        editText.setSelectAllOnFocus(true);
                        KeyboardUtil.showKeyboard(editText, GroupListActivity.this);
                    }

                    @Override
                    public void onInputConfirmed(Dialog dialog, String albumPath) {
                        dialog.dismiss();
                        GroupEntity entity = new GroupEntity();
                        entity.setAlbumPath(albumPath);
                        // The bucket id is the hash of the lower-cased path, so "/x/Trip" and
                        // "/x/trip" get the same id.
                        entity.setBucketId(albumPath.toLowerCase().hashCode());
                        entity.setBucketName(FileUtils.getFileName(albumPath));
                        // The new album's parent is the current group, so it appears at this
                        // level.
                        entity.setParentId(groupDirectory.getEntity().getGroupId());
                        if (albumsToMove == null) {
                            AddSelectPictureActivity.start(GroupListActivity.this, entity, groupIndex);
                        } else {
                            ImageOperations.moveToAlbum(
                                    GroupListActivity.this,
                                    albumsToMove,
                                    entity,
                                    null);
                            itemAdapter.refreshUi();
                        }
                    }
                }
        );
        // Any exception thrown while showing the dialog is discarded, and the dialog is then not
        // shown.
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void finish() {
        // Removes the saved stack so that a later instance starting fresh cannot pick it up.
        DataHolder.remove("save_data_group_list");
        super.finish();
    }

    @Override
    public void applyTheme(ThemeConfig config) {
        super.applyTheme(config);
        if (toolbar != null) {
            int color = config.getTextColor();
            toolbar.setTitleTextColor(color);
            if (titleText != null) {
                titleText.setTextColor(color);
            }
            Drawable icon = toolbar.getNavigationIcon();
            if (icon != null) {
                // LightingColorFilter(color, 1) multiplies each channel of the icon by the text
                // color and adds 1, so a white icon ends up close to the text color.
                icon.setColorFilter(new LightingColorFilter(color, 1));
                toolbar.setNavigationIcon(icon);
            }
            Drawable more = toolbar.getOverflowIcon();
            if (more != null) {
                more.setColorFilter(new LightingColorFilter(color, 1));
                toolbar.setOverflowIcon(more);
            }
            // A dark config gets the light popup theme, and a light config gets the dark one.
            if (config.isDark()) {
                toolbar.setPopupTheme(PopupThemes.popupThemeLight);
            }
            else {
                toolbar.setPopupTheme(PopupThemes.popupThemeDark);
            }
        }
    }

    public void openGroup(GroupEntity entity) {
        GroupDirectory directory = new GroupDirectory(entity);
        // Does nothing when the target equals the current directory, so the same group is never
        // pushed twice in a row. The adapter's title is updated before the directory switches.
        if (!groupDirectory.equals(directory)) {
            itemAdapter.updateTitle();
            groupDirectory = directory;
            selectedItems.add(directory);
            refreshTitle();
            itemAdapter.setDirectory(groupDirectory);
        }
    }

    /**
     * Requires at least two entries on the stack: it removes the top and shows the one below.
     * onBackPressed calls it only when the stack holds more than one entry.
     */
    public void popGroup() {
        selectedItems.remove(selectedItems.size() - 1);
        groupDirectory = (GroupDirectory) selectedItems.get(selectedItems.size() - 1);
        refreshTitle();
        itemAdapter.setDirectory(groupDirectory);
    }

    /**
     * Any existing adapter is detached before the new one is attached, so only one view is ever
     * attached to contentContainer.
     */
    public void initContent() {
        if (itemAdapter != null) {
            itemAdapter.detach();
        }
        if (GallerySettings.getInstance().isViewAsList()) {
            itemAdapter = new DirectoryListView(this, groupDirectory, groupIndex);
        } else {
            itemAdapter = new DirectoryGridView(this, groupDirectory, groupIndex);
        }
        itemAdapter.attach(contentContainer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for a successful result with request code 8.
        if (resultCode == RESULT_OK && requestCode == 8) {
            refreshCurrentPage();
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is detached before the base class tears the activity down.
        if (itemAdapter != null) {
            itemAdapter.detach();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The group stack is kept in DataHolder, where initView reads it back, and only the
        // current directory goes into the bundle.
        DataHolder.put("save_data_group_list", selectedItems);
        outState.putParcelable("save_data_current_group", groupDirectory);
        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds the content as a list or a grid each time the view-as setting changes.
     */
    @Subscribe
    public void onViewAsChange(ViewAsChangeEvent event) {
        initContent();
    }

    protected void refreshCurrentPage() {
        // Guards against calls made before initContent has created an adapter.
        if (itemAdapter != null) {
            itemAdapter.refreshUi();
        }
    }
}
