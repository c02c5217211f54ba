/*
 * Builds the shared screen for the private gallery: a header toolbar that flips between a normal
 * bar and a selection bar, a recycler list, an empty-state animation and group placeholder, a
 * dismissible tip and an add button. Subclasses supply the data and the selection sources through
 * abstract hooks, and this class turns clicks, menu picks and selection events into dialogs, image
 * operations and bus events. Two selection listeners, one for groups and one for images, both
 * refresh a shared count label and select-all toggle. A scroll behavior attached to the bottom bar
 * reports offsets that are pushed into the list's padding and header-collapsed state.
 */
package app.gallery;

import app.dialog.ActionConfirmDialog;
import app.dialog.ColumnCountDialog;
import app.dialog.ImageSortDialog;
import app.dialog.ToggleDialog;
import app.dialog.RenameDialog;
import app.dialog.SortOptionsDialog2;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;

import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import callback.InputListener;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.activity.AddSelectPrivacyActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToPrivacyAlbumActivity;
import com.prisario.gallery.activity.SearchActivity;
import com.prisario.gallery.activity.SecuritySettingActivity;
import com.prisario.gallery.activity.SetPasswordActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.behavior.MainScrollHeaderBehavior;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.lb.library.AndroidUtil;

import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.SelectionManager;

import java.util.ArrayList;
import java.util.List;

import event.EventBus;
import event.GroupsChangedEvent;
import event.LockStateEvent;
import event.PrivacyViewEvent;

import store.EntityStore;

import adapter.GroupAdapter;


import listener.OnHeaderOffsetListener;

import com.lb.library.DensityUtil;
import util.KeyboardUtil;
import util.ToastUtil;

import ui.popup.BasePopupWindow;
import menu.ActionItem;
import popup.MainMenuPopup;
import menu.MoreMenu;

/**
 * Subclasses must build their adapter and selection model in initData and register toolbarListener
 * and selectionListener so the toolbar and the count follow the selection.
 */
public abstract class AbstractPrivacyPage extends ViewPage {
   protected GridLayoutManager layoutManager;
   protected GalleryRecyclerView recyclerView;
   protected LottieAnimationView emptyAnimation;
   protected View emptyGroupView;
   protected ViewFlipper viewFlipper;
   protected TextView countText;
   protected ColorImageView selectAllView;
   protected SlidingSelectLayout slidingSelectLayout;
   protected SpaceItemDecoration itemDecoration;
   protected View addPrivacyButton;
   protected View privacyTipView;
   protected GroupAdapter adapter;
   protected MainScrollHeaderBehavior headerBehavior;
   /**
    * Items handed to the preview on the preview-all action; a null or empty value shows the
    * no-content toast instead.
    */
   protected List items;

   /**
    * Last popup shown from the selection bar, kept so detach can dismiss it.
    */
   protected BasePopupWindow popupWindow;
   private View headerView;
   private View bottomView;

   /**
    * The two listener fields are set by field initializers, which Java runs after super(activity)
    * and before the body, so initData can already pass them on; views exist before initData
    * because initViews runs first.
    */
   public AbstractPrivacyPage(BaseGalleryActivity activity) {
      super(activity);
      this.initViews();
      this.initData();
   }

   protected abstract void onDataChanged();

   /**
    * Visibility values 8 and 0 are View.GONE and View.VISIBLE, so this layout hides the
    * hidden-folder buttons and shows the new-group and delete buttons in their place.
    */
   private void initViews() {
      this.rootView = this.activity.getLayoutInflater().inflate(LayoutIds.privacy_page, null);
      this.headerView = this.rootView.findViewById(ResourceIds2.header_layout);
      this.bottomView = this.rootView.findViewById(ResourceIds2.bottom_layout);
      this.viewFlipper = (ViewFlipper) this.rootView.findViewById(ResourceIds2.toolbar_flipper);
      this.rootView.findViewById(ResourceIds2.toolbar_hidden_button).setVisibility(8);
      this.rootView.findViewById(ResourceIds2.toolbar_new_group).setVisibility(0);
      this.rootView.findViewById(ResourceIds2.toolbar_new_group).setOnClickListener(this);
      this.rootView.findViewById(ResourceIds2.toolbar_search).setOnClickListener(this);
      this.rootView.findViewById(ResourceIds2.toolbar_more).setOnClickListener(this);
      this.selectAllView = (ColorImageView) this.rootView.findViewById(ResourceIds2.select_all);
      this.selectAllView.setLinkedView(this.rootView.findViewById(ResourceIds2.select_all_background));
      this.selectAllView.setOnClickListener(this);
      this.countText = (TextView) this.rootView.findViewById(ResourceIds2.select_count);
      this.rootView.findViewById(ResourceIds2.select_trash).setOnClickListener(this);
      this.rootView.findViewById(ResourceIds2.select_hidden_button).setVisibility(8);
      this.rootView.findViewById(ResourceIds2.select_delete).setVisibility(0);
      this.rootView.findViewById(ResourceIds2.select_delete).setOnClickListener(this);
      this.rootView.findViewById(ResourceIds2.select_more).setOnClickListener(this);
      this.slidingSelectLayout = (SlidingSelectLayout) this.rootView.findViewById(ResourceIds2.sliding_select_layout);
      this.recyclerView = (GalleryRecyclerView) this.rootView.findViewById(ResourceIds2.recycler_view);
      // Spacing of 2dp is added to the list now, while the 8dp decoration is only built and kept
      // in itemDecoration; nothing here adds it.
      this.recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this.activity, 2.0F), 2));
      this.itemDecoration = new SpaceItemDecoration(DensityUtil.dp2px(this.activity, 8.0F), 0);
      this.recyclerView.setRefreshEnabled(false);
      // The list starts GONE while the empty animation is visible and playing.
      this.recyclerView.setVisibility(8);
      this.emptyAnimation = (LottieAnimationView) this.rootView.findViewById(ResourceIds2.empty_animation);
      this.emptyAnimation.setVisibility(0);
      this.emptyAnimation.playAnimation();
      this.emptyGroupView = this.rootView.findViewById(ResourceIds2.empty_group_layout);
      this.emptyGroupView.findViewById(ResourceIds2.empty_group_add).setOnClickListener(this);
      PrivacyHelper.bindEmptyGroup(this.emptyGroupView, new GroupEntity(12, this.activity.getString(ResourceIds3.empty_group_name)));
      this.rootView.findViewById(ResourceIds2.privacy_tip_close).setOnClickListener(this);
      this.privacyTipView = this.rootView.findViewById(ResourceIds2.privacy_tip);
      // The tip shows only while the static AppState flag is true; closing it clears the flag, so
      // later pages built in this process start with it hidden.
      this.privacyTipView.setVisibility(AppState.privacyTipVisible ? 0 : 8);
      this.privacyTipView.setOnClickListener(this);
      this.addPrivacyButton = this.rootView.findViewById(ResourceIds2.add_privacy);
      this.addPrivacyButton.setOnClickListener(this);
      this.bottomView = this.rootView.findViewById(ResourceIds2.bottom_layout);
      // The scroll behavior is read from the bottom bar's CoordinatorLayout params; if none is
      // attached, all header clamping and offset handling in this class is skipped.
      this.headerBehavior = (MainScrollHeaderBehavior) ((CoordinatorLayout.LayoutParams) this.bottomView.getLayoutParams()).getBehavior();
      if (this.headerBehavior != null) {
         this.headerBehavior.setScrollListener(new OnHeaderOffsetListener() {
            @Override
            public void onScrollOffset(float offset) {
               // The bottom bar's offset becomes the list's bottom padding and the bottom offset
               // of both the list and the sliding-select layout, so all three agree on how much
               // space the bar takes.
               AbstractPrivacyPage.this.recyclerView.setPadding(0, 0, 0, (int) offset);
               AbstractPrivacyPage.this.recyclerView.setBottomOffset((int) offset);
               AbstractPrivacyPage.this.slidingSelectLayout.setBottomOffset((int) offset);
            }

            @Override
            public void onOffsetChanged(float offset) {
               // The header is treated as fully collapsed once its hidden amount plus the bar's
               // shift equals its height, e.g. height 120, header translation -80 and bar
               // translation 40 give 80 + 40 = 120. This callback only ever sets collapsed to
               // true.
               int translationY = (int) (Math.abs(headerView.getTranslationY()) + bottomView.getTranslationY());
               int height = headerView.getHeight();
               if (height - translationY == 0) {
                  recyclerView.setHeaderCollapsed(true);
               }

            }
         });
      }

   }

   /**
    * Shared by the trash, delete and more buttons of the selection bar; with nothing selected only
    * a toast is shown, and on a successful trash or delete the page is released.
    */
   private void handleActionClick(View view) {
      List list = this.getSelectedEntities();
      if (list.isEmpty()) {
         ToastUtil.show(this.activity, ResourceIds3.nothing_selected);
      } else {
         int id = view.getId();
         if (id == ResourceIds2.select_trash) {
            ImageOperations.trashImages(this.activity, list, done -> {
               if (done) {
                  this.release();
               }
            });
         } else if (id == ResourceIds2.select_delete) {
            // Deletion from disk waits for the confirm dialog; trash runs at once.
            new ActionConfirmDialog(this.activity, confirmView -> {
               ImageOperations.deleteImagesFromDisk(this.activity, list, done -> {
                  if (done) {
                     this.release();
                  }
               }, null);
            }).show();
         } else if (id == ResourceIds2.select_more) {
            this.popupWindow = new MoreMenu(this.activity, this);
            this.popupWindow.show(view);
         }
      }

   }

   /**
    * Before the bar view is found, falls back to the dimension resource so callers still get a
    * value.
    */
   public float getBottomOffset() {
      return this.bottomView != null ? this.bottomView.getTranslationY() : this.activity.getResources().getDimension(DimenIds.bottom_layout_offset);
   }

   public float getTopOffset() {
      // The header fallback is negated because the header moves up, giving a negative translation,
      // while the bottom bar's fallback stays positive.
      return this.headerView != null ? this.headerView.getTranslationY() : -this.activity.getResources().getDimension(DimenIds.header_layout_offset);
   }

   @Override
   public List getTabItems() {
      List list = this.getSelectedEntities();
      List list2 = new ArrayList();
      ActionItem item = ActionItem.create(ResourceIds3.rename);
      if (this.getAdapter().getSelected().size() > 1 || !this.getSelectionModel().getSelected().isEmpty()) {
         item.setEnabled(false);
      }

      list2.add(item);
      list2.add(ActionItem.create(ResourceIds3.move_to_privacy));
      list2.add(ActionItem.create(ResourceIds3.share));
      ActionItem item2 = ActionItem.create(ResourceIds3.set_as);
      if (list.size() != 1 || AlbumListHelper.hasUnsupportedImage(list)) {
         item2.setEnabled(false);
      }

      list2.add(item2);
      return list2;
   }

   @Override
   public List getMenuItems() {
      ArrayList arrayList = new ArrayList();
      arrayList.add(ActionItem.create(ResourceIds3.privacy_options));
      arrayList.add(ActionItem.createExpandable(ResourceIds3.view_as));
      if (!this.getSelectedImages().isEmpty()) {
         arrayList.add(ActionItem.createExpandable(ResourceIds3.sort_by));
      }

      if (this.getSelectedGroups().size() >= 3) {
         arrayList.add(ActionItem.createExpandable(ResourceIds3.custom_sort));
      }

      arrayList.add(ActionItem.createExpandable(ResourceIds3.column_count));
      arrayList.add(ActionItem.create(ResourceIds3.preview_all));
      arrayList.add(ActionItem.create(ResourceIds3.security_settings));
      arrayList.add(ActionItem.create(ResourceIds3.settings));
      return arrayList;
   }

   @Override
   public void onMenuItemClick(ActionItem item, View view) {
      // New group and the add buttons need getLastPage() to be at least 1; a value below 1 shows
      // the no-content toast instead.
      if (item.getTitleId() == ResourceIds3.new_group) {
         if (((MainActivity) this.activity).getLastPage() < 1) {
            ToastUtil.show(this.activity, ResourceIds3.no_content);
         } else {
            this.activity.showNewGroupDialog();
         }
      } else if (item.getTitleId() == ResourceIds3.privacy_options) {
         if (!this.getSelectedImages().isEmpty() || !this.getSelectedGroups().isEmpty()) {
            this.showPrivacyDialog();
         } else {
            ToastUtil.show(this.activity, ResourceIds3.no_content);
         }
      } else if (item.getTitleId() == ResourceIds3.view_as) {
         // Each branch writes the setting and posts PrivacyViewEvent only when the stored mode
         // actually changes, so picking the current mode posts nothing.
         new ToggleDialog(this.activity, 3, new ToggleDialog.Listener() {
            @Override
            public void onChanged(boolean as_grid) {
               if (as_grid && GallerySettings.getInstance().getPrivacyViewAs() != AppState.PRIVACY_VIEW_GRID) {
                  GallerySettings.getInstance().setPrivacyViewAs(AppState.PRIVACY_VIEW_GRID);
                  EventBus.getDefault().post(new PrivacyViewEvent());
               }

               if (!as_grid && GallerySettings.getInstance().getPrivacyViewAs() != AppState.PRIVACY_VIEW_LIST) {
                  GallerySettings.getInstance().setPrivacyViewAs(AppState.PRIVACY_VIEW_LIST);
                  EventBus.getDefault().post(new PrivacyViewEvent());
               }

            }
            @Override
            public boolean isChecked() {
               return GallerySettings.getInstance().getPrivacyViewAs() == AppState.PRIVACY_VIEW_GRID;
            }
         }).show();
      } else if (item.getTitleId() == ResourceIds3.sort_by) {
         // AlbumGridView pages pass 0 to the sort dialog, every other subclass passes 1.
         int is_grouping = 1;
         if (this instanceof AlbumGridView) {
            is_grouping = 0;
         }
         new SortOptionsDialog2(this.activity, is_grouping).show();
      } else if (item.getTitleId() == ResourceIds3.custom_sort) {
         new ImageSortDialog(this.activity).show();
      } else if (item.getTitleId() == ResourceIds3.column_count) {
         new ColumnCountDialog(this.activity, 1).show();
      } else if (item.getTitleId() == ResourceIds3.preview_all) {
         if (this.items != null && this.items.size() != 0) {
            ((BasePreviewActivity)this.activity).showPreview(this.items, null);
         } else {
            ToastUtil.show(this.activity, ResourceIds3.no_content);
         }
      } else if (item.getTitleId() == ResourceIds3.rename) {
         try {
            // Uses the first selected group; with an empty selection get(0) throws, the exception
            // is printed, and nothing else happens.
            this.renameGroup((GroupEntity) this.getAdapter().getSelected().get(0));
         } catch (Exception e) {
            e.printStackTrace();
         }
      } else if (item.getTitleId() == ResourceIds3.move_to_privacy) {
         MoveToPrivacyAlbumActivity.start(this.activity, this.getSelectedEntities());
      } else if (item.getTitleId() == ResourceIds3.share) {
         List list = this.getSelectedEntities();
         // The selected entities are both retained in and set as the selection, and the resulting
         // list is what gets counted and shared.
         ImageSelection selection = new ImageSelection();
         selection.retainSelected(list);
         selection.setSelected(list);
         // More than 150 items only shows a toast: 150 are shared, 151 are not.
         if (selection.getSelected().size() > 150) {
            ToastUtil.show(this.activity, ResourceIds3.share_limit);
         } else {
            ImageOperations.shareImages(this.activity, selection.getSelected());
         }
      } else if (item.getTitleId() == ResourceIds3.set_as) {
         List list = this.getSelectedEntities();
         // Takes the first entity; getTabItems only enables this action when exactly one entity is
         // selected.
         ImageOperations.setAsWallpaper(this.activity, (ImageEntity) list.get(0));
      } else if (item.getTitleId() == ResourceIds3.security_settings) {
         AndroidUtil.start(this.activity, SecuritySettingActivity.class);
      }

   }

   protected abstract void showPrivacyDialog();

   public void renameGroup(final GroupEntity group) {
      // Entities of the group are looked up before the dialog opens, so the rename applies to the
      // bucket's contents as they were at that moment.
      final List albums = EntityStore.getInstance().getEntitiesByBucket(group.getBucketName());
      RenameDialog dialog = new RenameDialog(this.activity, 1, new InputListener() {
         @Override
         public void onInputConfirmed(Dialog dialog, String input) {
            // the checks use the trimmed name, the rename uses the entered text
            String name = input.trim();
            // Empty names and names already used by a selected group keep the dialog open with a
            // toast; only a valid name dismisses it.
            if (TextUtils.isEmpty(name)) {
               ToastUtil.show(AbstractPrivacyPage.this.activity, ResourceIds3.enter_name);
            } else if (AlbumListHelper.bucketNameExistsIn(name, AbstractPrivacyPage.this.getSelectedGroups())) {
               ToastUtil.show(AbstractPrivacyPage.this.activity, ResourceIds3.name_exists);
            } else {
               dialog.dismiss();
               // Only a successful store rename releases the page, updates the group's name and
               // posts GroupsChangedEvent; on failure the dialog is already closed and nothing is
               // posted.
               if (EntityStore.getInstance().renameEntities(albums, input)) {
                  AbstractPrivacyPage.this.release();
                  EntityStore.getInstance().updateGroupName(group, input);
                  EventBus.getDefault().post(new GroupsChangedEvent());
               }

            }
         }

         @Override
         public void onBindInput(EditText editText) {
            editText.setText(group.getBucketName());
            editText.setSelectAllOnFocus(true);
            editText.setHint(ResourceIds3.enter_name);
            KeyboardUtil.showKeyboard(editText, AbstractPrivacyPage.this.activity);
         }
      });

      // Any exception thrown while showing the dialog is swallowed, so the rename simply does not
      // appear.
      try {
         dialog.show();
      } catch (Exception ignored) {
      }

   }

   @Override
   public void onClick(View v) {
      // Rapid repeat clicks are dropped by the fast-click check before any id is examined.
      if (!PrivacyHelper.isFastClick()) {
         int id = v.getId();
         if (id == ResourceIds2.toolbar_more) {
            (new MainMenuPopup(this.activity, (MainActivity)this.activity)).show(v);
         } else if (id == ResourceIds2.toolbar_new_group) {
            if (((MainActivity)this.activity).getLastPage() < 1) {
               ToastUtil.show(this.activity, ResourceIds3.no_content);
            } else {
               this.activity.showNewGroupDialog();
            }
         } else if (id == ResourceIds2.toolbar_search) {
            AndroidUtil.start(this.activity, SearchActivity.class);
            // Lock-on-leave is checked half a second after starting search, and LockStateEvent is
            // posted only if that setting is on.
            this.rootView.postDelayed(() -> {
               if (GallerySettings.getInstance().isLockWhenLeaveFolder()) {
                  EventBus.getDefault().post(new LockStateEvent());
               }

            }, 500L);
         } else if (id == ResourceIds2.privacy_tip_close) {
            AppState.privacyTipVisible = false;
            // The stored close-tip counter goes up by one on each close, e.g. 2 becomes 3.
            int u = GallerySettings.getInstance().getCloseTip();
            u++;
            GallerySettings.getInstance().setCloseTip(u);
            this.privacyTipView.setVisibility(8);
         } else if (id == ResourceIds2.privacy_tip) {
            SetPasswordActivity.startSecurity(this.activity);
         } else if (id != ResourceIds2.add_privacy && id != ResourceIds2.empty_group_add) {
            if (id == ResourceIds2.select_all) {
               // The new state is the inverse of the toggle's current selected state, which
               // updateSelectionInfo keeps in step with the selection.
               this.setAllSelected(!v.isSelected());
            } else {
               this.handleActionClick(v);
            }
         } else if (((MainActivity)this.activity).getLastPage() < 1) {
            ToastUtil.show(this.activity, ResourceIds3.no_content);
         } else {
            AddSelectPrivacyActivity.start(this.activity, "");
         }

      }
   }

   protected abstract void setAllSelected(boolean selected);

   protected abstract List getSelectedImages();

   protected abstract List getSelectedGroups();

   protected abstract SelectionManager getAdapter();

   protected abstract ImageSelection getSelectionModel();

   protected abstract List getSelectedEntities();

   protected abstract void initData();

   @Override
   public void onHide() {
      // On leaving the page the header is clamped and the collapsed flag recomputed from the
      // header's position compared with the bar's height.
      if (this.headerBehavior != null) {
         this.headerBehavior.clampHeader();
         this.recyclerView.setHeaderCollapsed(this.headerView.getTranslationY() == this.bottomView.getHeight());
      }

      if (this.recyclerView != null) {
         this.recyclerView.invalidateItemDecorations();
      }

   }

   @Override
   public void detach() {
      super.detach();
      if (this.popupWindow != null) {
         this.popupWindow.onDismiss();
      }

   }

   private void updateSelectionInfo() {
      List list = this.getAdapter().getSelected();
      int count = list.size() + this.getSelectionModel().getSelected().size();
      this.countText.setText(this.activity.getString(ResourceIds3.selected_count, new Object[]{count}));
      // Count sums selected groups and selected images, e.g. 2 groups and 5 images show 7.
      // Select-all is marked only when both selections are complete, e.g. 2 of 2 groups but 4 of 5
      // images leaves it unmarked.
      this.selectAllView.setSelected(list.size() == this.getSelectedGroups().size() && this.getSelectedImages().size() == this.getSelectionModel().getSelected().size());
   }

   protected void resetSelectionCount() {
      // Writes 0 into the count label and unmarks select-all without reading either selection.
      this.countText.setText(this.activity.getString(ResourceIds3.selected_count, new Object[]{0}));
      this.selectAllView.setSelected(false);
   }

   /**
    * Image selection listener: entering or leaving selection flips the toolbar, locks paging in
    * MainActivity, resets the count and hides the tip and add button while selecting.
    */
   protected ImageSelection.SelectionListener toolbarListener = new ImageSelection.SelectionListener() {
      @Override
      public void onCountChanged(int count) {
         updateSelectionInfo();
      }

      @Override
      public void onSelectionDone() {
         // When a selection action finishes, the subclass reloads through onDataChanged.
         AbstractPrivacyPage.this.onDataChanged();
      }

      @Override
      public void onSelectingChanged(boolean isSelecting) {
         if (isSelecting && headerBehavior != null) {
            headerBehavior.clampHeader();
            recyclerView.setHeaderCollapsed(headerView.getTranslationY() == bottomView.getHeight());
         }

         viewFlipper.setDisplayedChild(isSelecting ? 1 : 0);
         ((MainActivity) activity).setPagingLocked(isSelecting);
         resetSelectionCount();
         // The tip reappears after selection only if the static flag still allows it.
         privacyTipView.setVisibility(AppState.privacyTipVisible && !isSelecting ? 0 : 8);
         addPrivacyButton.setVisibility(isSelecting ? 8 : 0);
      }
   };

   /**
    * Group selection listener: unlike the image listener it only flips the toolbar and refreshes
    * the count, leaving paging, tip and add button untouched.
    */
   protected SelectionManager.SelectionListener selectionListener = new SelectionManager.SelectionListener() {
      @Override
      public void onCountChanged(int count) {
         updateSelectionInfo();
      }

      @Override
      public void onSelectingChanged(boolean isSelecting) {
         if (isSelecting && headerBehavior != null) {
            headerBehavior.clampHeader();
            recyclerView.setHeaderCollapsed(headerView.getTranslationY() == bottomView.getHeight());
         }

         viewFlipper.setDisplayedChild(isSelecting ? 1 : 0);
      }
   };

   /**
    * Plain holder for lists a subclass can gather together: groups and images, their selected
    * subsets, and the extra grid and list collections noted below.
    */
   static class ListHolder {
      List groups;
      List images;
      List selectedGroups;
      List selectedImages;
      // the grid's lists: unnamed images, their groups and the albums; the list's full image list
      List unnamedImages;
      List unnamedGroups;
      List albums;
      List allImages;

   }

   /**
    * Passes starting header and bar offsets to the scroll behavior; without a behavior this does
    * nothing.
    */
   public void setScrollOffset(float headerOffset, float bottomOffset) {
      if (this.headerBehavior != null) {
         this.headerBehavior.setInitialOffsets(headerOffset, bottomOffset);
      }

   }

}
