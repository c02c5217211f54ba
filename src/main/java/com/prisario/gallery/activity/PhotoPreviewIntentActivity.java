/*
 * Shows an image that another app passes in as a Uri, in a swipeable full-screen pager with a
 * bottom info bar and action buttons. initView binds the views and then calls loadImageData, which
 * reads the Uri from the intent and runs this activity's run() on a background executor. run
 * resolves the Uri into a media entry, saves it to the media database if it is absent, loads every
 * item of the same album and finds the start index. If the Uri cannot be resolved, it builds a
 * single entry whose path is the Uri string. It then posts setupPager to the UI thread. Page
 * changes update currentPosition and the info texts, clicks go through onStartClick, and bus
 * events 8 or 6 remove the current page.
 */
package com.prisario.gallery.activity;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.dragview.SlideUpLayout;
import com.lb.library.AndroidUtil;

import gallery.album.AlbumListHelper;
import album.IntentHelper;

import player.WindowHelper;

import app.database.MediaDbManager;

import java.util.ArrayList;
import java.util.List;

import event.SortEventFactory;

import util.FileUtil;
import util.StatusBarHelper;
import util.ToastUtil;
import util.WindowInsetsHelper;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.gallery.adapter.PreviewImageAdapter;

import app.gallery.ops.AppState;
import util.BrightnessUtil;
import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.FileUtils;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;

import menu.ActionItem;
import popup.MenuPopup;
import menu.MoreMenu;

import anim.AnchorInfo;

import executor.BackgroundExecutor;

import feedback.FeedbackHelper;

/**
 * 外部应用打开图片时的预览 Activity
 * 负责接收 Uri 并展示图片详情和操作栏
 */
public class PhotoPreviewIntentActivity extends BaseGalleryActivity implements MenuPopup.OnItemClickListener, Runnable {
    private View topBar;
    private ViewGroup contentPanel;
    private ViewGroup detailPanel;
    private ViewGroup toolbar;
    private ViewGroup infoPanel;

    private TextView nameText;
    private TextView dateText;
    private TextView timeText;
    private TextView sizeText;
    private TextView descriptionText;

    private ImageView rotateButton;
    private ImageView favoriteButton;

    private ViewPager2 viewPager;
    private PreviewImageAdapter pagerAdapter;

    /**
     * Both views are wrapped in AnchorInfo objects for the delete, collage and wallpaper
     * operations.
     */
    private View transitionView;
    private View transitionTargetView;

    /**
     * Final list that the adapter reads directly; setupPager refills it in place and onDataChange
     * removes from it, so the adapter sees both changes without being rebuilt.
     */
    private final ArrayList entities = new ArrayList();
    private boolean landscape = false;
    /**
     * Written by run() on the background thread before setupPager is posted, then by the page
     * callback and by getCurrentEntity, which re-syncs it with the pager.
     */
    private int currentPosition = 0;

    /**
     * Last horizontal system insets applied as padding, cached so the insets listener only re-pads
     * the content panel when they change.
     */
    private int paddingLeft;
    private int paddingRight = 0;

    /**
     * Set on the UI thread in loadImageData and read later by run() on the executor thread.
     */
    private Uri dataUri;

    /**
     * 列表非空且首项带有相册 ID 时返回 true
     */
    private boolean hasEntities() {
        // An entry whose bucket id is 0 counts as having no album, so the action buttons only show
        // a failure toast, the More button is hidden and updateBars keeps the panels closed.
        return entities != null && !entities.isEmpty() && ((ImageEntity) entities.get(0)).getBucketId() != 0;
    }

    /**
     * 根据屏幕方向更新顶部栏可见性
     */
    private void updateTopBarVisibility() {
        if (topBar != null) {
            if (landscape) {
                topBar.setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 在图片列表中找到指定图片的位置
     */
    private int findEntityPosition(ImageEntity target, List list) {
        // Matches on path string equality; if no entry matches, it returns 0 so the pager opens on
        // the first item.
        for (int i = 0; i < list.size(); i++) {
            if (((ImageEntity) list.get(i)).getPath().equals(target.getPath())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 启动子线程加载图片数据
     */
    private void loadImageData() {
        dataUri = getIntent().getData();
        // A launch without data shows a toast and ends the activity, so run() never sees a null
        // Uri.
        if (dataUri == null) {
            ToastUtil.show(this, StringIds.invalid_uri);
            AndroidUtil.end(this);
            return;
        }
        BackgroundExecutor.getExecutor().execute(this);
    }

    /**
     * 处理操作按钮点击
     */
    private void handleActionClick(View view) {
        // Every button routed here is rejected with one toast when the first entry has no album.
        if (!hasEntities()) {
            ToastUtil.show(this, StringIds.operation_failed);
            return;
        }
        int id = view.getId();
        if (id == ViewIds.picture_preview_edit) {
            ImageOperations.editImage(this, getCurrentEntity());
        } else if (id == ViewIds.picture_preview_share) {
            ImageOperations.shareImage(this, getCurrentEntity());
        } else if (id == ViewIds.picture_preview_detail) {
            DetailPreviewActivity.start(this, getCurrentEntity());
        } else if (id == ViewIds.picture_preview_delete) {
            // The trash operation takes a list, so the current entry is wrapped in a one-element
            // list; the anchor has animation turned off.
            List temp = new ArrayList(1);
            temp.add(getCurrentEntity());
            AnchorInfo callback = new AnchorInfo(transitionView, transitionTargetView, false);
            callback.setAnimated(false);
            ImageOperations.trashImagesWithPermission(this, temp, null, callback);
        }
    }

    /**
     * 设置 ViewPager
     */
    private void setupPager(List list) {
        // Copies into the existing final list instead of replacing it, because the adapter and
        // onDataChange share that reference.
        entities.clear();
        entities.addAll(list);
        pagerAdapter = new PreviewImageAdapter(this, entities);
        viewPager.setAdapter(pagerAdapter);
        // Jumps without animation to the index computed in run(); updateInfoViews is also called
        // directly below so the start item's texts appear.
        viewPager.setCurrentItem(currentPosition, false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateInfoViews();
            }
        });
        updateBars();
        updateInfoViews();

        // The More menu acts on the current entry, so it is hidden when the list has no album.
        if (!hasEntities()) {
            findViewById(ViewIds.picture_preview_more).setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前选中的 ImageEntity
     */
    private ImageEntity getCurrentEntity() {
        // Clamps the pager index into the range 0 to size minus 1 and stores it back into
        // currentPosition; for example, with 3 entries an index of 5 becomes 2.
        currentPosition = viewPager.getCurrentItem();
        if (currentPosition < 0) {
            currentPosition = 0;
        } else if (currentPosition >= entities.size()) {
            currentPosition = entities.size() - 1;
        }

        if (currentPosition < 0 || currentPosition >= entities.size()) {
            return (ImageEntity) entities.get(0);
        }
        return (ImageEntity) entities.get(currentPosition);
    }

    /**
     * 更新信息视图显示
     */
    private void updateInfoViews() {

        // Skips work before setupPager has filled the list.
        if (entities.isEmpty() || currentPosition <= -1) {
            return;
        }

        ImageEntity entity = getCurrentEntity();
        nameText.setText(FileUtils.getFileName(entity.getPath()));

        // A dateTaken of 0 means no timestamp, so the date, time and size fields are all cleared
        // instead of showing a formatted zero.
        if (entity.getDateTaken() != 0) {
            dateText.setText(DateTimeUtils.formatDateOrTime(this, entity.getDateTaken()));
            timeText.setText(DateTimeUtils.formatClockTime(entity.getDateTaken()));
            sizeText.setText(DateTimeUtils.formatTime(entity.getDateTaken()));
        } else {
            dateText.setText("");
            timeText.setText("");
            sizeText.setText("");
        }

        if (!TextUtils.isEmpty(entity.getLabel())) {
            descriptionText.setText(entity.getLabel());
        } else {
            descriptionText.setText("");
        }

        // 检查并显示/隐藏其他栏
        detailPanel.findViewById(ViewIds.picture_preview_other).setVisibility((entity.isImage() || entity.isVideo()) ? View.GONE : View.VISIBLE);
        // Rotation is offered for images only.
        rotateButton.setVisibility(entity.isImage() ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据设置更新工具栏可见性
     */
    private void updateToolbarVisibility() {
        // Style 2 hides the toolbar but keeps its space (INVISIBLE), style 0 shows the file name
        // alone, and any other value shows the info panel instead of the name.
        int style = GallerySettings.getInstance().getDisplayPreviewTitleStyle();
        if (style == 2) {
            toolbar.setVisibility(View.INVISIBLE);
            return;
        }
        toolbar.setVisibility(View.VISIBLE);
        if (style == 0) {
            nameText.setVisibility(View.VISIBLE);
            infoPanel.setVisibility(View.GONE);
        } else {
            nameText.setVisibility(View.GONE);
            infoPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换底部面板显隐并更新状态栏与导航栏
     */
    public void updateBars() {
        // Acts as a toggle: hidden panels open only when the entry has an album, using orientation
        // to choose the bar call; otherwise both panels close, so a second call hides them again.
        if (contentPanel.getVisibility() != View.VISIBLE && hasEntities()) {
            contentPanel.setVisibility(View.VISIBLE);
            detailPanel.setVisibility(View.VISIBLE);
            if (landscape) {
                ensureLightStatusBar();
                return;
            } else {
                setNavigationStatusHidden();
                return;
            }
        }
        contentPanel.setVisibility(View.GONE);
        detailPanel.setVisibility(View.GONE);
        ensureLightStatusBar();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Window, status bar and brightness setup runs before any view lookup.
        StatusBarHelper.setup(this);
        WindowInsetsHelper.setFitsSystemWindows(this, false);
        IntentHelper.handleIntent(getIntent());
        WindowHelper.setFullScreen(this, true);
        if (GallerySettings.getInstance().isPreviewMaxBrightness()) {
            BrightnessUtil.setBrightness(this, 1f);
        }

        // 顶部栏
        topBar = findViewById(ViewIds.picture_preview_top_bar);
        WindowInsetsHelper.applyTopInset(topBar);
        findViewById(ViewIds.picture_preview_back).setOnClickListener(this::onStartClick);
        rotateButton = (ImageView) findViewById(ViewIds.picture_preview_rotate);
        rotateButton.setOnClickListener(this::onStartClick);
        favoriteButton = (ImageView) findViewById(ViewIds.picture_preview_favorite);
        // The favorite button stays hidden in this activity.
        favoriteButton.setVisibility(View.GONE);

        // 更多按钮
        findViewById(ViewIds.picture_preview_more).setOnClickListener(this::onStartClick);
        // The real More button and its dummy share one handler, which opens the same menu.
        findViewById(ViewIds.picture_preview_more_dummy).setOnClickListener(this::onStartClick);

        viewPager = (ViewPager2) findViewById(ViewIds.picture_preview_pager);
        SlideUpLayout slideLayout = (SlideUpLayout) findViewById(ViewIds.slide_up_layout);
        // Sliding closes the activity, and a detail gesture opens the detail screen only when the
        // current entry has an address.
        slideLayout.setListener(
                new SlideUpLayout.Listener() {
                    @Override
                    public void onClose() {
                        finish();
                    }

                    @Override
                    public void onDetail() {
                        ImageEntity entity = getCurrentEntity();
                        if (!TextUtils.isEmpty(entity.getAddress())) {
                            DetailPreviewActivity.start(PhotoPreviewIntentActivity.this, entity);
                        }
                    }
                });
        contentPanel = (ViewGroup) findViewById(ViewIds.picture_preview_bottom_bar);
        // An empty click listener makes the panel consume taps so they do not reach the views
        // beneath it.
        contentPanel.setOnClickListener(v -> {
        });
        detailPanel = (ViewGroup) findViewById(ViewIds.picture_preview_bottom_info);
        transitionView = findViewById(ViewIds.picture_preview_cover);
        transitionTargetView = findViewById(ViewIds.aib_base_panel);

        // 底部信息栏
        toolbar = (ViewGroup) findViewById(ViewIds.picture_preview_toolbar);
        infoPanel = (ViewGroup) findViewById(ViewIds.picture_preview_title_panel);
        nameText = (TextView) findViewById(ViewIds.picture_preview_name);
        dateText = (TextView) findViewById(ViewIds.picture_preview_date);
        timeText = (TextView) findViewById(ViewIds.picture_preview_time);
        sizeText = (TextView) findViewById(ViewIds.picture_preview_size);
        // These fields become visible only when the shoot-time or shoot-address setting is on;
        // this code never hides them.
        if (GallerySettings.getInstance().isShootTime()) {
            sizeText.setVisibility(View.VISIBLE);
        }
        descriptionText = (TextView) findViewById(ViewIds.picture_preview_description);
        if (GallerySettings.getInstance().isShootAddress()) {
            descriptionText.setVisibility(View.VISIBLE);
        }

        findViewById(ViewIds.picture_preview_info).setVisibility(View.GONE);
        findViewById(ViewIds.picture_preview_other).setOnClickListener(this::onStartClick);

        // 各项功能按钮
        findViewById(ViewIds.picture_preview_edit).setOnClickListener(this::onStartClick);
        findViewById(ViewIds.picture_preview_delete).setOnClickListener(this::onStartClick);
        findViewById(ViewIds.picture_preview_share).setOnClickListener(this::onStartClick);
        findViewById(ViewIds.picture_preview_detail).setOnClickListener(this::onStartClick);

        // Orientation must be known before updateTopBarVisibility, which hides the top bar in
        // landscape.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        updateTopBarVisibility();
        showSystemUi();
        updateToolbarVisibility();

        // Loading starts only after every view is bound, because setupPager and updateInfoViews
        // write to them.
        loadImageData();

        // 处理底部栏 WindowInsets
        ViewCompat.setOnApplyWindowInsetsListener(
                view,
                (v, insets) -> {
                    // Applies only the left and right insets, as padding on the content panel with
                    // zero top and bottom, and returns the insets unconsumed so other views still
                    // receive them.
                    if (contentPanel != null) {
                        if (insets.getSystemWindowInsetLeft() != paddingLeft || insets.getSystemWindowInsetRight() != paddingRight) {
                            paddingLeft = insets.getSystemWindowInsetLeft();
                            paddingRight = insets.getSystemWindowInsetRight();
                            contentPanel.setPadding(paddingLeft, 0, paddingRight, 0);
                        }
                    }
                    return insets;
                });
    }

    /**
     * 获取 More 菜单的操作列表
     */
    @Override
    public List getTertiarySelectedList() {
        // The More menu content: wallpaper and shortcut are disabled for non-images or hidden
        // files, and open-with stays enabled.
        ImageEntity entity = getCurrentEntity();
        List items = new ArrayList();
        ActionItem setAsCollage = ActionItem.create(StringIds.actionmenu_setascollage);
        ActionItem setAsWallpaper = ActionItem.create(StringIds.actionmenu_setaswall);
        ActionItem createShortcut = ActionItem.create(StringIds.actionmenu_createshortcut);
        if (!entity.isImage() || FileUtils.isHidden(entity)) {
            setAsCollage.setEnabled(false);
            setAsWallpaper.setEnabled(false);
            createShortcut.setEnabled(false);
        }

        items.add(setAsWallpaper);
        items.add(createShortcut);
        items.add(ActionItem.create(StringIds.actionmenu_openwith));
        return items;
    }

    @Override protected int getLayoutId() { return LayoutIds.activity_photo_preview; }

    @Override
    protected boolean isEdgeToEdge() {
        return false;
    }

    @Override
    public void onMenuItemClick(ActionItem item, View view) {
        // Dispatches on the title string id of the item built in getTertiarySelectedList.
        ImageEntity entity = getCurrentEntity();
        if (item.getTitleId() == StringIds.actionmenu_setascollage) {
            List paths = new ArrayList();
            paths.add(entity);
            ImageOperations.chooseCollageActionWithCallback(
                    this, paths, new AnchorInfo(transitionView, transitionView, false));
        } else if (item.getTitleId() == StringIds.actionmenu_setaswall) {
            ImageOperations.setAsWallpaperWithDetail(
                    this, getCurrentEntity(), new AnchorInfo(transitionView, transitionTargetView, false));
        } else if (item.getTitleId() == StringIds.actionmenu_createshortcut) {
            ImageOperations.createShortcutForImage(this, getCurrentEntity());
        } else if (item.getTitleId() == StringIds.actionmenu_openwith) {
            ImageOperations.viewImageOrVideo(this, getCurrentEntity());
        }
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // System bars are only adjusted while the panel is open; the top bar is updated either
        // way.
        if (contentPanel.getVisibility() == View.VISIBLE) {
            if (landscape) {
                ensureLightStatusBar();
            } else {
                setNavigationStatusHidden();
            }
        }
        updateTopBarVisibility();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onDataChange(SortEventFactory event) {
        int type = event.getType();
        // Event type 3 redraws the adapter. Types 8 (deleted) and 6 (moved to the trash) remove
        // the current item and close the activity when none remain.
        if (type == 3) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (type == 8 || type == 6) {
            // Removes at currentPosition and ends the activity when nothing is left. With 3
            // entries at position 1, 2 remain, so notifyItemRangeRemoved(1, 1) animates the
            // removal. With 2 entries, 1 remains and the whole adapter is refreshed.
            entities.remove(currentPosition);
            if (entities.size() == 0) {
                AndroidUtil.end(this);
                return;
            }
            if (entities.size() > 1) {
                pagerAdapter.notifyItemRangeRemoved(currentPosition, 1);
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            updateInfoViews();
        }
    }

    public void onStartClick(View v) {
        // Taps that come too close together are dropped before any action runs.
        if (PrivacyHelper.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == ViewIds.picture_preview_back) {
            onBackPressed();
        } else if (id == ViewIds.picture_preview_rotate) {
            // Rotates the current entry by 90 degrees per tap.
            ImageOperations.rotateImage(getCurrentEntity(), 90);
        } else if (id == ViewIds.picture_preview_favorite) {
            FeedbackHelper.getInstance().performFeedback(v);
            ImageEntity entity = getCurrentEntity();
            List list = new ArrayList(1);
            list.add(entity);
            // Flips the favorite flag of the current entry.
            ImageOperations.setImagesFavorite(this, list, !entity.isFavorite());
        } else if (id == ViewIds.picture_preview_more || id == ViewIds.picture_preview_more_dummy) {
            // This activity is both the context and the item listener, so choices arrive in
            // onMenuItemClick.
            new MoreMenu(this, this).show(v);
        } else {
            // Edit, share, detail, delete and the other-bar click fall through to
            // handleActionClick; ids it does not match do nothing there.
            handleActionClick(v);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus shows the system UI again, and losing it hides the navigation bar.
        if (hasFocus) {
            showSystemUi();
        } else {
            hideNavigationBar();
        }
    }

    /**
     * 子线程：根据 URI 加载图片数据
     */
    @Override
    public void run() {
        List paths = new ArrayList();
        // Runs on the executor thread; only the final setupPager call touches views, via
        // runOnUiThread.
        ImageEntity entity = AlbumListHelper.getImageEntityFromUri(this, dataUri);
        if (entity == null) {
            ImageEntity temp = new ImageEntity();
            temp.setPath(dataUri.toString());
            temp.setMediaType(1);
            paths.add(temp);
        } else {
            // Saves the resolved entry to the media database if it is absent, before loading all
            // images with the same bucket id in AppState.sortOrder.
            if (MediaDbManager.getInstance().queryImageByPath(entity.getPath()) == null) {
                MediaDbManager.getInstance().saveImage(entity);
            }
            GroupEntity group = new GroupEntity();
            group.setBucketId(entity.getBucketId());
            paths.addAll(MediaDbManager.getInstance().getAlbumImages(group, AppState.sortOrder));
            currentPosition = findEntityPosition(entity, paths);
        }
        runOnUiThread(() -> setupPager(paths));
    }
}
