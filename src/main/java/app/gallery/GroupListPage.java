/*
 * Base page for a scrolling list of album groups. It inflates its layout, routes title and
 * selection-bar clicks to onClick, and leaves the adapter, UI refresh, counts and scrolling to
 * subclasses through abstract methods. Data moves from loadInBackground, which packs counts and
 * album lists into a LoadResult, to onLoadFinished, which hands it to applyLoadResult, stops the
 * loading animation and scrolls to pendingGroup. A SelectionManager shared with subclasses drives
 * selection mode: onSelectingChanged swaps the header, onCountChanged updates the count and the
 * button states, and release leaves the mode. Actions on selected groups look up their images on
 * BackgroundExecutor, then return to the UI thread through runOnUiThread.
 */
package app.gallery;

import app.dialog.ColumnCountDialog;
import app.dialog.ConfirmDialog2;
import app.dialog.SaveFileDialog;
import app.dialog.SortOptionsDialog;
import app.dialog.ToggleDialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import listener.OnHeaderOffsetListener;

import callback.InputListener;

import app.database.MediaDbManager;

import app.event.CoverChangedEvent;
import event.EventBus;
import event.ViewAsChangeEvent;

import executor.BackgroundExecutor;

import app.feature.AlbumFeature;
import app.feature.AlbumFeatureActions;

import app.gallery.ops.AppState;
import app.gallery.ops.FileUtils;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;

import app.loader.ThumbnailLoader;

import app.menu.CoverMenuPopup;
import popup.MainMenuPopup;
import app.menu.OptionItems;
import menu.ActionItem;
import menu.MoreMenu;

import permission.PermissionHelper;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import com.lb.library.DensityUtil;
import util.KeyboardUtil;
import util.ScreenUtils;
import util.ToastUtil;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.activity.DetailAlbumActivity;
import com.prisario.gallery.activity.ExcludeAlbumActivity;
import com.prisario.gallery.activity.GroupOperationActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.OtherAlbumActivity;
import com.prisario.gallery.activity.SearchActivity;
import com.prisario.gallery.activity.SetCoverActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.behavior.MainScrollHeaderBehavior;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SelectDragCallback;
import com.lb.library.AndroidUtil;

import gallery.album.AlbumListHelper;
import gallery.album.SelectionManager;
import gallery.album.ImageSelection;
import gallery.album.PermissionResultHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply the adapter and list behaviour. This class owns the header, the menus and the
 * selection flow, and receives selection callbacks as the SelectionManager listener.
 */
public abstract class GroupListPage extends ViewPage implements SelectionManager.SelectionListener {
   /**
    * Filled by loadInBackground and read in onLoadFinished: total goes to setLastPage, groups is
    * searched for pendingGroup, and extras is passed to AlbumFeature.refresh. mode is only passed
    * on through applyLoadResult.
    */
   static class LoadResult {
      int total;
      List groups;
      List extras;
      int mode;
   }

   /**
    * bindViews must run before initContent, because initContent uses loadingAnimation and
    * galleryList, which bindViews assigns. setupAdapter is called inside this constructor, before
    * any subclass field initializers run, so implementations can rely only on fields this class
    * has already set.
    */
   public GroupListPage(BaseGalleryActivity activity) {
      super(activity);
      bindViews();
      initContent();
   }

   private View appBarView;

   private View collapsibleView;

   private ViewFlipper contentFlipper;

   protected View emptyView;

   protected GalleryRecyclerView galleryList;

   protected ColorImageView selectAllView;

   protected ImageView moreButton;

   protected TextView countText;

   protected SelectionManager selectionManager;

   protected TextView primaryText;

   protected TextView secondaryText;

   private MainScrollHeaderBehavior headerBehavior;

   protected ItemTouchHelper dragHelper;

   private LottieAnimationView loadingAnimation;

   private ThumbnailLoader thumbnailLoader;

   /**
    * Album to scroll to after the next load. It is set by the create-album dialog, the newGroup
    * action and GroupActionListener, and cleared only when onLoadFinished finds it at an index
    * above 0.
    */
   private GroupEntity pendingGroup;

   /**
    * Set from the first argument of onLoadFinished; until it is true, the select-all button only
    * shows a loading toast.
    */
   protected boolean loaded;

   private void bindViews() {
      // contentView and rootView refer to the same inflated tree. It is inflated with no parent,
      // so layout params come from the hosting container later.
      contentView = rootView = activity.getLayoutInflater().inflate(LayoutIds.groupListPage, null);
      contentFlipper = contentView.findViewById(ResourceIds2.titleFlipper);

      // The left title button is hidden and the add button is shown and wired to onClick, which
      // opens ConfirmDialog2.
      View headerNormal = contentView.findViewById(ResourceIds2.titleLeftButton);
      headerNormal.setVisibility(View.GONE);
      View headerSelect = contentView.findViewById(ResourceIds2.titleAddButton);
      headerSelect.setVisibility(View.VISIBLE);
      headerSelect.setOnClickListener(this);

      contentView.findViewById(ResourceIds2.titleSearchButton).setOnClickListener(this);
      contentView.findViewById(ResourceIds2.titleMoreButton).setOnClickListener(this);

      loadingAnimation = contentView.findViewById(ResourceIds2.loadingAnimation);

      selectAllView = contentView.findViewById(ResourceIds2.selectAllButton);
      selectAllView.setLinkedView(contentView.findViewById(ResourceIds2.selectAllIcon));
      selectAllView.setOnClickListener(this);

      countText = contentView.findViewById(ResourceIds2.selectCountText);
      primaryText = contentView.findViewById(ResourceIds2.selectPrimaryButton);
      primaryText.setOnClickListener(this);
      secondaryText = contentView.findViewById(ResourceIds2.selectSecondaryButton);
      secondaryText.setOnClickListener(this);
      moreButton = contentView.findViewById(ResourceIds2.selectMoreButton);
      moreButton.setOnClickListener(this);

      emptyView = contentView.findViewById(ResourceIds2.promoLayout);
      collapsibleView = contentView.findViewById(ResourceIds2.collapsibleHeader);

      contentView.findViewById(ResourceIds2.promoButton).setOnClickListener(this);
      galleryList = contentView.findViewById(ResourceIds2.recyclerView);
      // INVISIBLE keeps the list's layout space while hiding it until onLoadFinished makes it
      // visible.
      galleryList.setVisibility(View.INVISIBLE);
      galleryList.setFastScrollEnabled(false);

      // Item events from the touch callback go to the subclass's onItemClick. Long-press dragging
      // is switched off, and dragHelper is protected so subclasses can drive it.
      SelectDragCallback callback = new SelectDragCallback(this::onItemClick);
      dragHelper = new ItemTouchHelper(callback);
      callback.setLongPressDragEnabled(false);
      dragHelper.attachToRecyclerView(galleryList);

      appBarView = contentView.findViewById(ResourceIds2.appBar);
      // The behavior is read from the app bar's CoordinatorLayout params and may be null when none
      // is set, which is why every later use checks it.
      headerBehavior = (MainScrollHeaderBehavior) ((CoordinatorLayout.LayoutParams) appBarView.getLayoutParams()).getBehavior();
      if (headerBehavior != null) {
         headerBehavior.setScrollListener(new OnHeaderOffsetListener() {
            @Override
            public void onScrollOffset(float offset) {
               // Bottom padding and bottom offset follow the header's scroll offset. This call
               // also sets left, top and right padding to 0, replacing the 2dp padding from
               // initContent.
               galleryList.setPadding(0, 0, 0, (int) offset);
               galleryList.setBottomOffset((int) offset);
            }

            @Override
            public void onOffsetChanged(float offset) {
               // The header counts as fully collapsed when the hidden amount equals the header's
               // height. For example, height 200 with translations -200 and 0 gives 200 - 200 = 0.
               // This listener only ever sets the collapsed flag to true.
               int top = (int) (Math.abs(collapsibleView.getTranslationY()) + appBarView.getTranslationY());
               if (collapsibleView.getHeight() - top == 0) {
                  galleryList.setHeaderCollapsed(true);
               }
            }
         });
      }
   }

   private void initContent() {
      // The animation plays from construction until onLoadFinished sees loaded data or any groups.
      loadingAnimation.setVisibility(View.VISIBLE);
      loadingAnimation.playAnimation();

      // The manager exists before setupAdapter so the subclass adapter can use it. The listener is
      // attached only after setupAdapter returns.
      selectionManager = new SelectionManager();
      int padding = DensityUtil.dp2px(activity, 2.0F);
      galleryList.setPadding(
            padding, padding, padding, padding);
      setupAdapter();
      selectionManager.setListener(this);
   }

   // Abstract/extension methods for subclasses
   protected abstract void setupAdapter();

   protected abstract void refreshUi();

   protected abstract int getTotalCount();

   protected abstract List getSelectedGroups();

   protected abstract boolean onItemClick(int position);

   protected abstract void applyLoadResult(LoadResult result);

   protected abstract void scrollToPosition(int index, int offset);

   /**
    * Handles tab items that onMenuItemClick does not handle itself. The selection is copied into a
    * new list, so the background tasks below work on a snapshot even if the live selection
    * changes.
    */
   private void handleMenuAction(ActionItem item, View anchor) {
      List groups = new ArrayList<>(selectionManager.getSelected());

      // Single-group actions (rename, feature, cover, details) act on the first selected group and
      // do nothing when the selection is empty.
      if (item.getTitleId() == ResourceIds3.rename) {
         if (!groups.isEmpty()) {
            activity.showRenameGroupDialog((GroupEntity) groups.get(0),
                  album -> release());
         }
      } else if (item.getTitleId() == ResourceIds3.hide) {
         // Selection mode is left only when setImagesHiddenAsync returns true.
         if (ImageOperations.setImagesHiddenAsync(groups, true)) {
            release();
         }
      } else if (item.getTitleId() == ResourceIds3.unhide) {
         if (ImageOperations.setImagesHiddenAsync(groups, false)) {
            release();
         }
      } else if (item.getTitleId() == ResourceIds3.copyTo) {
         // Images are looked up off the UI thread, then MoveToAlbumActivity starts on it. The flag
         // is true for copyTo and false for moveTo.
         BackgroundExecutor.getExecutor().execute(() -> {
            List images = MediaDbManager.getInstance().getImagesByAlbumList(groups);
            activity.runOnUiThread(
                  () -> MoveToAlbumActivity.start(activity, images, true));
         });
      } else if (item.getTitleId() == ResourceIds3.moveTo) {
         BackgroundExecutor.getExecutor().execute(() -> {
            List images = MediaDbManager.getInstance().getImagesByAlbumList(groups);
            activity.runOnUiThread(
                  () -> MoveToAlbumActivity.start(activity, images, false));
         });
      } else if (item.getTitleId() == ResourceIds3.manageGroup) {
         GroupOperationActivity.start(activity, groups);
      } else if (item.getTitleId() == ResourceIds3.albumFeature) {
         if (!groups.isEmpty()) {
            // The cast assumes the host is MainActivity, which is asked to refresh later.
            AlbumFeatureActions.apply(activity, (GroupEntity) groups.get(0));
            ((MainActivity) activity).setPendingRefresh();
         }
      } else if (item.getTitleId() == ResourceIds3.share) {
         BackgroundExecutor.getExecutor().execute(() -> {
            List images = MediaDbManager.getInstance().getImagesByAlbumList(groups);
            activity.runOnUiThread(() -> {
               // With no images, a toast is shown and nothing is shared.
               if (images.isEmpty()) {
                  ToastUtil.show(activity, ResourceIds3.noImagesToShare);
                  return;
               }
               ImageSelection selection = new ImageSelection();
               selection.retainSelected(images);
               selection.setSelected(images);

               // The limit is 150 images: 150 are shared, 151 are refused with a toast.
               if (selection.getSelected().size() > 150) {
                  ToastUtil.show(activity, ResourceIds3.shareLimitExceeded);
                  return;
               }
               ImageOperations.shareImages(activity, selection.getSelected());
            });
         });
      } else if (item.getTitleId() == ResourceIds3.albumCover) {
         // Opens CoverMenuPopup anchored to the tapped view. The literal title ids 0 and 1 below
         // are compared separately from the resource ids.
         new CoverMenuPopup(activity, this).show(anchor);
      } else if (item.getTitleId() == 0) {
         if (!groups.isEmpty()) {
            SetCoverActivity.start(activity, (GroupEntity) groups.get(0));
            release();
         }
      } else if (item.getTitleId() == 1) {
         if (!groups.isEmpty()) {
            // Saves an empty cover value for the first group, posts CoverChangedEvent, and then
            // leaves selection mode.
            MediaDbManager.getInstance().saveAlbumCover((GroupEntity) groups.get(0), "");
            EventBus.getInstance().post(new CoverChangedEvent());
            release();
         }
      } else if (item.getTitleId() == ResourceIds3.details) {
         if (!groups.isEmpty()) {
            DetailAlbumActivity.start(activity, (GroupEntity) groups.get(0),
                  true);
         }
      }
   }

   @Override
   public void onClick(View v) {
      // When PrivacyHelper.isFastClick returns true, the click is ignored entirely.
      if (PrivacyHelper.isFastClick()) {
         return;
      }
      int id = v.getId();
      if (id == ResourceIds2.titleMoreButton) {
         // This cast assumes the hosting activity is a MainActivity.
         new MainMenuPopup(activity, (MainActivity) activity).show(v);
      } else if (id == ResourceIds2.titleAddButton) {
         new ConfirmDialog2(activity, new GroupActionListener(this))
               .show();
      } else if (id == ResourceIds2.titleSearchButton) {
         AndroidUtil.start(activity, SearchActivity.class);
      } else if (id == ResourceIds2.selectAllButton) {
         // Select-all is refused until a load has set loaded. The new state is the opposite of the
         // button's current selected state.
         if (!loaded) {
            ToastUtil.show(activity, ResourceIds3.loading);
         } else {
            selectAll(!v.isSelected());
         }
      } else if (id == ResourceIds2.promoButton) {
         // Requests permission through PermissionHelper with a PermissionResultHandler. The same
         // id 3 decides the visibility of emptyView in onLoadFinished.
         PermissionHelper.request(activity, 2000, 3,
               new PermissionResultHandler());
      } else if (id == ResourceIds2.selectPrimaryButton) {
         // Primary action: the snapshot's images are fetched in the background. If there are any,
         // they are trashed first and the groups are moved only on success; with no images, the
         // groups are moved directly. Both paths end in release.
         List selected = new ArrayList<>(selectionManager.getSelected());
         if (selected.isEmpty()) {
            ToastUtil.show(activity, ResourceIds3.noSelection);
            return;
         }
         BackgroundExecutor.getExecutor().execute(() -> {
            List images = MediaDbManager.getInstance().getImagesByAlbumList(selected);
            activity.runOnUiThread(() -> {
               if (!images.isEmpty()) {
                  ImageOperations.trashImages(
                        activity, images, success -> {
                           if (success) {
                              activity.moveToGroup(selected,
                                    hidden -> release());
                           }
                        });
               } else {
                  activity.moveToGroupAsync(selected, true,
                        hidden -> release());
               }
            });
         });
      } else if (id == ResourceIds2.selectSecondaryButton) {
         // Secondary action: deleteImagesAndUpdate receives both the groups and their images, and
         // calls release when it is done.
         List selected = new ArrayList<>(selectionManager.getSelected());
         if (selected.isEmpty()) {
            ToastUtil.show(activity, ResourceIds3.noSelection);
            return;
         }
         BackgroundExecutor.getExecutor().execute(() -> {
            List images = MediaDbManager.getInstance().getImagesByAlbumList(selected);
            activity.runOnUiThread(() -> activity.deleteImagesAndUpdate(
                  selected, images, this::release));
         });
      } else if (id == ResourceIds2.selectMoreButton) {
         // The more menu opens only when at least one group is selected.
         if (selectionManager.getSelected().isEmpty()) {
            ToastUtil.show(activity, ResourceIds3.noSelection);
            return;
         }
         new MoreMenu(activity, this).show(v);
      }
   }

   /**
    * Called on both entering and leaving selection mode, so the count always restarts at 0 and
    * select-all starts unchecked.
    */
   private void resetCountText() {
      countText.setText(activity.getString(ResourceIds3.selectedCount, 0));
      selectAllView.setSelected(false);
   }

   private void enterSelectionMode() {
      selectionManager.setSelecting(true);
      refreshUi();
   }

   /**
    * Handles main-menu items and the selection-bar tab items. Any id not matched here falls
    * through to handleMenuAction.
    */
   @Override
   public void onMenuItemClick(ActionItem item, View view) {
      if (item.getTitleId() == ResourceIds3.select) {
         // getSelectedGroups is the same list selectAll picks from. When it is empty, the page
         // shows noAlbums instead of entering selection mode.
         if (getSelectedGroups().isEmpty()) {
            ToastUtil.show(activity, ResourceIds3.noAlbums);
         } else {
            enterSelectionMode();
         }
      } else if (item.getTitleId() == ResourceIds3.viewMode) {
         new ToggleDialog(activity, 1,
               new ToggleDialog.Listener() {
                  @Override
                  public void onChanged(boolean isList) {
                     // The setting is saved before ViewAsChangeEvent is posted, so listeners that
                     // read GallerySettings see the new value.
                     GallerySettings.getInstance().setViewAsList(isList);
                     EventBus.getInstance().post(ViewAsChangeEvent.of(isList));
                  }

                  @Override
                  public boolean isChecked() {
                     return GallerySettings.getInstance().isViewAsList();
                  }
               }).show();
      } else if (item.getTitleId() == ResourceIds3.sortBy) {
         new SortOptionsDialog(activity, 0).show();
      } else if (item.getTitleId() == ResourceIds3.columns) {
         new ColumnCountDialog(activity, 0).show();
      } else if (item.getTitleId() == ResourceIds3.slideshow) {
         // Slideshow: with nothing selected, it uses every image, reversed when
         // AppState.reverseOrder is set, and stops without a preview if there are none. Otherwise
         // it uses the selected groups' images.
         List selected = new ArrayList<>(selectionManager.getSelected());
         BackgroundExecutor.getExecutor().execute(() -> {
            final List images;
            if (selected.isEmpty()) {
               images = MediaDbManager.getInstance().getAllImages();
               if (images.isEmpty()) {
                  ToastUtil.show(activity, ResourceIds3.noAlbums);
                  return;
               }
               if (AppState.reverseOrder) {
                  Collections.reverse(images);
               }
            } else {
               images = MediaDbManager.getInstance().getImagesByAlbumList(selected);
            }
            // The cast assumes the host extends BasePreviewActivity; the preview opens on the UI
            // thread.
            activity.runOnUiThread(() -> ((BasePreviewActivity) activity)
                  .showPreview(images, null));
         });
      } else if (item.getTitleId() == ResourceIds3.newAlbum) {
         if (getSelectedGroups().isEmpty()) {
            ToastUtil.show(activity, ResourceIds3.noAlbums);
         } else {
            showCreateAlbumDialog();
         }
      } else if (item.getTitleId() == ResourceIds3.newGroup) {
         // Selection mode is left before the new album is remembered, so the next load scrolls to
         // it.
         activity.showNewAlbumDialog(null,
               selectionManager.getSelected(), newAlbum -> {
                  release();
                  pendingGroup = newAlbum;
               });
      } else if (item.getTitleId() == ResourceIds3.addToGroup) {
         // A fresh GroupEntity is passed together with a copy of the selection, and the page
         // releases once the async call reports back.
         activity.addToGroupAsync(new GroupEntity(),
               new ArrayList<>(selectionManager.getSelected()),
               success -> release());
      } else if (item.getTitleId() == ResourceIds3.excludeAlbums) {
         ExcludeAlbumActivity.start(activity);
      } else if (item.getTitleId() == ResourceIds3.otherOption) {
         OtherAlbumActivity.start(activity);
      } else {
         handleMenuAction(item, view);
      }
   }

   /**
    * Example: with 5 selected out of getTotalCount 5, select-all shows as checked; with 0 selected
    * it never does. With no groups at all, select-all is disabled and dimmed to 0.4.
    */
   @Override
   public void onCountChanged(int count) {
      countText.setText(activity.getString(ResourceIds3.selectedCount, count));

      boolean allSelected = count > 0 && count == getTotalCount();
      selectAllView.setSelected(allSelected);

      if (getTotalCount() == 0) {
         selectAllView.setEnabled(false);
         selectAllView.setAlpha(0.4F);
      } else {
         selectAllView.setEnabled(true);
         selectAllView.setAlpha(1.0F);
      }

      // containsGroup affects only the secondary button. Any selected group with albumId 6 instead
      // dims and disables both buttons and returns early.
      boolean invalidSelection = AlbumListHelper.containsGroup(
            selectionManager.getSelected());

      for (GroupEntity group : (List<GroupEntity>) selectionManager.getSelected()) {
         if (group.getAlbumId() == 6) {
            primaryText.setAlpha(0.4F);
            primaryText.setEnabled(false);
            secondaryText.setAlpha(0.4F);
            secondaryText.setEnabled(false);
            return;
         }
      }

      // Both buttons are re-enabled here, because an earlier call may have disabled them.
      primaryText.setAlpha(1.0F);
      primaryText.setEnabled(true);

      secondaryText.setAlpha(invalidSelection ? 0.4F : 1.0F);
      secondaryText.setEnabled(!invalidSelection);
   }

   /**
    * Enters selection mode if needed. false clears the selection; true selects every group from
    * getSelectedGroups except those with albumId 10. For example, 4 groups with one id 10 leaves 3
    * selected. refreshUi runs either way.
    */
   public void selectAll(boolean selectAll) {
      if (!selectionManager.isSelecting()) {
         selectionManager.setSelecting(true);
      }

      if (!selectAll) {
         selectionManager.clearSelection();
      } else {
         List items = new ArrayList<>(getSelectedGroups());
         Iterator iterator = items.iterator();
         while (iterator.hasNext()) {
            GroupEntity item = (GroupEntity) iterator.next();
            if (item.getAlbumId() == 10) {
               iterator.remove();
            }
         }
         selectionManager.setSelected(items);
      }

      refreshUi();
   }

   @Override
   public void onSelectingChanged(boolean selecting) {
      // On entering selection mode the header is clamped, and the list is marked collapsed when
      // the header's translation equals the app bar height.
      if (selecting && headerBehavior != null) {
         headerBehavior.clampHeader();
         galleryList.setHeaderCollapsed(collapsibleView.getTranslationY() == appBarView.getHeight());
      }

      // Child 1 of the flipper is the selection bar and child 0 the normal title. Page swiping is
      // locked in MainActivity while selecting.
      contentFlipper.setDisplayedChild(selecting ? 1 : 0);
      ((MainActivity) activity).setPagingLocked(selecting);
      resetCountText();
      refreshUi();
   }

   /**
    * The columns entry is added only when this page is a MediaGridFragment, and extraOption only
    * while AppState.hideExtraOption is false.
    */
   @Override
   public List getMenuItems() {
      List items = new ArrayList<>();

      items.add(ActionItem.create(ResourceIds3.select));
      items.add(ActionItem.createExpandable(ResourceIds3.viewMode));
      items.add(ActionItem.createExpandable(ResourceIds3.sortBy));

      if (this instanceof MediaGridFragment) {
         items.add(ActionItem.createExpandable(ResourceIds3.columns));
      }

      items.add(ActionItem.create(ResourceIds3.slideshow));
      items.add(ActionItem.create(ResourceIds3.excludeAlbums));

      if (!AppState.hideExtraOption) {
         items.add(ActionItem.create(ResourceIds3.extraOption));
      }

      items.add(ActionItem.create(ResourceIds3.otherOption));

      return items;
   }

   /**
    * One pass sets hasGroup for group entries and hasConceal for albumId 6, and stops early once
    * both are found.
    */
   @Override
   public List getTabItems() {
      List selected = selectionManager.getSelected();
      List items = new ArrayList<>();

      boolean hasGroup = false;
      boolean hasConceal = false;

      for (GroupEntity group : (List<GroupEntity>) selected) {
         if (group.isGroup()) {
            hasGroup = true;
         }
         if (group.getAlbumId() == 6) {
            hasConceal = true;
         }
         if (hasGroup && hasConceal) {
            break;
         }
      }

      ActionItem hideItem = ActionItem.create(ResourceIds3.hide);
      ActionItem showItem = ActionItem.create(ResourceIds3.unhide);
      // moveItem holds the rename entry, copyTextTag the album-cover entry and copyAsText the
      // details entry.
      ActionItem moveItem = ActionItem.create(ResourceIds3.rename);
      ActionItem copyTextTag = ActionItem.createExpandable(ResourceIds3.albumCover);
      ActionItem copyAsText = ActionItem.create(ResourceIds3.details);
      ActionItem copyTo = ActionItem.create(ResourceIds3.copyTo);
      ActionItem moveTo = ActionItem.create(ResourceIds3.moveTo);
      ActionItem preview = ActionItem.create(ResourceIds3.slideshow);

      // Any group in the selection disables cover, details, copy, move and slideshow.
      if (hasGroup) {
         copyTextTag.setEnabled(false);
         copyAsText.setEnabled(false);
         copyTo.setEnabled(false);
         moveTo.setEnabled(false);
         preview.setEnabled(false);
      }

      // Rename needs exactly one selected, non-system album. Because || short-circuits, get(0) is
      // never reached on an empty selection.
      if (selected.size() != 1 || AlbumListHelper.isSystemAlbum((GroupEntity) selected.get(0))) {
         moveItem.setEnabled(false);
      }

      if (selected.size() != 1) {
         copyAsText.setEnabled(false);
         copyTextTag.setEnabled(false);
      }

      // Unhide is offered only when AlbumListHelper.allPinned is true for the selection; otherwise
      // hide is offered.
      if (AlbumListHelper.allPinned(selected)) {
         items.add(showItem);
      } else {
         items.add(hideItem);
      }

      items.add(moveItem);
      items.add(copyTo);
      items.add(moveTo);

      if (AlbumListHelper.noAlbums(selected)) {
         items.add(ActionItem.create(ResourceIds3.addToGroup));
      }

      // newGroup and manageGroup stay listed but are disabled whenever an albumId 6 entry is
      // selected.
      ActionItem rename = ActionItem.create(ResourceIds3.newGroup);
      rename.setEnabled(!hasConceal);
      items.add(rename);

      ActionItem delete = ActionItem.create(ResourceIds3.manageGroup);
      delete.setEnabled(!hasConceal);
      items.add(delete);

      // The feature entry appears only for a single selection while AlbumFeature is enabled, and
      // is disabled when that selection is a group.
      if (selected.size() == 1 && AlbumFeature.getInstance().isEnabled()) {
         ActionItem filter = ActionItem.create(ResourceIds3.albumFeature);
         filter.setEnabled(!hasGroup);
         items.add(filter);
      }

      items.add(ActionItem.create(ResourceIds3.share));
      items.add(copyTextTag);
      items.add(copyAsText);
      items.add(preview);

      return items;
   }

   @Override
   public List getOptionItems() {
      return OptionItems.create();
   }

   @Override
   public void loadData() {
      // AppState.mediaLoaded is forwarded as the load argument.
      loadDataWith(AppState.mediaLoaded);
   }

   /**
    * The dialog prefills a default album name, selects it all on focus and opens the keyboard.
    * show is wrapped in a try block, so an exception there is only printed.
    */
   public void showCreateAlbumDialog() {
      SaveFileDialog dialog = new SaveFileDialog(activity,
            new InputListener() {
               @Override
               public void onBindInput(EditText editText) {
                  editText.setText(FileUtils.getDefaultAlbumName(activity));
                  editText.setSelectAllOnFocus(true);
                  KeyboardUtil.showKeyboard(editText, activity);
               }

               @Override
               public void onInputConfirmed(Dialog dialog, String path) {
                  GroupEntity album = new GroupEntity();
                  album.setAlbumPath(path);
                  // The bucket id is the hash of the lowercased path, so two paths that differ
                  // only in case get the same id.
                  album.setBucketId(path.toLowerCase().hashCode());
                  album.setBucketName(FileUtils.getFileName(path));

                  // The new album is remembered before AddSelectPictureActivity starts, so the
                  // next load can scroll to it.
                  pendingGroup = album;
                  AddSelectPictureActivity.start(activity, album,
                        AppState.albumMode);
                  dialog.dismiss();
               }
            });

      try {
         dialog.show();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   protected Object loadInBackground(Object arg) {
      // Gathers the visible image count, the album lists with and without defaults, and
      // countExistingImages for the current AppState.albumMode, all into one LoadResult.
      LoadResult result = new LoadResult();
      result.total = MediaDbManager.getInstance().countVisibleImages();
      result.groups = AlbumListHelper.loadAlbumsWithExtras(activity, AppState.albumMode);
      result.extras = AlbumListHelper.getAlbumsWithDefaults(activity, AppState.albumMode);
      result.mode = AlbumListHelper.countExistingImages();
      return result;
   }

   /**
    * Back is consumed only in selection mode, where it leaves the mode instead of exiting.
    */
   @Override
   public boolean onBackPressed() {
      if (selectionManager.isSelecting()) {
         release();
         return true;
      }
      return false;
   }

   @Override
   protected void onLoadFinished(Object loaded, Object data) {
      LoadResult result = (LoadResult) data;
      ((MainActivity) activity).setLastPage(result.total);

      // loaded is assigned after this call, so during applyLoadResult the field still holds the
      // previous load's value.
      applyLoadResult(result);

      this.loaded = (Boolean) loaded;
      // The animation stops once anything is known to be loaded. With an empty result, a false
      // flag and AppState.mediaLoaded false, it keeps playing.
      if (this.loaded || !result.groups.isEmpty()
            || !result.extras.isEmpty() || AppState.mediaLoaded) {
         loadingAnimation.cancelAnimation();
         loadingAnimation.setVisibility(View.GONE);
      }

      if (pendingGroup != null) {
         // An index of -1 (not found) or 0 leaves pendingGroup set for a later load. Otherwise the
         // list scrolls with an offset of a third of the shorter screen side; for example, 1080 by
         // 2340 gives 360.
         int index = result.groups.indexOf(pendingGroup);
         if (index > 0 && index < result.groups.size()) {
            int padding = Math.min(ScreenUtils.getScreenWidth(activity),
                  ScreenUtils.getScreenHeight(activity)) / 3;
            scrollToPosition(index, padding);
            pendingGroup = null;
         }
      }

      galleryList.setEmptyView(contentView.findViewById(ResourceIds2.emptyLayout));
      galleryList.setVisibility(View.VISIBLE);

      if (AlbumFeature.getInstance().isEnabled()) {
         AlbumFeature.getInstance().refresh(activity, result.extras);
      }

      // emptyView (the promo layout) is shown when PermissionHelper.isAvailable returns true for
      // id 3, and hidden otherwise.
      if (PermissionHelper.isAvailable(activity, 3)) {
         emptyView.setVisibility(View.VISIBLE);
      } else {
         emptyView.setVisibility(View.GONE);
      }

      // The loader is created once and reused, and load runs after every finished load.
      if (thumbnailLoader == null) {
         thumbnailLoader = new ThumbnailLoader(activity);
      }
      thumbnailLoader.load();
   }

   @Override
   public void onHide() {
      if (headerBehavior != null) {
         headerBehavior.clampHeader();
         galleryList.setHeaderCollapsed(collapsibleView.getTranslationY() == appBarView.getHeight());
      }
      RecyclerView list = galleryList;
      if (list != null) {
         list.invalidateItemDecorations();
      }
   }

   @Override
   public boolean isBackIntercepted() {
      // Null-safe, so it returns false if this is called before initContent has created the
      // manager.
      return selectionManager != null && selectionManager.isSelecting();
   }

   @Override
   public void release() {
      selectionManager.setSelecting(false);
      refreshUi();
   }

   /**
    * Listener for the add button's ConfirmDialog2. Positive opens the create-album dialog when
    * there are groups; negative opens the new-album dialog with no selection and remembers the
    * result for scrolling.
    */
   static class GroupActionListener implements ConfirmDialog2.OnConfirmListener {
      final GroupListPage page;

      GroupActionListener(GroupListPage page) {
         this.page = page;
      }

      @Override
      public void onPositive() {
         if (page.getSelectedGroups().isEmpty()) {
            ToastUtil.show(page.activity, ResourceIds3.noAlbums);
         } else {
            page.showCreateAlbumDialog();
         }
      }

      @Override
      public void onNegative() {
         page.activity.showNewAlbumDialog(null, null, newAlbum -> {
            page.pendingGroup = newAlbum;
         });
      }
   }
}
