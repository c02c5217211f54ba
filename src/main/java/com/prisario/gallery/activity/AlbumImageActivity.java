/*
 * Shows the images of a single album through a swappable page object (a date-grouped DatePage or a
 * plain ImagePage) attached inside the content container, plus a toolbar and popup menus for
 * acting on the album or on selected images. The album arrives either as a parcelable extra
 * written by startWithDataType or as an album intent parsed in onPreCreate and onNewIntent. The
 * page reports back through setSelectMode, onCountChanged and updateEmptyState, and the click and
 * menu handlers read its selection and call ImageOperations or other activities. The presenter,
 * album and allSelected fields are shared by all of these paths, and onPreCreate must resolve an
 * album before initView builds the page.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.preview.PreviewLayout;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.lb.library.AndroidUtil;

import gallery.album.AlbumListHelper;
import helper.PermissionHelper;

import org.greenrobot.eventbus.Subscribe;

import app.dialog.ColumnCountDialog;
import app.dialog.ImageStyleDialog;
import app.dialog.SortOptionsDialog;
import app.dialog.ToggleDialog;

import event.ExitAlbumEvent;

import intent.IntentAlbumHelper;

import app.util.AppHolder;
import util.ToastUtil;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;

import app.gallery.GroupPage;
import app.gallery.DatePage;
import app.gallery.ImagePage;

import menu.ActionItem;
import popup.MainMenuPopup;
import popup.MenuPopup;
import menu.MoreMenu;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for its own toolbar buttons and as the item listener for every popup
 * it creates, so both kinds of input end in this class.
 */
public class AlbumImageActivity extends BasePreviewActivity implements View.OnClickListener, MenuPopup.OnItemClickListener {
   private ColorImageView selectButton;
   private ViewGroup contentContainer;
   private ImageView addButton;
   private ImageView backButton;
   private TextView countText;
   /**
    * Passed unchanged to each page and to AddSelectPictureActivity; falls back to
    * AppState.defaultDataType when the intent has no value.
    */
   private int dataType;
   /**
    * Set to true when the album came from an album intent; finishIfNotInternal keeps the activity
    * open while it is true.
    */
   private boolean fromExternalIntent;
   /**
    * Refreshed in onCountChanged from the selector. When true, the selection menu offers
    * favorite_remove and setImagesFavorite receives false; when false, it offers favorite_add and
    * receives true.
    */
   private boolean allSelected;
   private GroupEntity album;
   private TextView favoriteButton;
   private ImageView menuButton;
   private ImageView moreButton;
   /**
    * Replaced on every recreatePresenter call, which detaches the old page first.
    */
   private GroupPage presenter;
   /**
    * Holds the last popup shown so that recreatePresenter can dismiss it once the page type
    * changes.
    */
   private MenuPopup popupMenu;
   private TextView removeButton;
   private TextView shareButton;
   /**
    * Set from outside through setSelectMode; onClick uses it to decide whether select-all may run.
    */
   private boolean selectMode;
   private TextView titleView;
   private ViewFlipper viewFlipper;

   @Override
   public boolean isAutoHideUi() {
      return true;
   }

   @Override
   protected int getLayoutId() {
      return LayoutIds.activity_album_image;
   }

   @Override
   protected boolean onPreCreate(Bundle bundle) {
      // Keys match the extras written by startWithDataType.
      album = getIntent().getParcelableExtra("group_entity");
      dataType = getIntent().getIntExtra("data_type", AppState.defaultDataType);
      // An album intent replaces any parcelable album. Album ids 3 and 6 are sent to their own
      // activities, and this one finishes. Each early return skips the base onPreCreate.
      if (IntentAlbumHelper.isAlbumIntent(getIntent())) {
         album = IntentAlbumHelper.parseAlbum(getIntent().getStringExtra("extra_data"));
         // Any open preview gets a back press before the album is switched.
         if (previewLayout != null) {
            previewLayout.onBackPressed();
         }
         // An empty bucket name after parsing is treated as a missing album.
         if (TextUtils.isEmpty(album.getBucketName())) {
            ToastUtil.show(this, StringIds.album_no_exist);
            finish();
            return true;
         }
         if (album.getAlbumId() == 3) {
            VideoAlbumActivity.start(this);
            finish();
            return true;
         } else if (album.getAlbumId() == 6) {
            AddressAlbumActivity.start(this);
            finish();
            return true;
         } else {
            fromExternalIntent = true;
         }
      }
      // Reached when neither the extra nor an album intent supplied an album.
      if (album == null) {
         finish();
         return true;
      }
      // The base setup runs only once an album is known.
      return super.onPreCreate(bundle);
   }

   @Override
   protected void initView(View root, Bundle savedState) {
      super.initView(root, savedState);
      // Repeats the onPreCreate guard so that no view is bound and no page is built without an
      // album.
      if (album == null) {
         finish();
         return;
      }
      viewFlipper = findViewById(ViewIds.view_flipper);
      backButton = findViewById(ViewIds.back);
      titleView = findViewById(ViewIds.title);
      titleView.setText(album.getBucketName());
      menuButton = findViewById(ViewIds.menu);
      addButton = findViewById(ViewIds.add);
      // The add button is made visible only for albums that are neither system albums nor private.
      if (!AlbumListHelper.isSystemAlbum(album) && !PrivacyHelper.isPrivateAlbum(this, album.getAlbumPath(), false)) {
         addButton.setVisibility(View.VISIBLE);
      }
      selectButton = findViewById(ViewIds.select_all);
      selectButton.setLinkedView(findViewById(ViewIds.select_all_layout));
      countText = findViewById(ViewIds.selected_count);
      removeButton = findViewById(ViewIds.remove);
      favoriteButton = findViewById(ViewIds.favorite);
      // For album id 2 the bottom bar shows the favorite button instead of remove.
      if (album.getAlbumId() == 2) {
         removeButton.setVisibility(View.GONE);
         favoriteButton.setVisibility(View.VISIBLE);
      }
      shareButton = findViewById(ViewIds.share);
      moreButton = findViewById(ViewIds.more);
      setClickListeners();
      contentContainer = findViewById(ViewIds.content_container);
      // Built last because the page attaches into contentContainer, which has to be looked up
      // first; the saved timeline setting picks the page type.
      recreatePresenter(GallerySettings.getInstance().isAlbumImageTimeline());
   }

   private void setClickListeners() {
      backButton.setOnClickListener(this);
      menuButton.setOnClickListener(this);
      addButton.setOnClickListener(this);
      moreButton.setOnClickListener(this);
      selectButton.setOnClickListener(this);
      favoriteButton.setOnClickListener(this);
      removeButton.setOnClickListener(this);
      shareButton.setOnClickListener(this);
   }

   /**
    * Detaches the old page, builds a DatePage when timeline is true and an ImagePage otherwise,
    * and dismisses the open popup because getSecondarySelectedList depends on the page type. It
    * then attaches the new page and shows the flipper's first child, the non-empty view.
    */
   public void recreatePresenter(boolean timeline) {
      if (presenter != null) {
         presenter.detach();
      }
      if (timeline) {
         presenter = new DatePage(this, album, dataType);
      } else {
         presenter = new ImagePage(this, album, dataType);
      }
      if (popupMenu != null) {
         popupMenu.onDismiss();
      }
      presenter.attach(contentContainer);
      if (viewFlipper != null) {
         viewFlipper.setDisplayedChild(0);
      }
   }

   public void setSelectMode(boolean selectMode) {
      this.selectMode = selectMode;
   }

   /**
    * Builds the menu for the current selection. Example: one selected image in an album whose id
    * is neither 2 nor 17, with allSelected false, gives to_album_primary, to_album_secondary,
    * rename, process_selected and favorite_add, then collage if not every image is hidden,
    * wallpaper if the image is supported, list_action_on or list_action_off, and details.
    */
   @Override
   public List<ActionItem> getTertiarySelectedList() {
      List list = presenter.getSelectedItems();
      List<ActionItem> arrayList = new ArrayList<>();
      if (album != null && album.getAlbumId() != 17) {
         arrayList.add(ActionItem.create(StringIds.to_album_primary));
         arrayList.add(ActionItem.create(StringIds.to_album_secondary));
      }
      if (list.size() == 1) {
         arrayList.add(ActionItem.create(StringIds.rename));
      }
      arrayList.add(ActionItem.create(StringIds.process_selected));
      // In album id 2 the favorite toggle is replaced by trash.
      if (album.getAlbumId() == 2) {
         arrayList.add(ActionItem.create(StringIds.trash));
      } else {
         arrayList.add(ActionItem.create(allSelected ? StringIds.favorite_remove : StringIds.favorite_add));
      }
      if (!AlbumListHelper.allImagesHidden(list)) {
         arrayList.add(ActionItem.create(StringIds.collage));
      }
      if (list.size() == 1 && !AlbumListHelper.hasUnsupportedImage(list)) {
         arrayList.add(ActionItem.create(StringIds.wallpaper));
      }
      // list_action_on is offered when any selected image lacks a name, list_action_off otherwise.
      if (AlbumListHelper.hasImagesWithoutName(list)) {
         arrayList.add(ActionItem.create(StringIds.list_action_on));
      } else {
         arrayList.add(ActionItem.create(StringIds.list_action_off));
      }
      arrayList.add(ActionItem.create(StringIds.details));
      return arrayList;
   }

   /**
    * Album-level menu: sort appears only for ImagePage and image_style only for DatePage, and
    * rename only for albums that are not system albums.
    */
   @Override
   public List<ActionItem> getSecondarySelectedList() {
      List<ActionItem> arrayList = new ArrayList<>();
      arrayList.add(ActionItem.create(StringIds.select));
      arrayList.add(ActionItem.createExpandable(StringIds.view_mode));
      if (presenter instanceof ImagePage) {
         arrayList.add(ActionItem.createExpandable(StringIds.sort));
      }
      arrayList.add(ActionItem.createExpandable(StringIds.column_count));
      if (presenter instanceof DatePage) {
         arrayList.add(ActionItem.createExpandable(StringIds.image_style));
      }
      if (!AlbumListHelper.isSystemAlbum(album)) {
         arrayList.add(ActionItem.create(StringIds.rename));
      }
      arrayList.add(ActionItem.create(StringIds.process_album));
      arrayList.add(ActionItem.create(StringIds.preview));
      arrayList.add(ActionItem.create(StringIds.settings));
      return arrayList;
   }

   /**
    * Handles the album-level entries here and passes everything else to handleMenuItem. The same
    * rename id means "rename album" when nothing is being selected and falls through to "rename
    * image" while selecting.
    */
   @Override
   public void onMenuItemClick(ActionItem actionItem, View v) {
      if (actionItem.getTitleId() == StringIds.camera) {
         requestCameraPermission();
      } else if (actionItem.getTitleId() == StringIds.add_picture) {
         AddSelectPictureActivity.start(this, album, dataType);
      } else if (actionItem.getTitleId() == StringIds.select) {
         // With no images loaded, a toast is shown and the page is left untouched.
         if (presenter.getImages().isEmpty()) {
            ToastUtil.show(this, StringIds.no_data);
            return;
         }
         presenter.onPageHidden();
      } else if (actionItem.getTitleId() == StringIds.view_mode) {
         // Saves the chosen view mode before rebuilding the page, so the new page and later
         // launches use the same setting.
         new ToggleDialog(this, 0, new ToggleDialog.Listener() {
            @Override
            public void onChanged(boolean timeline) {
               GallerySettings.getInstance().setAlbumImageTimeline(timeline);
               recreatePresenter(timeline);
            }

            @Override
            public boolean isChecked() {
               return GallerySettings.getInstance().isAlbumImageTimeline();
            }
         }).show();
      } else if (actionItem.getTitleId() == StringIds.sort) {
         new SortOptionsDialog(this, album).show();
      } else if (actionItem.getTitleId() == StringIds.column_count) {
         new ColumnCountDialog(this, 1).show();
      } else if (actionItem.getTitleId() == StringIds.image_style) {
         new ImageStyleDialog(this).show();
      } else if (!presenter.getSelector().isSelecting() && actionItem.getTitleId() == StringIds.rename) {
         showRenameGroupDialog(album, name -> {
            album.setBucketName(name);
            titleView.setText(name);
         });
      } else if (actionItem.getTitleId() == StringIds.process_album) {
         List images = presenter.getImages();
         if (images.size() == 0) {
            ToastUtil.show(this, StringIds.no_data);
            return;
         }
         // Hides the status bar before the whole album is processed; selection is left once
         // processing reports completion.
         setStatusBarVisible(false);
         processGroupsWithResult(album.getBucketName(), images, true, () -> presenter.exitSelect());
      } else if (actionItem.getTitleId() == StringIds.preview) {
         if (presenter.getImages().size() == 0) {
            ToastUtil.show(this, StringIds.no_data);
            return;
         }
         showPreview(presenter.getImages(), album);
      } else if (actionItem.getTitleId() == StringIds.settings) {
         SettingActivity.start(this);
      } else {
         handleMenuItem(actionItem);
      }
   }

   /**
    * Acts on the page's current selection; rename and wallpaper use only the first item, which
    * getTertiarySelectedList offers only when exactly one image is selected.
    */
   private void handleMenuItem(ActionItem actionItem) {
      List list = presenter.getSelectedItems();
      if (actionItem.getTitleId() == StringIds.to_album_primary) {
         MoveToAlbumActivity.start(this, list, true);
      } else if (actionItem.getTitleId() == StringIds.to_album_secondary) {
         MoveToAlbumActivity.start(this, list, false);
      } else if (actionItem.getTitleId() == StringIds.rename) {
         showRenameImageDialog(((ImageEntity) list.get(0)), finished -> presenter.exitSelect());
      } else if (actionItem.getTitleId() == StringIds.process_selected) {
         // The status bar is hidden only when the selection covers every image. Example: 5 of 5
         // selected passes false; 3 of 5 passes true.
         setStatusBarVisible(list.size() == presenter.getImages().size() ? false : true);
         checkAndProcessGroups(list, () -> presenter.exitSelect());
      } else if (actionItem.getTitleId() == StringIds.favorite_remove
            || actionItem.getTitleId() == StringIds.favorite_add) {
         // Selection mode is left only when setImagesFavorite returns true.
         if (ImageOperations.setImagesFavorite(this, list,
               !allSelected)) {
            presenter.exitSelect();
         }
      } else if (actionItem.getTitleId() == StringIds.trash) {
         // The callback leaves selection mode only when it reports true.
         ImageOperations.trashImages(this, list, finished -> {
            if (finished) {
               presenter.exitSelect();
            }
         });
      } else if (actionItem.getTitleId() == StringIds.collage) {
         ImageOperations.chooseCollageAction(this, list);
      } else if (actionItem.getTitleId() == StringIds.wallpaper) {
         ImageOperations.setAsWallpaper(this, (ImageEntity) list.get(0));
      } else if (actionItem.getTitleId() == StringIds.list_action_on
            || actionItem.getTitleId() == StringIds.list_action_off) {
         showListDialog(list, actionItem.getTitleId() == StringIds.list_action_on, finished -> presenter.exitSelect());
      } else if (actionItem.getTitleId() == StringIds.details) {
         DetailActivity.start(this, list);
      }
   }

   @Override
   public void onClick(View view) {
      // Every button is ignored while PrivacyHelper reports the locked state.
      if (!PrivacyHelper.isLocked()) {
         int id = view.getId();
         if (id == ViewIds.menu) {
            popupMenu = new MainMenuPopup(this, this);
            popupMenu.show(view);
         } else if (id == ViewIds.back) {
            onBackPressed();
         } else if (id == ViewIds.select_all) {
            // Select-all only works once multi-selection has been started
            if (!selectMode) {
               ToastUtil.show(this, StringIds.long_press_for_multi_selection);
            } else {
               // Passes the inverse of the button's selected state, so each tap toggles between
               // selecting all and clearing.
               presenter.selectAll(!view.isSelected());
            }
         } else if (id == ViewIds.add) {
            AddSelectPictureActivity.start(this, album, dataType);
         } else if (id == ViewIds.favorite) {
            // Works on a copy of the selection rather than the page's own list.
            List arrayList = new ArrayList(presenter.getSelectedItems());
            if (arrayList.isEmpty()) {
               if (album.getAlbumId() == 3) {
                  ToastUtil.show(this, StringIds.no_selected_data);
               } else {
                  ToastUtil.show(this, StringIds.selected_data_empty);
               }
            } else if (ImageOperations.setImagesFavorite(this, arrayList,
                  !allSelected)) {
               presenter.exitSelect();
            }
         } else if (id == ViewIds.remove) {
            List arrayList = new ArrayList(presenter.getSelectedItems());
            if (arrayList.isEmpty()) {
               if (album.getAlbumId() == 3) {
                  ToastUtil.show(this, StringIds.no_selected_data);
               } else {
                  ToastUtil.show(this, StringIds.selected_data_empty);
               }
            } else {
               // Leaves selection mode only if the callback reports true.
               ImageOperations.trashImages(this, arrayList, selected -> {
                  if (selected) {
                     presenter.exitSelect();
                  }
               });
            }
         } else if (id == ViewIds.share) {
            List arrayList = new ArrayList(presenter.getSelectedItems());
            if (arrayList.isEmpty()) {
               if (album.getAlbumId() == 3) {
                  ToastUtil.show(this, StringIds.no_selected_data);
               } else {
                  ToastUtil.show(this, StringIds.selected_data_empty);
               }
            } else if (presenter.getSelector().getSelected().size() > 150) {
               ToastUtil.show(this, StringIds.maximum_share_number_hint);
            } else {
               ImageOperations.shareImages(this, presenter.getSelector().getSelected());
            }
         } else if (id == ViewIds.more) {
            // The more menu opens only when something is selected; otherwise the same toasts as
            // the other buttons are shown.
            if (presenter.getSelectedItems().isEmpty()) {
               if (album.getAlbumId() == 3) {
                  ToastUtil.show(this, StringIds.no_selected_data);
               } else {
                  ToastUtil.show(this, StringIds.selected_data_empty);
               }
            } else {
               popupMenu = new MoreMenu(this, this);
               popupMenu.show(view);
            }
         }
      }
   }

   private void setSelectButtonSelected(boolean z) {
      selectButton.setSelected(z);
   }

   /**
    * Shows a count of 0 and clears the select-all state.
    */
   private void resetSelection() {
      countText.setText(getString(StringIds.selected_cout, 0));
      selectButton.setSelected(false);
   }

   /**
    * Called as the selection changes. Example: with 10 images, a count of 10 marks select-all as
    * selected, while 9 clears it.
    */
   public void onCountChanged(int currentCount) {
      countText.setText(getString(StringIds.selected_cout, currentCount));
      setSelectButtonSelected(currentCount == presenter.getImages().size());
      allSelected = presenter.getSelector().areAllChecked();
   }

   @Override
   protected boolean needsLifecycleHook() {
      return true;
   }

   /**
    * Shows flipper child 1 when true and child 0 otherwise, and resets the selection display in
    * both cases.
    */
   public void updateEmptyState(boolean z) {
      if (z) {
         viewFlipper.setDisplayedChild(1);
      } else {
         viewFlipper.setDisplayedChild(0);
      }
      resetSelection();
   }

   /**
    * Keeps previewPosition matched to the page's position of the image now shown.
    */
   @Override
   public void onImageChanged(ImageEntity imageEntity) {
      if (presenter != null) {
         previewPosition = presenter.getPosition(imageEntity);
      }
   }

   @Override
   protected void onDestroy() {
      // The page is detached before the base teardown runs.
      if (presenter != null) {
         presenter.detach();
      }
      super.onDestroy();
   }

   @Subscribe
   public void onExitAlbum(ExitAlbumEvent event) {
      finish();
   }

   /**
    * This mirrors onPreCreate for an activity that is already running. On success it refreshes
    * the title and rebuilds the page for the new album instead of relaunching. Any other intent
    * marks the activity as opened from inside the app.
    */
   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if (IntentAlbumHelper.isAlbumIntent(intent)) {
         album = IntentAlbumHelper.parseAlbum(intent.getStringExtra("extra_data"));
         if (previewLayout != null) {
            previewLayout.onBackPressed();
         }
         if (TextUtils.isEmpty(album.getBucketName())) {
            ToastUtil.show(this, StringIds.album_no_exist);
            finish();
            return;
         } else if (album.getAlbumId() == 3) {
            VideoAlbumActivity.start(this);
            finish();
            return;
         } else if (album.getAlbumId() == 6) {
            AddressAlbumActivity.start(this);
            finish();
            return;
         } else {
            titleView.setText(album.getBucketName());
            fromExternalIntent = true;
            recreatePresenter(GallerySettings.getInstance().isAlbumImageTimeline());
            // A pending progress dialog is dismissed; both paths return with the new album shown.
            if (progressDialog != null) {
               progressDialog.dismiss();
               return;
            }
            return;
         }
      }
      // Reached for any intent that is not an album intent.
      fromExternalIntent = false;
   }

   /**
    * Finishes only when the album was not opened through an album intent.
    */
   public void finishIfNotInternal() {
      if (!fromExternalIntent) {
         finish();
      }
   }

   /**
    * Uses AppState.defaultDataType, the same default onPreCreate applies when the extra is
    * missing.
    */
   public static void start(BaseActivity activity, GroupEntity groupEntity) {
      startWithDataType(activity, groupEntity, AppState.defaultDataType);
   }

   /**
    * The activity is started only inside PermissionHelper's callback. The extra keys must match
    * the ones read in onPreCreate.
    */
   public static void startWithDataType(BaseActivity activity, GroupEntity groupEntity, int i) {
      PermissionHelper.checkAndRun(activity, () -> {
         Intent intent = new Intent(activity, AlbumImageActivity.class);
         intent.putExtra("group_entity", groupEntity);
         intent.putExtra("data_type", i);
         activity.startActivity(intent);
      });
   }

   /**
    * The base handling runs first; selection is then left according to the request code.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      // Request codes 2 and 3 leave selection mode whatever the result. Codes 6, 7 and 8 do so
      // only on RESULT_OK.
      if (requestCode == 3 || requestCode == 2) {
         // Both codes exit without looking at resultCode.
         presenter.exitSelect();
      } else if (resultCode == RESULT_OK
            && (requestCode == 6 || requestCode == 7
                  || requestCode == 8)) {
         presenter.exitSelect();
      }
   }

   /**
    * Back is consumed in order: an open preview first, then an active selection, and only then is
    * the activity ended.
    */
   @Override
   public void onBackPressed() {
      if (previewLayout == null || !previewLayout.onBackPressed()) {
         if (presenter.getSelector().isSelecting()) {
            presenter.exitSelect();
            return;
         }
         // Reopen the launcher activity when this is the last activity left
         if (AppHolder.getActivityStack().size() <= 1) {
            try {
               // The launch intent can be null; any exception from starting it is printed and the
               // activity still ends.
               Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(getPackageName());
               startActivity(launchIntentForPackage);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         // Runs whether or not the launcher was reopened.
         AndroidUtil.end(this);
      }
   }
}
