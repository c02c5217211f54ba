/*
 * Previews a list of media items handed over through DataHolder in a full-screen pager, optionally
 * in picking mode when an ImageSelection is also stored. Callers use startFromGallery or
 * startWithSelector, which store the list under "preview_data", the selector or null under
 * "picture_selector", and the start item as a Parcelable extra. initView binds views, then
 * loadPreviewData reads the list and setupBottomButtons builds the pager, or ends the activity if
 * the list is empty. The More popup offers privacy and delete, and bus events 8 or 10 remove the
 * current page. System bar handling depends on SubscriptionState.subscribed and orientation.
 */
package com.prisario.gallery.activity;

import com.prisario.gallery.util.PathUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import anim.AnchorInfo;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.AndroidUtil;

import gallery.album.ImageSelection;
import gallery.album.SubscriptionState;

import player.WindowHelper;

import java.util.ArrayList;
import java.util.List;

import event.SortEventFactory;

import util.FileUtil;
import util.StatusBarHelper;
import com.prisario.gallery.util.DataHolder;
import util.WindowInsetsHelper;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.gallery.adapter.PreviewImageAdapter;

import app.gallery.ops.AppState;
import util.BrightnessUtil;
import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;

import menu.ActionItem;
import popup.MainMenuPopup;

/**
 * 回收站预览 Activity
 * 展示回收站中的图片
 */
public class PhotoPreviewTrashActivity extends BaseGalleryActivity implements popup.MenuPopup.OnItemClickListener {
    private View statusView;
    private View topBar;
    private ViewPager2 viewPager;
    private ViewGroup toolbar;

    private TextView nameText;
    private TextView dateText;
    private TextView timeText;
    private TextView sizeText;
    private TextView descriptionText;

    private ViewGroup infoPanel;
    private ViewGroup titlePanel;
    private ImageView selectButton;

    private PreviewImageAdapter pagerAdapter;
    /**
     * Replaced by the list read from DataHolder; the adapter receives the same list object, so
     * removals in onDataChange show up in the pager.
     */
    private ArrayList entities = new ArrayList();
    /**
     * Non-null means picking mode: the toolbar and select button are shown and the More button is
     * hidden.
     */
    private ImageSelection pictureSelector;

    private int currentPosition;
    private boolean landscape = false;

    private int paddingLeft;
    private int paddingRight = 0;

    /**
     * 数据非空时设置 ViewPager 与选择按钮，否则关闭页面
     */
    private void setupBottomButtons(List list) {
        // An empty or missing list ends the activity, so the rest of the code can assume at least
        // one entry.
        if (list != null && !list.isEmpty()) {
            pictureSelector = (ImageSelection) DataHolder.get("picture_selector", false);
            ImageEntity startEntity = (ImageEntity) getIntent().getParcelableExtra("preview_position");
            // With no start extra and AppState.startAtEnd set, the pager opens on the last entry;
            // for example, 5 entries give position 4.
            if (AppState.startAtEnd && startEntity == null) {
                currentPosition = list.size() - 1;
            } else if (startEntity != null) {
                // indexOf relies on the entry's equals; if it returns -1, refreshInfoViews returns
                // early until a page is selected.
                currentPosition = list.indexOf(startEntity);
            }
            pagerAdapter = new PreviewImageAdapter(this, list);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(currentPosition, false);
            final PhotoPreviewTrashActivity self = this;
            viewPager.registerOnPageChangeCallback(
                    new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            self.currentPosition = position;
                            refreshInfoViews();
                        }
                    });

            if (pictureSelector != null) {
                toolbar.setVisibility(View.VISIBLE);
                findViewById(ViewIds.picture_preview_more).setVisibility(View.GONE);
                selectButton.setVisibility(View.VISIBLE);
            }

            updateBarsOnVisibility();
            refreshInfoViews();
            updateToolbarStyle();
        } else {
            AndroidUtil.end(this);
        }
    }

    /**
     * 静态入口：不带选择器启动
     */
    public static void startFromGallery(BaseGalleryActivity activity, List list, int selectedIndex) {
        Intent intent = new Intent(activity, PhotoPreviewTrashActivity.class);
        // Stores a copy of the caller's list, while startWithSelector stores the list passed in;
        // both clear or set the selector so no earlier value is reused.
        DataHolder.put("preview_data", new ArrayList(list));
        DataHolder.put("picture_selector", null);
        // selectedIndex must be a valid index into the list, and the entry is sent as a Parcelable
        // so it can be matched again in setupBottomButtons.
        intent.putExtra("preview_position", (Parcelable) list.get(selectedIndex));
        activity.startActivity(intent);
    }

    /**
     * 静态入口：带选择器启动
     */
    public static void startWithSelector(Context context, List list, ImageSelection selector, int selectedIndex) {
        Intent intent = new Intent(context, PhotoPreviewTrashActivity.class);
        DataHolder.put("preview_data", list);
        DataHolder.put("picture_selector", selector);
        intent.putExtra("preview_position", (Parcelable) list.get(selectedIndex));
        context.startActivity(intent);
    }

    /**
     * 获取当前 ImageEntity
     */
    private ImageEntity getCurrentEntity() {
        // Uses the pager index when it is non-negative and falls back to the first entry when the
        // index is past the end; unlike the page callback, it does not write currentPosition.
        int idx = 0;
        if (viewPager != null && viewPager.getCurrentItem() >= 0) {
            idx = viewPager.getCurrentItem();
        }
        if (idx < entities.size()) {
            return (ImageEntity) entities.get(idx);
        }
        return (ImageEntity) entities.get(0);
    }

    /**
     * 显示底部操作栏并更新系统栏状态
     */
    private void updateBarsOnVisibility() {
        // Always shows the toolbar. If subscribed, landscape keeps a light status bar and portrait
        // hides the navigation status. Otherwise landscape adds hiding the navigation bar, and
        // portrait hides the whole system UI.
        toolbar.setVisibility(View.VISIBLE);
        if (SubscriptionState.subscribed) {
            if (landscape) {
                ensureLightStatusBar();
                return;
            } else {
                setNavigationStatusHidden();
                return;
            }
        }
        if (landscape) {
            ensureLightStatusBar();
            hideNavigationBar();
            return;
        }
        hideSystemUi();
    }

    /**
     * 刷新底部信息显示（名称、日期、时间、描述、选择状态）
     */
    private void refreshInfoViews() {
        // Also covers a start position of -1 from indexOf.
        if (entities.isEmpty() || currentPosition <= -1) {
            return;
        }

        ImageEntity entity = getCurrentEntity();
        nameText.setText(PathUtils.getFileName(entity.getPath()));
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

        // The select button mirrors whether the selector already holds the shown entry.
        if (pictureSelector != null) {
            selectButton.setSelected(pictureSelector.isSelected(entity));
        }
    }

    /**
     * 根据设置更新底部信息栏样式
     */
    private void updateToolbarStyle() {
        // Style 2 makes the info panel invisible but keeps its space, style 0 shows the name
        // alone, and any other value shows the title panel instead.
        int style = GallerySettings.getInstance().getDisplayPreviewTitleStyle();
        if (style == 2) {
            infoPanel.setVisibility(View.INVISIBLE);
            return;
        }
        infoPanel.setVisibility(View.VISIBLE);
        if (style == 0) {
            nameText.setVisibility(View.VISIBLE);
            titlePanel.setVisibility(View.GONE);
            return;
        }
        nameText.setVisibility(View.GONE);
        titlePanel.setVisibility(View.VISIBLE);
    }

    /**
     * 更新顶部栏可见性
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

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        StatusBarHelper.setup(this);
        WindowInsetsHelper.setFitsSystemWindows(this, false);
        WindowHelper.setFullScreen(this, true);
        if (GallerySettings.getInstance().isPreviewMaxBrightness()) {
            BrightnessUtil.setBrightness(this, 1f);
        }
        setNavigationBarColor2(-15527147, false);

        statusView = findViewById(ViewIds.status_view);
        topBar = findViewById(ViewIds.picture_preview_top_bar);
        WindowInsetsHelper.applyTopInset(topBar);
        viewPager = (ViewPager2) findViewById(ViewIds.picture_preview_pager);

        toolbar = (ViewGroup) findViewById(ViewIds.picture_preview_bottom_bar);
        // An empty click listener lets the toolbar consume taps instead of passing them to the
        // pager below.
        toolbar.setOnClickListener(v -> {
        });
        // The bottom info panel is not used in this activity, and the root fits system windows
        // only for users who are not subscribed.
        findViewById(ViewIds.picture_preview_bottom_info).setVisibility(View.GONE);
        findViewById(ViewIds.aib_base).setFitsSystemWindows(!SubscriptionState.subscribed);
        selectButton = (ImageView) findViewById(ViewIds.picture_preview_select);
        selectButton.setOnClickListener(this::onStartClick);

        infoPanel = (ViewGroup) findViewById(ViewIds.picture_preview_toolbar);
        titlePanel = (ViewGroup) findViewById(ViewIds.picture_preview_title_panel);
        nameText = (TextView) findViewById(ViewIds.picture_preview_name);
        dateText = (TextView) findViewById(ViewIds.picture_preview_date);
        timeText = (TextView) findViewById(ViewIds.picture_preview_time);
        sizeText = (TextView) findViewById(ViewIds.picture_preview_size);
        if (GallerySettings.getInstance().isShootTime()) {
            sizeText.setVisibility(View.VISIBLE);
        }
        descriptionText = (TextView) findViewById(ViewIds.picture_preview_description);
        if (GallerySettings.getInstance().isShootAddress()) {
            descriptionText.setVisibility(View.VISIBLE);
        }

        findViewById(ViewIds.picture_preview_back).setOnClickListener(this::onStartClick);
        // Rotate and favorite are hidden here; More stays visible until picking mode hides it.
        findViewById(ViewIds.picture_preview_rotate).setVisibility(View.GONE);
        findViewById(ViewIds.picture_preview_favorite).setVisibility(View.GONE);
        findViewById(ViewIds.picture_preview_more).setVisibility(View.VISIBLE);
        findViewById(ViewIds.picture_preview_more).setOnClickListener(this::onStartClick);

        // In landscape the status spacer is hidden.
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        landscape = isLandscape;
        // In landscape both the status spacer and the top bar are hidden.
        statusView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        updateTopBarVisibility();

        if (SubscriptionState.subscribed) {
            showSystemUi();
        }

        // Data loads after every view is bound, because setupBottomButtons writes to them.
        loadPreviewData();

        ViewCompat.setOnApplyWindowInsetsListener(
                view,
                (v, insets) -> {
                    // Pads only the toolbar's left and right, and only when the insets change,
                    // returning them unconsumed.
                    if (toolbar != null) {
                        if (insets.getSystemWindowInsetLeft() != paddingLeft || insets.getSystemWindowInsetRight() != paddingRight) {
                            paddingLeft = insets.getSystemWindowInsetLeft();
                            paddingRight = insets.getSystemWindowInsetRight();
                            toolbar.setPadding(paddingLeft, 0, paddingRight, 0);
                        }
                    }
                    return insets;
                });
    }

    /**
     * 加载预览数据（从 TransferCache）
     */
    private void loadPreviewData() {
        // Reads the list stored under "preview_data" by the start methods; setupBottomButtons
        // handles the null or empty case.
        entities = (ArrayList) DataHolder.get("preview_data", false);
        setupBottomButtons(entities);
    }

    /**
     * 构建次要操作项列表
     */
    @Override
    public List getSecondarySelectedList() {
        // The two popup entries handled in onMenuItemClick: moving to privacy and deleting.
        List items = new ArrayList();
        items.add(ActionItem.create(StringIds.actionmenu_privacy));
        items.add(ActionItem.create(StringIds.actionmenu_delete));
        return items;
    }

    /**
     * 获取布局 ID
     */
    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_photo_preview;
    }

    @Override
    protected boolean isEdgeToEdge() {
        return false;
    }

    /**
     * 处理次要操作项点击
     */
    @Override
    public void onMenuItemClick(ActionItem item, View v) {
        // Each operation takes a list, so the current entry is wrapped in a one-element list with
        // a non-animated anchor.
        List entityList = new ArrayList(1);
        entityList.add(getCurrentEntity());
        if (item.getTitleId() == StringIds.actionmenu_privacy) {
            ImageOperations.moveToPrivacy(this, entityList, null, new AnchorInfo(false));
        } else if (item.getTitleId() == StringIds.actionmenu_delete) {
            ImageOperations.deleteImagesWithPermission(this, entityList, null, new AnchorInfo(false));
        }
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any exception raised while dispatching is caught and reported as an unhandled event
        // instead of ending the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 屏幕旋转时更新布局
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        landscape = isLandscape;
        statusView.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        // Repeats updateBarsOnVisibility's system bar choice for the new orientation, but only
        // while the toolbar is shown.
        if (toolbar.getVisibility() == View.VISIBLE) {
            if (SubscriptionState.subscribed) {
                if (landscape) {
                    ensureLightStatusBar();
                } else {
                    setNavigationStatusHidden();
                }
            } else if (landscape) {
                ensureLightStatusBar();
                hideNavigationBar();
            } else {
                hideSystemUi();
            }
        }
        updateTopBarVisibility();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onDataChange(SortEventFactory event) {
        int type = event.getType();
        if (type == 8 || type == 10) {
            // Removes the entry at the pager's index and ends the activity when the list empties.
            // With 3 entries, 2 remain and one removal at currentPosition is animated; with 2
            // entries, the single survivor gets a full refresh.
            entities.remove(viewPager.getCurrentItem());
            if (entities.isEmpty()) {
                AndroidUtil.end(this);
            } else {
                if (entities.size() > 1) {
                    pagerAdapter.notifyItemRangeRemoved(currentPosition, 1);
                } else {
                    pagerAdapter.notifyDataSetChanged();
                }
                refreshInfoViews();
            }
        }
    }

    /**
     * 统一点击处理
     */
    public void onStartClick(View v) {
        if (PrivacyHelper.isFastClick()) {
            return;
        }
        if (v.getId() == ViewIds.picture_preview_back) {
            onBackPressed();
        } else if (v.getId() == ViewIds.picture_preview_more) {
            // The popup opens only outside picking mode and while the toolbar is visible.
            if (pictureSelector == null && toolbar.getVisibility() == View.VISIBLE) {
                new MainMenuPopup(this, this).show(v);
            }
        } else if (v.getId() == ViewIds.picture_preview_select) {
            if (pictureSelector != null) {
                // Passes the opposite of the button's current state and then flips the button; an
                // unselected button sends true and becomes selected.
                pictureSelector.setItemSelectedAndFinish(getCurrentEntity(), !selectButton.isSelected());
            }
            selectButton.setSelected(selectButton.isSelected() ^ true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // With focus, subscribers get the system UI back and other users keep the navigation
            // bar hidden; without focus, the navigation bar is hidden for both.
            if (SubscriptionState.subscribed) {
                showSystemUi();
            } else {
                hideNavigationBar();
            }
        } else {
            hideNavigationBar();
        }
    }

    /**
     * 切换底部操作栏与系统栏显示
     */
    public void refreshBars() {
        // Toggle: a visible toolbar is hidden only while the window has focus, and a hidden one is
        // shown again through updateBarsOnVisibility.
        if (toolbar.getVisibility() == View.VISIBLE) {
            if (hasWindowFocus()) {
                updateBars();
            }
        } else {
            updateBarsOnVisibility();
        }
    }

    /**
     * 隐藏底部操作栏并更新状态栏与导航栏
     */
    private void updateBars() {
        // Subscribers keep a light status bar, landscape shows the system UI, and portrait hides
        // both the status and navigation bars.
        toolbar.setVisibility(View.GONE);
        if (SubscriptionState.subscribed) {
            ensureLightStatusBar();
            return;
        }
        if (landscape) {
            showSystemUi();
            return;
        }
        hideStatusAndNavBar();
    }
}
