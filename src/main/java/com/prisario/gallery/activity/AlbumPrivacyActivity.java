/*
 * Shows the images of one private album, whose group entity arrives in the launching intent, and
 * lets the user select, share, move, trash or remove them from privacy. The visible content is a
 * page object held in presenter, either a grid or a list according to the saved privacy view mode,
 * and nearly every action and event is forwarded to it. The flipper switches the toolbar between
 * normal and selection mode, while the more button and the selection menu feed ActionItems back
 * into onMenuItemClick and handleMenuAction. initView must run first, because it reads the entity
 * and creates the first page that later handlers use.
 */
package com.prisario.gallery.activity;

import app.dialog.ColumnCountDialog;
import app.dialog.ToggleDialog;
import app.dialog.SortOptionsDialog2;

import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.gallery.PrivacyAlbumPage;
import page.ListPage;
import app.gallery.ClickFragmentDialog;
import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.StringIds;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.preview.PreviewLayout;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.lb.library.AndroidUtil;

import gallery.album.AlbumListHelper;
import helper.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

import event.AlbumChangeEvent;
import events.ColumnsChangeEvent;
import app.event.DataChangeEvent;
import event.DateViewChangeEvent;
import event.EventBus;
import event.ExitAlbumEvent;
import event.CancelLockEvent;
import event.LockPrivateEvent;
import app.event.PrivacyChangeEvent;
import event.PrivacyViewEvent;
import event.ImageSortEventFactory;
import event.SortEventFactory;

import store.EntityStore;

import util.ToastUtil;

import menu.MoreMenu;
import menu.ActionItem;
import popup.MenuPopup;
import popup.MainMenuPopup;

/**
 * The activity is its own click listener for every toolbar button and its own item listener for
 * both popup menus.
 */
public class AlbumPrivacyActivity extends BasePreviewActivity
    implements View.OnClickListener, MenuPopup.OnItemClickListener {
  /**
   * Child 0 is the normal toolbar and child 1 the selection toolbar, as chosen in setFlipperState.
   */
  private ViewFlipper flipper;
  private TextView selectedCountView;
  private ColorImageView selectAllView;
  protected ViewGroup contentContainer;
  /**
   * Read from the intent in initView and used for the title, for building each page, for the
   * add-images bucket name and for the sort dialog.
   */
  private GroupEntity groupEntity;
  /**
   * Replaced by updateContentView; handlers that use it without a null check rely on initView
   * having already created it.
   */
  private ClickFragmentDialog presenter;

  /**
   * Handles the selection-mode items from getTertiarySelectedList, reached through the fallback
   * branch of onMenuItemClick; an unmatched title does nothing.
   */
  private void handleMenuAction(ActionItem item) {
    if (item.getTitleId() == StringIds.moveToAlbum) {
      MoveToPrivacyAlbumActivity.start(this, this.presenter.getSelectedItems());
    } else if (item.getTitleId() == StringIds.remove) {
      List<ImageEntity> images = this.presenter.getSelectedItems();
      // The toast, reload and event happen only when the store reports success; the posted
      // AlbumChangeEvent also reaches onAlbumChange here, which calls loadData.
      if (EntityStore.getInstance().removeImages(images, "")) {
        // The plural string is chosen by count: 3 images gives removedItemsCount with 3, a single
        // image gives removedItemCount with 1.
        ToastUtil.show(this, getString(images.size() > 1 ? StringIds.removedItemsCount : StringIds.removedItemCount, Integer.valueOf(images.size())));
        this.presenter.reload();
        EventBus.getDefault().post(new AlbumChangeEvent());
      }
    } else if (item.getTitleId() == StringIds.share) {
      // Sharing is limited to 150 items at once.
      if (this.presenter.getSelectionState().getSelected().size() > 150) {
        ToastUtil.show(this, StringIds.shareLimit);
      } else {
        ImageOperations.shareImages(this, this.presenter.getSelectionState().getSelected());
      }
    } else if (item.getTitleId() == StringIds.setAs) {
      ImageOperations.setAsWallpaper(this, this.presenter.getSelectedItems().get(0));
    }
  }

  public static void start(BaseActivity activity, GroupEntity groupEntity) {
    // The activity is only launched from inside the permission callback, so nothing opens if the
    // check never calls back.
    PermissionHelper.checkAndRun(activity, () -> {
      Intent intent = new Intent(activity, AlbumPrivacyActivity.class);
      // The "group_entity" key must match the one read in initView, which dereferences the entity
      // without a null check.
      intent.putExtra("group_entity", groupEntity);
      activity.startActivity(intent);
    });
  }

  /**
   * Shows a count of zero and clears select-all; setFlipperState calls this on every mode switch.
   */
  private void resetSelectionState() {
    this.selectedCountView.setText(getString(StringIds.selectedCount, Integer.valueOf(0)));
    this.selectAllView.setSelected(false);
  }

  @Override
  protected int getLayoutId() {
    return LayoutIds.layoutAlbumPrivacy;
  }

  @Override
  protected void initView(View view, Bundle bundle) {
    super.initView(view, bundle);
    // Read before updateContentView because both page types are built from this entity.
    this.groupEntity = (GroupEntity) getIntent().getParcelableExtra("group_entity");
    this.flipper = (ViewFlipper) findViewById(ViewIds.viewFlipperId);
    findViewById(ViewIds.backButtonId).setOnClickListener(this);
    ((TextView) findViewById(ViewIds.titleTextId)).setText(this.groupEntity.getBucketName());
    this.selectAllView = (ColorImageView) findViewById(ViewIds.selectAllId);
    this.selectAllView.setLinkedView(findViewById(ViewIds.selectAllBackgroundId));
    this.selectedCountView = (TextView) findViewById(ViewIds.selectedCountId);
    findViewById(ViewIds.secondaryButtonId).setVisibility(View.GONE);
    View removeButton = findViewById(ViewIds.removeButtonId);
    removeButton.setVisibility(View.VISIBLE);
    findViewById(ViewIds.moreButtonId).setOnClickListener(this);
    findViewById(ViewIds.imageMenuButtonId).setOnClickListener(this);
    this.selectAllView.setOnClickListener(this);
    findViewById(ViewIds.trashButtonId).setOnClickListener(this);
    removeButton.setOnClickListener(this);
    // Must be assigned before updateContentView, which attaches the new page into this container.
    this.contentContainer = (ViewGroup) findViewById(ViewIds.contentContainerId);
    updateContentView();
  }

  // Replaces the current page with one matching the privacy view mode.
  public void updateContentView() {
    // The old page is detached before the new one is attached, so the container never holds two
    // pages.
    if (this.presenter != null) {
      this.presenter.detach();
    }
    // Only the grid setting gives PrivacyAlbumPage; any other value gives ListPage.
    if (GallerySettings.getInstance().getPrivacyViewAs() == AppState.PRIVACY_VIEW_GRID) {
      this.presenter = new PrivacyAlbumPage(this, this.groupEntity);
    } else {
      this.presenter = new ListPage(this, this.groupEntity);
    }
    this.presenter.attach(this.contentContainer);
  }

  @Override
  public List<ActionItem> getSecondarySelectedList() {
    List<ActionItem> menuList = new ArrayList<>();
    menuList.add(ActionItem.create(StringIds.select));
    menuList.add(ActionItem.create(StringIds.addImages));
    menuList.add(ActionItem.createExpandable(StringIds.viewAs));
    menuList.add(ActionItem.createExpandable(StringIds.sortBy));
    menuList.add(ActionItem.createExpandable(StringIds.columns));
    menuList.add(ActionItem.create(StringIds.preview));
    menuList.add(ActionItem.create(StringIds.removeAllFromPrivacy));
    menuList.add(ActionItem.create(StringIds.securitySettings));
    menuList.add(ActionItem.create(StringIds.settings));
    return menuList;
  }

  @Override
  public List<ActionItem> getTertiarySelectedList() {
    List<ImageEntity> selectedImages = this.presenter.getSelectedItems();
    List<ActionItem> menuList = new ArrayList<>();
    menuList.add(ActionItem.create(StringIds.moveToAlbum));
    menuList.add(ActionItem.create(StringIds.remove));
    menuList.add(ActionItem.create(StringIds.share));
    // "Set as" is offered only for exactly one selected image that
    // AlbumListHelper.hasUnsupportedImage rejects; handleMenuAction relies on this when it takes
    // element 0.
    if (selectedImages.size() == 1 && !AlbumListHelper.hasUnsupportedImage(selectedImages)) {
      menuList.add(ActionItem.create(StringIds.setAs));
    }
    return menuList;
  }

  @Override
  public void onMenuItemClick(ActionItem item, View anchorView) {
    if (item.getTitleId() == StringIds.camera) {
      requestCameraPermission();
    } else if (item.getTitleId() == StringIds.addImages) {
      AddSelectPrivacyActivity.start(this, this.groupEntity.getBucketName());
    } else if (item.getTitleId() == StringIds.select) {
      // Entering selection on an empty album only shows a toast.
      if (this.presenter.getImageList().isEmpty()) {
        ToastUtil.show(this, StringIds.noImages);
      } else {
        this.presenter.resetSelection();
      }
    } else if (item.getTitleId() == StringIds.viewAs) {
      new ToggleDialog(this, 1, new ToggleDialog.Listener() {
        @Override
        public void onChanged(boolean isList) {
          // The setting is written and the event posted only when the mode actually changes,
          // because PrivacyViewEvent rebuilds the whole page through updateContentView.
          if (isList && GallerySettings.getInstance().getPrivacyViewAs() != AppState.PRIVACY_VIEW_LIST) {
            GallerySettings.getInstance().setPrivacyViewAs(AppState.PRIVACY_VIEW_LIST);
            EventBus.getDefault().post(new PrivacyViewEvent());
          }
          if (!isList && GallerySettings.getInstance().getPrivacyViewAs() != AppState.PRIVACY_VIEW_GRID) {
            GallerySettings.getInstance().setPrivacyViewAs(AppState.PRIVACY_VIEW_GRID);
            EventBus.getDefault().post(new PrivacyViewEvent());
          }
        }

        @Override
        public boolean isChecked() {
          // The toggle is shown checked when the saved mode is list.
          return GallerySettings.getInstance().getPrivacyViewAs() == AppState.PRIVACY_VIEW_LIST;
        }
      }).show();
    } else if (item.getTitleId() == StringIds.sortBy) {
      // The sort dialog gets 0 when the current page is a ListPage and 1 for any other page.
      int columnType = this.presenter instanceof ListPage ? 0 : 1;
      new SortOptionsDialog2(this, this.groupEntity, columnType).show();
    } else if (item.getTitleId() == StringIds.columns) {
      new ColumnCountDialog(this, 1).show();
    } else if (item.getTitleId() == StringIds.preview) {
      if (this.presenter.getImageList().size() == 0) {
        ToastUtil.show(this, StringIds.noImages);
      } else {
        showPreview(this.presenter.getImageList(), null);
      }
    } else if (item.getTitleId() == StringIds.removeAllFromPrivacy) {
      // Uses the whole album, not the selection; an empty album shows the noItemsSelected toast
      // and nothing is removed.
      List<ImageEntity> images = this.presenter.getImageList();
      if (images.isEmpty()) {
        ToastUtil.show(this, StringIds.noItemsSelected);
      } else {
        // The page is reloaded only when the callback reports success.
        ImageOperations.removeFromPrivacy(this, images, success -> {
          if (success) {
            presenter.reload();
          }
        });
      }
    } else if (item.getTitleId() == StringIds.securitySettings) {
      AndroidUtil.start(this, SecuritySettingActivity.class);
    } else if (item.getTitleId() == StringIds.settings) {
      SettingActivity.start(this);
    } else {
      handleMenuAction(item);
    }
  }

  @Override
  protected boolean needsLifecycleHook() {
    return true;
  }

  /**
   * Example: 5 of 5 images selected checks select-all, 4 of 5 clears it; an empty album with a
   * count of 0 also checks it, since 0 equals 0.
   */
  public void updateSelectionCount(int count) {
    this.selectedCountView.setText(getString(StringIds.selectedCount, Integer.valueOf(count)));
    this.selectAllView.setSelected(count == this.presenter.getImageList().size());
  }

  /**
   * Whichever mode is chosen, the count label goes back to zero and select-all is cleared.
   */
  public void setFlipperState(boolean selectionMode) {
    if (selectionMode) {
      this.flipper.setDisplayedChild(1);
    } else {
      this.flipper.setDisplayedChild(0);
    }
    resetSelectionState();
  }

  @Override
  public void onImageChanged(ImageEntity imageEntity) {
    if (this.presenter != null) {
      this.previewPosition = this.presenter.getPosition(imageEntity);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request codes 6 and 8 with RESULT_OK reload the page; cancelled results and other
    // codes leave it as is.
    if ((requestCode == 6 || requestCode == 8) && resultCode == RESULT_OK) {
      this.presenter.reload();
    }
  }

  @Subscribe
  public void onAlbumChange(AlbumChangeEvent event) {
    this.presenter.loadData();
  }

  @Override
  public void onBackPressed() {
    // The preview layout gets the back press first; only if it does not consume it does back
    // either reload while selecting or end the activity.
    if (this.previewLayout == null || !this.previewLayout.onBackPressed()) {
      if (this.presenter.getSelectionState().isSelecting()) {
        this.presenter.reload();
      } else {
        AndroidUtil.end(this);
      }
    }
  }

  @Subscribe
  public void onCancelLock(CancelLockEvent event) {
    finish();
  }

  @Override
  public void onClick(View view) {
    // A click that PrivacyHelper reports as too fast is dropped entirely.
    if (!PrivacyHelper.isFastClick()) {
      int id = view.getId();
      if (id == ViewIds.backButtonId) {
        AndroidUtil.end(this);
      } else if (id == ViewIds.moreButtonId) {
        new MainMenuPopup(this, this).show(view);
      } else if (id == ViewIds.selectAllId) {
        // Passes the opposite of the current select-all state, so each tap toggles between all and
        // none.
        this.presenter.setSelectionMode(!view.isSelected());
      } else if (id == ViewIds.trashButtonId) {
        List<ImageEntity> items = this.presenter.getSelectedItems();
        if (items.isEmpty()) {
          ToastUtil.show(this, StringIds.noItemsSelected);
        } else {
          ImageOperations.trashImages(this, items, success -> {
            if (success) {
              presenter.reload();
            }
          });
        }
      } else if (id == ViewIds.removeButtonId) {
        // A copy of the selection is passed, so later changes to the page's selection list do not
        // alter the list being removed.
        List<ImageEntity> items = new ArrayList<>(this.presenter.getSelectedItems());
        if (items.isEmpty()) {
          ToastUtil.show(this, StringIds.noItemsSelected);
        } else {
          ImageOperations.removeFromPrivacy(this, items, success -> {
            if (success) {
              presenter.reload();
            }
          });
        }
      } else if (id == ViewIds.imageMenuButtonId) {
        // The selection menu opens only when at least one item is selected.
        if (this.presenter.getSelectedItems().isEmpty()) {
          ToastUtil.show(this, StringIds.noItemsSelected);
        } else {
          new MoreMenu(this, this).show(view);
        }
      }
    }
  }

  @Subscribe
  public void onColumnsChange(ColumnsChangeEvent event) {
    if (this.presenter != null) {
      this.presenter.onColumnsChanged();
    }
  }

  @Subscribe
  public void onDataChange(DataChangeEvent event) {
    this.presenter.loadData();
  }

  @Subscribe
  public void onDateViewChange(DateViewChangeEvent event) {
    this.presenter.loadData();
  }

  @Override
  protected void onDestroy() {
    if (this.presenter != null) {
      this.presenter.detach();
    }
    super.onDestroy();
  }

  @Subscribe
  public void onExitAlbum(ExitAlbumEvent event) {
    finish();
  }

  @Subscribe
  public void onLockPrivate(LockPrivateEvent event) {
    showLockIfNeeded();
  }

  @Subscribe
  public void onPrivacySortChange(ImageSortEventFactory event) {
    this.presenter.loadData();
  }

  @Subscribe
  public void onPrivacyViewAsChange(PrivacyViewEvent event) {
    updateContentView();
  }

  @Subscribe
  public void onDataChange(PrivacyChangeEvent event) {
    this.presenter.loadData();
  }

  @Subscribe
  public void onDataChange(SortEventFactory event) {
    this.presenter.loadData();
  }
}
