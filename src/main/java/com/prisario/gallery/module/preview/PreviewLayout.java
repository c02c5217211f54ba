/*
 * Full-screen media preview overlay that pages through a list of image and video entities. It
 * shows each entity's name, date and address, and passes toolbar and popup-menu actions on to
 * other screens or to ImageOperations. Each of the three open methods fills the entity list, looks
 * up the views, builds the pager and its adapter, then shows the overlay and registers for
 * EventBus events; close() hides it, undoes the window changes and unregisters. The entity list
 * and currentIndex are shared with PageChangeListener and with the event handlers, which insert or
 * remove entities and then re-sync the adapter and the pager position. An idle timer, restarted on
 * touch and on focus gain, switches into a slideshow through SlideTouchHelper, and MetadataLoader
 * fills address fields off the main thread before refreshing the info panel.
 */
package com.prisario.gallery.module.preview;

import app.resources.StringIds;


import app.dialog.AutoHideDialog;
import app.dialog.RateDialog;

import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import theme.ThemeManager;

import theme.ThemeConfig;

import anim.AnchorInfo;

import app.gallery2.BaseDialog;

import com.prisario.gallery.activity.DetailLabelActivity;
import com.prisario.gallery.activity.DetailPrivacyActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MemoryManagerActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.activity.MoveToPrivacyAlbumActivity;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.AddressInfoEntity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.slide.viewpager.SlideTouchLayout;
import com.prisario.gallery.view.dragview.SlideUpLayout;

import app.gallery.adapter.PreviewImageAdapter;
import app.gallery.ops.AppState;
import util.BrightnessUtil;
import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.FileUtils;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import app.gallery.ops.PrivacyHelper;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import gallery.album.ImageSelection;
import gallery.album.SubscriptionState;

import app.database.MediaDbManager;

import player.PlayerController;
import player.WindowHelper;

import permission.PermissionUtil;

import subtitle.SubtitleDownloadEvent;
import video.VideoSubtitleChangeEvent;


import com.lb.library.DensityUtil;
import com.prisario.gallery.util.PathUtils;
import toolkit.ScreenUtil;
import util.ToastUtil;
import toolkit.ViewHelper;

import menu.ActionItem;
import menu.PreviewMenuProvider;
import menu.PreviewPopupMenu;

import slide.SlideTouchHelper;

import executor.BackgroundExecutor;

import feedback.FeedbackHelper;

import pending.PendingPathStore;

import store.EntityStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import event.DataDeleteEvent;
import event.DataEditSyncEvent;
import event.DataEmptyEvent;
import event.DataInsertEvent;
import event.EditInsertEvent;
import event.EventBus;
import event.GalleryRefreshEvent;
import event.ImageInfoChangeEvent;
import event.LockPrivateEvent;
import event.CancelLockEvent;
import event.PreviewRefreshEvent;
import app.event.PrivacyChangeEvent;
import event.RotateImageEvent;
import event.SearchInsertEvent;
import event.SortEventFactory;

/**
 * Receives view clicks through onClick and popup-menu choices through onMenuItemClick. The
 * instance itself is the EventBus subscriber, registered in show() and unregistered in close().
 */
public class PreviewLayout extends FrameLayout implements View.OnClickListener, popup.MenuPopup.OnItemClickListener {

    /**
     * Host screen; it stays null until showEntities runs, and close() and fitSystemWindows check
     * it before touching the window.
     */
    private BaseActivity activity;
    /**
     * True when the configuration is landscape; showControls, hideControls and the inset code read
     * it to choose how the system bars are handled.
     */
    private boolean landscape = false;
    private ViewPager2 pager;
    private PreviewImageAdapter pagerAdapter;
    /**
     * The overlay's own copy of the shown entities, handed to the adapter; handlers call
     * notifyDataSetChanged after each edit so the pages match it.
     */
    private final ArrayList<ImageEntity> entities = new ArrayList<>();
    /**
     * Position of the shown entity. PageChangeListener and the event handlers update it, and
     * getCurrentEntity overwrites it from the pager and clamps it.
     */
    private int currentIndex;
    private GroupEntity group;
    private SlideTouchHelper slideTouchHelper;
    /**
     * Set only by openPrivate: the slideshow starts at once, and both video auto-play and the idle
     * timer are skipped.
     */
    private boolean singleMode;
    /**
     * Set once the slideshow has started or been paused, so the idle timer does not start it
     * again; show() clears it.
     */
    private boolean dismissed;
    /**
     * Starts equal to singleMode and is cleared by pauseSlide; getCurrentEntity reads it only in
     * slide mode 3.
     */
    private boolean autoPlay;
    /**
     * Copy of the auto-play-video setting, read once in each setupPager call.
     */
    private boolean autoPlayVideo;
    /**
     * Set before an action that may open a dialog or screen. The next loss of window focus
     * consumes it to decide whether the top and bottom bars are hidden.
     */
    private boolean pendingReturn = false;
    /**
     * Upper bound for the idle delay, filled by keepScreenAwake; it keeps its previous value when
     * the system setting cannot be read.
     */
    private int screenOffTimeout = 15;
    /**
     * Main-thread handler that runs the idle timer autoSlideRunnable.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last horizontal system-window insets applied to infoPanel, so the insets listener re-pads it
     * only when they change.
     */
    private int leftInset;
    private int rightInset;

    private View navBar;
    private ViewGroup infoPanel;
    private View headerBar;
    private View topView;
    private View bottomView;
    /**
     * The only view looked up in the constructor, so it exists before initViews runs; it is
     * adjusted for the system bars once.
     */
    private final View bottomInfoPanel;
    private ImageView rotateButton;
    private ImageView favouriteButton;
    /**
     * Non-null only when opened through openWithCallback. It switches the layout into selection
     * mode, with a select button in place of the control panel and favourite button.
     */
    private ImageSelection favouriteListener;
    private ViewGroup controlPanel;
    private ImageView selectButton;
    /**
     * Kept so setupPager can unregister the previous callback before registering a new one;
     * otherwise each reopen would add another callback.
     */
    private PageChangeListener pageChangeListener;

    private TextView titleView;
    private LinearLayout bottomBar;
    private ViewGroup titlePanel;
    private ViewGroup sortPanel;
    private TextView dateView;
    private TextView timeView;
    private TextView sizeView;
    private TextView addressView;
    /**
     * Last popup menu opened from the menu button; close() dismisses it.
     */
    private PreviewPopupMenu popupMenu;
    /**
     * Whether the first entity was private when setupPager ran. It picks the lock or unlock
     * button, the detail screen, and the reaction to lock events.
     */
    private boolean isPrivate;

    public PreviewLayout(Context context) {
        this(context, null);
    }

    public PreviewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the preview layout into this view; the other views are looked up later in
     * initViews, once an activity is known.
     */
    public PreviewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), LayoutIds.layoutPreview, this);
        bottomInfoPanel = findViewById(ResourceIds2.preview_bottom_panel);
        ScreenUtil.adjustForSystemBars(bottomInfoPanel);
    }

    /**
     * Hides the info and control panels and updates the system bars.
     */
    private void hideControls() {
        // In selection mode the control panel was already set to GONE by setupPager, so it is left
        // alone.
        if (favouriteListener == null) {
            controlPanel.setVisibility(View.INVISIBLE);
        }
        infoPanel.setVisibility(View.GONE);
        // Subscription state is checked first and orientation second; showControls and
        // onConfigurationChanged use the same branch order.
        if (SubscriptionState.subscribed) {
            activity.ensureLightStatusBar();
        } else if (landscape) {
            activity.showSystemUi();
        } else {
            activity.hideStatusAndNavBar();
        }
    }

    /**
     * Configures the ViewPager2 with the current image list, sets up
     * page selection callbacks, initialises UI state for the current entity,
     * and kicks off metadata loading in the background.
     */
    private void setupPager() {
        // entities is a final field, so only the empty case applies; with nothing to page through,
        // the overlay closes instead of building an empty pager.
        if (entities == null || entities.isEmpty()) {
            close();
            return;
        }
        autoPlayVideo = GallerySettings.getInstance().isAutoPlayVideo();
        keepScreenAwake();
        pagerAdapter = new PreviewImageAdapter(activity, entities);
        pager.setAdapter(pagerAdapter);
        // A tap on any page toggles the info and control panels.
        pagerAdapter.setOnPageTapListener(v -> toggleControls());
        pager.setCurrentItem(currentIndex, false);
        if (pageChangeListener != null) {
            pager.unregisterOnPageChangeCallback(pageChangeListener);
        }
        pageChangeListener = new PageChangeListener(this);
        pager.registerOnPageChangeCallback(pageChangeListener);

        // Privacy is decided from the first entity only, and the lock and unlock buttons are
        // swapped to match it.
        if (!entities.isEmpty()) {
            if (entities.get(0).isPrivate()) {
                findViewById(ResourceIds2.preview_lock).setVisibility(View.GONE);
                findViewById(ResourceIds2.preview_unlock).setVisibility(View.VISIBLE);
                favouriteButton.setVisibility(View.GONE);
                isPrivate = true;
            } else {
                findViewById(ResourceIds2.preview_lock).setVisibility(View.VISIBLE);
                findViewById(ResourceIds2.preview_unlock).setVisibility(View.GONE);
                favouriteButton.setVisibility(View.VISIBLE);
                isPrivate = false;
            }
        }
        // Selection mode: the select button replaces the control panel and favourite button, and
        // no video auto-play is started.
        if (favouriteListener != null) {
            infoPanel.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.GONE);
            favouriteButton.setVisibility(View.GONE);
            selectButton.setVisibility(View.VISIBLE);
        } else {
            infoPanel.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.GONE);
            playVideoIfNeeded();
        }
        showControls();
        if (SubscriptionState.subscribed) {
            activity.showSystemUi();
        }
        updateInfo();
        // On API 34 and above, when the permissions in BaseActivity.visualUserSelectedPermissions
        // are held, checks after 300 ms whether the current file can be read. If not, it shows
        // RateDialog and sets pendingReturn so the next focus loss handles the bars.
        if (Build.VERSION.SDK_INT >= 34 && PermissionUtil.hasPermissions(activity,
                BaseActivity.visualUserSelectedPermissions)) {
            pager.postDelayed(() -> {
                // The overlay may have been hidden during the 300 ms delay; close() then runs
                // again so its cleanup still happens.
                if (getVisibility() == View.GONE) {
                    close();
                    return;
                }
                ImageEntity entity = getCurrentEntity();
                try {
                    if (!new File(entity.getPath()).canRead()) {
                        pendingReturn = true;
                        BaseDialog dialog = new RateDialog(activity);
                        dialog.setCallbacks(new AnchorInfo(topView, topView, false));
                        dialog.show();
                    }
                } catch (Exception ignored) {
                }
            }, 300);
        }
        // The loader copies the list when it is created here on the main thread, fills addresses
        // in the background, then refreshes the info panel on the UI thread.
        BackgroundExecutor.getExecutor().execute(new MetadataLoader());
    }

    /**
     * Creates the slideshow helper on first use.
     */
    private void initSlideTouchLayout() {
        if (slideTouchHelper == null) {
            SlideTouchLayout slideTouchLayout = findViewById(ResourceIds2.preview_slide_touch);
            // Touching the slideshow surface pauses it through pauseSlide.
            slideTouchLayout.setOnTouchStart(this::pauseSlide);
            // Created once and reused until close() clears it. Its finish callback moves the pager
            // to the entity the slideshow stopped on, sets dismissed so the idle timer does not
            // restart it, and shows the controls.
            slideTouchHelper = new SlideTouchHelper(activity, slideTouchLayout, item -> {
                dismissed = true;
                currentIndex = entities.indexOf(item);
                pager.setCurrentItem(currentIndex, false);
                showControls();
            });
        }
    }

    /**
     * Looks up the views on first use, then applies the current
     * orientation and display settings to them.
     */
    private void initViews() {
        // pager also serves as the already-looked-up flag, so listeners are attached only on the
        // first open, while the settings-driven part below runs on every open.
        if (pager == null) {
            pager = findViewById(ResourceIds2.preview_pager);
            SlideUpLayout slideUpLayout = findViewById(ResourceIds2.preview_slide_up);
            // Sliding up opens the detail screen, the privacy or label variant depending on
            // isPrivate; the close gesture closes the overlay.
            slideUpLayout.setListener(new SlideUpLayout.Listener() {
                @Override
                public void onClose() {
                    PreviewLayout.this.close();
                }

                @Override
                public void onDetail() {
                    if (isPrivate) {
                        DetailPrivacyActivity.start(activity, getCurrentEntity());
                    } else {
                        DetailLabelActivity.start(activity, getCurrentEntity());
                    }
                }
            });
            slideUpLayout.attach(findViewById(ResourceIds2.preview_content), pager);
            headerBar = findViewById(ResourceIds2.preview_header);
            topView = findViewById(ResourceIds2.preview_top);
            bottomView = findViewById(ResourceIds2.preview_bottom);
            infoPanel = findViewById(ResourceIds2.preview_info);
            infoPanel.setOnClickListener(this);
            controlPanel = findViewById(ResourceIds2.preview_control);
            slideUpLayout.excludeView(infoPanel);
            slideUpLayout.excludeView(controlPanel);
            selectButton = findViewById(ResourceIds2.preview_select);
            selectButton.setOnClickListener(this);
            bottomBar = findViewById(ResourceIds2.preview_bottom_bar);
            titlePanel = findViewById(ResourceIds2.preview_title_panel);
            sortPanel = findViewById(ResourceIds2.preview_date_panel);
            titleView = findViewById(ResourceIds2.preview_title);
            dateView = findViewById(ResourceIds2.preview_date);
            timeView = findViewById(ResourceIds2.preview_time);
            sizeView = findViewById(ResourceIds2.preview_size);
            addressView = findViewById(ResourceIds2.preview_address);
            findViewById(ResourceIds2.preview_back).setOnClickListener(this);
            favouriteButton = findViewById(ResourceIds2.preview_favourite);
            favouriteButton.setOnClickListener(this);
            rotateButton = findViewById(ResourceIds2.preview_rotate);
            rotateButton.setOnClickListener(this);
            findViewById(ResourceIds2.preview_lock).setOnClickListener(this);
            findViewById(ResourceIds2.preview_unlock).setOnClickListener(this);
            findViewById(ResourceIds2.preview_cut).setOnClickListener(this);
            findViewById(ResourceIds2.preview_edit).setOnClickListener(this);
            findViewById(ResourceIds2.preview_delete).setOnClickListener(this);
            findViewById(ResourceIds2.preview_share).setOnClickListener(this);
            findViewById(ResourceIds2.preview_detail).setOnClickListener(this);
            findViewById(ResourceIds2.preview_menu).setOnClickListener(this);
        }
        if (SubscriptionState.subscribed) {
            bottomView.setMinimumHeight(DensityUtil.dp2px(activity, 10.0f));
        } else {
            bottomView.setMinimumHeight(DensityUtil.dp2px(activity, 0.0f));
        }
        topView.setVisibility(VISIBLE);
        bottomView.setVisibility(VISIBLE);
        navBar = findViewById(ResourceIds2.preview_nav_bar);
        // Orientation is read on every open, because onConfigurationChanged only updates it while
        // the overlay is visible.
        landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        headerBar.setVisibility(landscape ? GONE : VISIBLE);
        updateBottomView();
        updateTitleVisibility();
        sizeView.setVisibility(GallerySettings.getInstance().isShootTime() ? VISIBLE : GONE);
        addressView.setVisibility(GallerySettings.getInstance().isShootAddress() ? VISIBLE : GONE);
        int topInset;
        // The nav bar gets bottom padding equal to the top inset only in portrait without a
        // subscription; onConfigurationChanged applies the same rule.
        if (landscape || SubscriptionState.subscribed) {
            topInset = 0;
        } else {
            topInset = BasePreviewActivity.getTopInset();
        }
        navBar.setPadding(0, 0, 0, topInset);
    }

    /**
     * Returns the image entity at the currently active ViewPager position.
     * The pager index is clamped into range; in looping slide mode the
     * last item is returned while a slideshow shows the first position.
     */
    private ImageEntity getCurrentEntity() {
        if (entities == null || entities.isEmpty()) {
            // An empty list yields a fresh placeholder entity instead of null, so callers can read
            // its fields without a null check.
            return new ImageEntity();
        }
        // Side effect: currentIndex is overwritten from the pager. Example: with the pager at 7
        // and 5 entities, currentIndex becomes 4 and the fifth entity is returned.
        currentIndex = pager.getCurrentItem();
        if (currentIndex < 0) {
            currentIndex = 0;
        } else if (currentIndex >= entities.size()) {
            currentIndex = entities.size() - 1;
        }
        // Example: slide mode 3, autoPlay true, pager at 0 and 4 entities returns entities.get(3)
        // instead of entities.get(0).
        if (GallerySettings.getInstance().getSlideMode() == 3 && currentIndex == 0 && entities.size() > 1 && autoPlay) {
            return entities.get(entities.size() - 1);
        }
        return entities.get(currentIndex);
    }

    /**
     * Starts video playback for the current item if auto-play is enabled
     * and the current entity is a video. Not done in slideshow mode.
     */
    private void playVideoIfNeeded() {
        if (!autoPlayVideo || singleMode) {
            return;
        }
        try {
            // Reads currentIndex rather than the pager, so the caller must set the index first, as
            // PageChangeListener does before calling playVideo.
            ImageEntity entity = entities.get(currentIndex);
            boolean slideActive = slideTouchHelper != null && slideTouchHelper.isActive();
            boolean notImage = !entity.isImage();
            // Playback is skipped while a slideshow is running, for image entities, and while the
            // player reports state 2.
            if (!slideActive && notImage && PlayerController.getInstance().getPlayer().getState() != 2) {
                PlayerController.getInstance().startPlayback(pagerAdapter.getNonHiddenImages(), entity, 0);
                VideoPlayActivity.start(activity, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies horizontal margins to the bottom bar when the display is
     * rotated by 90 or 270 degrees.
     */
    private void applyMargins(int leftInset, int rightInset, int rotation) {
        // Returns quietly when fitSystemWindows arrives before initViews has found bottomBar.
        if (bottomBar == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
        if (params == null) {
            return;
        }
        // Example: rotation 90 with insets 48 and 0 gives a left margin of 48 and a right margin
        // of 0; the other rotations reset both to 0.
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            params.leftMargin = leftInset;
            params.rightMargin = rightInset;
        } else {
            params.leftMargin = 0;
            params.rightMargin = 0;
        }
        bottomBar.setLayoutParams(params);
    }

    /**
     * Keeps the screen on and reads the system screen-off timeout,
     * which caps the auto-slide delay.
     * Only activates in single mode or when auto-slide is enabled.
     */
    private void keepScreenAwake() {
        if (singleMode || GallerySettings.getInstance().isAutoSlide()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            try {
                // SCREEN_OFF_TIMEOUT is reported in milliseconds; when it is missing, the stack
                // trace is printed and screenOffTimeout keeps its previous value.
                screenOffTimeout = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared path of open, openWithCallback and openPrivate. It copies the given list into
     * entities and stores the mode fields, then runs initViews, setupPager and show in that order,
     * since setupPager needs the views. In single mode the slideshow starts right after showing.
     */
    private void showEntities(BaseActivity activity, List<ImageEntity> entities, int position, ImageSelection favouriteListener, GroupEntity group, boolean singleMode) {
        this.activity = activity;
        this.entities.clear();
        this.entities.addAll(entities);
        this.currentIndex = position;
        // onImageChanged is reported before the views exist; for an out-of-range position the
        // exception is caught and only this call is lost.
        try {
            this.activity.onImageChanged(this.entities.get(position));
        } catch (Exception ignore) {
        }
        this.favouriteListener = favouriteListener;
        this.group = group;
        this.singleMode = singleMode;
        // autoPlay follows singleMode, so a slideshow opened through openPrivate counts as playing
        // from the start.
        this.autoPlay = singleMode;
        initViews();
        setupPager();
        show();
        if (singleMode) {
            enterSlideMode();
        }
        if (SubscriptionState.subscribed) {
            BasePreviewActivity.setPreviewAllowed(true);
        }
        // Pads infoPanel by the left and right system insets, and only when they differ from the
        // last pair applied.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            if (infoPanel != null && (insets.getSystemWindowInsetLeft() != leftInset || insets.getSystemWindowInsetRight() != rightInset)) {
                leftInset = insets.getSystemWindowInsetLeft();
                rightInset = insets.getSystemWindowInsetRight();
                infoPanel.setPadding(leftInset, 0, rightInset, 0);
            }
            return insets;
        });
    }

    /**
     * Shows the UI controls and the system status/navigation bars.
     */
    private void showControls() {
        if (favouriteListener == null) {
            controlPanel.setVisibility(View.VISIBLE);
        }
        infoPanel.setVisibility(View.VISIBLE);
        if (SubscriptionState.subscribed) {
            if (landscape) {
                activity.ensureLightStatusBar();
            } else {
                activity.setNavigationStatusHidden();
            }
        } else if (landscape) {
            activity.ensureLightStatusBar();
            activity.hideNavigationBar();
        } else {
            activity.hideSystemUi();
        }
    }

    /**
     * Starts the slideshow, hiding the info and control panels and the
     * system bars, keeping the screen on and cancelling the pending
     * auto-slide timer.
     */
    private void enterSlideMode() {
        initSlideTouchLayout();
        if (SubscriptionState.subscribed) {
            activity.ensureLightStatusBar();
        } else {
            activity.hideStatusAndNavBar();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The slideshow starts from getCurrentEntity, so it begins at the entity the pager is
        // showing.
        slideTouchHelper.setData(entities, getCurrentEntity());
        slideTouchHelper.start();
        infoPanel.setVisibility(View.GONE);
        controlPanel.setVisibility(View.GONE);
        // A slideshow started from the menu or from openPrivate cancels any pending idle timer, so
        // it is not started a second time.
        handler.removeCallbacks(autoSlideRunnable);
    }

    /**
     * Idle timer body: starts the slideshow unless it was already dismissed or is running, then
     * sets dismissed so it fires at most once until show() clears the flag.
     */
    private final Runnable autoSlideRunnable = new Runnable() {
        @Override
        public void run() {
            if (!dismissed && (slideTouchHelper == null || !slideTouchHelper.isActive())) {
                enterSlideMode();
                dismissed = true;
            }
        }
    };

    /**
     * Resets the auto-slide inactivity timeout so the slideshow
     * restarts counting from zero.
     * No-op when the preview is hidden, when a favourite listener is
     * active (selection mode), or when auto-slide is disabled.
     */
    private void scheduleAutoSlide() {
        if (getVisibility() != View.VISIBLE || favouriteListener != null) {
            return;
        }
        if (!GallerySettings.getInstance().isAutoSlide()) {
            return;
        }
        // Removing the pending run first restarts the countdown, so every touch pushes the
        // slideshow start further away.
        handler.removeCallbacks(autoSlideRunnable);
        // Example: slideTimeSize 5 gives a delay of 5000, which is then capped at
        // screenOffTimeout; with a timeout of 30000 the delay stays 5000.
        long delay = (long) AppState.slideTimeSize * 1000;
        if (delay > screenOffTimeout) {
            delay = screenOffTimeout;
        }
        handler.postDelayed(autoSlideRunnable, delay);
    }

    /**
     * Refreshes all info panel views (title, date, address, toolbar icons)
     * for the currently visible image entity.
     */
    private void updateInfo() {
        if (entities.isEmpty()) {
            return;
        }
        ImageEntity entity = getCurrentEntity();
        titleView.setText(PathUtils.getFileName(entity.getPath()));
        // A date of 0 counts as unknown and clears the date, time and size fields.
        if (entity.getDateTaken() != 0) {
            dateView.setText(DateTimeUtils.formatDateOrTime(activity, entity.getDateTaken()));
            timeView.setText(DateTimeUtils.formatClockTime(entity.getDateTaken()));
            sizeView.setText(DateTimeUtils.formatTime(entity.getDateTaken()));
        } else {
            dateView.setText("");
            timeView.setText("");
            sizeView.setText("");
        }
        // The literal marker unknow_address is shown as an empty address, the same as null.
        if (entity.getAddress() != null && !entity.getAddress().equals("unknow_address")) {
            addressView.setText(entity.getAddress());
        } else {
            addressView.setText("");
        }
        favouriteButton.setSelected(entity.isFavorite());
        if (favouriteListener != null) {
            boolean isSelected = favouriteListener.isSelected(entity);
            selectButton.setSelected(isSelected);
        }
        // Cut is offered for non-image, non-private entities. Edit and rotate are offered only for
        // images where FileUtils.isHidden is false, and rotate is also left out in selection mode.
        boolean showCut = !entity.isImage() && !entity.isPrivate();
        controlPanel.findViewById(ResourceIds2.preview_cut).setVisibility(showCut ? VISIBLE : GONE);
        boolean showEdit = entity.isImage() && !FileUtils.isHidden(entity);
        controlPanel.findViewById(ResourceIds2.preview_edit).setVisibility(showEdit ? VISIBLE : GONE);
        boolean showRotation = favouriteListener == null && entity.isImage() && !FileUtils.isHidden(entity);
        rotateButton.setVisibility(showRotation ? VISIBLE : GONE);
        // The favourite button is hidden in selection mode and for private entities.
        favouriteButton.setVisibility(favouriteListener != null || entity.isPrivate() ? GONE : VISIBLE);
    }

    /**
     * Maps the title style setting onto the title area. Style 2 hides the whole panel but keeps
     * its space, 0 shows the file name, and any other value shows the date panel. The popup menu
     * moves the setting on through cycleDisplayPreviewTitleStyle.
     */
    private void updateTitleVisibility() {
        int style = GallerySettings.getInstance().getDisplayPreviewTitleStyle();
        if (style == 2) {
            titlePanel.setVisibility(INVISIBLE);
        } else {
            titlePanel.setVisibility(VISIBLE);
            if (style == 0) {
                titleView.setVisibility(VISIBLE);
                sortPanel.setVisibility(GONE);
            } else {
                titleView.setVisibility(GONE);
                sortPanel.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Shows or hides the bottom info panel according to whether the
     * app is currently in landscape orientation.
     */
    private void updateBottomView() {
        if (bottomInfoPanel != null) {
            if (landscape) {
                bottomInfoPanel.setVisibility(GONE);
            } else {
                bottomInfoPanel.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Hides the preview if the count exceeds 50 items.
     */
    private boolean closeIfOverLimit(int count) {
        // Used by the delete and insert handlers: for a batch larger than 50 the overlay closes
        // instead of editing the list, and true tells the caller to stop.
        if (count > 50) {
            close();
            return true;
        }
        return false;
    }

    /**
     * Returns the stored index, which can lag the pager until getCurrentEntity or
     * PageChangeListener updates it.
     */
    public int getCurrentPosition() {
        return currentIndex;
    }

    public GroupEntity getGroup() {
        return group;
    }

    /**
     * Returns the field itself, so a caller that changes this list changes what the pager is built
     * on.
     */
    public ArrayList<ImageEntity> getImageList() {
        return entities;
    }

    /**
     * Sets pendingReturn and, for non-private previews, hides the top and bottom bars;
     * onWindowFocusChanged shows them again when focus returns.
     */
    public void hideNavigation() {
        pendingReturn = true;
        if (!isPrivate) {
            topView.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resumes the action that asked for all-files access: onClick requests code 2006 from the cut
     * button and 2007 from the edit button.
     */
    public void onPermissionGranted(int requestCode) {
        if (requestCode == 2006) {
            ImageOperations.cutVideo(activity, entities.get(pager.getCurrentItem()));
        } else if (requestCode == 2007) {
            ImageOperations.editImage(activity, getCurrentEntity());
        }
    }

    /**
     * Back first pauses a running slideshow, then closes a visible overlay; false lets the
     * activity handle back itself.
     */
    public boolean onBackPressed() {
        if (slideTouchHelper != null && slideTouchHelper.isActive()) {
            pauseSlide();
            return true;
        } else if (getVisibility() == VISIBLE) {
            close();
            return true;
        }
        return false;
    }

    /**
     * Hides the preview, restores brightness and system UI state,
     * removes the keep-screen-on flag, then dismisses all dialogs.
     */
    public void close() {
        // Hiding comes first, so visibility checks made later, in scheduleAutoSlide and in
        // setupPager's delayed check, treat the overlay as closed.
        setVisibility(GONE);
        if (GallerySettings.getInstance().isPreviewMaxBrightness()) {
            BrightnessUtil.setBrightness(activity, -1.0f);
        }
        if (activity != null) {
            handler.removeCallbacks(autoSlideRunnable);
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
            try {
                // Failures while unregistering are printed and ignored, so the rest of the cleanup
                // still runs.
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (SubscriptionState.subscribed) {
                activity.setNavigationStatusHidden();
                if (!activity.isFullScreenMode()) {
                    activity.hideNavigationBar();
                }
            } else {
                activity.hideSystemUi();
            }
            // The allowed flag is cleared here and is set again in showEntities only when
            // subscribed.
            BasePreviewActivity.setPreviewAllowed(false);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // For custom themes, the light-status-bar setting, the navigation-bar colour and the
            // non-full-screen state are restored, undoing what show() applied.
            ThemeConfig themeConfig = (ThemeConfig) ThemeManager.getInstance().getTheme();
            if (themeConfig.isCustomTheme()) {
                ScreenUtil.setLightStatusBar(activity, themeConfig.isLightStatusBar());
                activity.setNavigationBarColor2(themeConfig.getNavigationBarColor(), themeConfig.isCustomTheme());
                WindowHelper.setFullScreen(activity, false);
            }
            // Dropping the helper means the next slideshow builds a fresh one in
            // initSlideTouchLayout.
            slideTouchHelper = null;
            activity.dismissAllDialogs();
        }
    }

    /**
     * Resets the window brightness to the system default while the
     * preview is visible and the max-brightness setting is enabled.
     */
    public void applyBrightness() {
        if (getVisibility() == VISIBLE && GallerySettings.getInstance().isPreviewMaxBrightness()) {
            BrightnessUtil.setBrightness(activity, -1.0f);
        }
    }

    /**
     * Shows the preview overlay, applies full-screen mode and
     * maximum brightness (if configured), schedules auto-slide,
     * takes focus inside MainActivity and registers for events.
     */
    protected void show() {
        setVisibility(VISIBLE);
        dismissed = false;
        ScreenUtil.setLightStatusBar(activity, false);
        WindowHelper.setFullScreen(activity, true);
        // Dark navigation bar while previewing; close() restores the theme colour only for custom
        // themes.
        activity.setNavigationBarColor2(0xFF131315, false);
        if (GallerySettings.getInstance().isPreviewMaxBrightness()) {
            BrightnessUtil.setBrightness(activity, 1.0f);
        }
        // In single mode showEntities starts the slideshow directly, so no idle timer is
        // scheduled.
        if (!singleMode) {
            scheduleAutoSlide();
        }
        // The overlay takes focus and attaches through ViewHelper only inside MainActivity.
        if (activity instanceof MainActivity) {
            requestFocus();
            ViewHelper.attach(this, activity);
        }
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of applyBrightness: re-applies full brightness while the overlay is visible and
     * the max-brightness setting is on.
     */
    public void restoreBrightness() {
        if (getVisibility() == VISIBLE && GallerySettings.getInstance().isPreviewMaxBrightness()) {
            BrightnessUtil.setBrightness(activity, 1.0f);
        }
    }

    /**
     * show image or video
     */
    public void open(BaseActivity activity, List<ImageEntity> entities, int position, GroupEntity group) {
        showEntities(activity, entities, position, null, group, false);
    }

    /**
     * show image or video with callback
     */
    public void openWithCallback(BaseActivity activity, List<ImageEntity> entities, int position, ImageSelection callback, GroupEntity group) {
        showEntities(activity, entities, position, callback, group, false);
    }

    /**
     * show images as a slideshow, starting at the first one
     */
    public void openPrivate(BaseActivity activity, List<ImageEntity> entities, GroupEntity group) {
        showEntities(activity, entities, 0, null, group, true);
    }

    /**
     * Handles popup choices by their title string id, and every action works on getCurrentEntity
     * only. Actions that open a dialog over the preview set pendingReturn first, so the focus-loss
     * handler decides on the bars.
     */
    @Override
    public void onMenuItemClick(ActionItem menuItem, View itemView) {
        if (menuItem.getTitleId() == StringIds.collage) {
            ArrayList<ImageEntity> entities = new ArrayList<>();
            entities.add(getCurrentEntity());
            pendingReturn = true;
            ImageOperations.chooseCollageActionWithCallback(activity, entities, new AnchorInfo(topView, topView, false));
        } else if (menuItem.getTitleId() == StringIds.copy_to_album) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(getCurrentEntity());
            MoveToAlbumActivity.start(activity, list, true);
        } else if (menuItem.getTitleId() == StringIds.move_to_album) {
            ImageEntity imageEntity = getCurrentEntity();
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(imageEntity);
            if (imageEntity.isPrivate()) {
                MoveToPrivacyAlbumActivity.start(activity, list);
            } else {
                MoveToAlbumActivity.start(activity, list, false);
            }
        } else if (menuItem.getTitleId() == StringIds.slideshow) {
            enterSlideMode();
        } else if (menuItem.getTitleId() == StringIds.rename) {
            ImageEntity imageEntity = getCurrentEntity();
            AnchorInfo callback = new AnchorInfo(topView, topView, false);
            callback.setAnimated(false);
            pendingReturn = true;
            activity.showRenameImageDialog(imageEntity, callback, renameResult -> updateInfo());

        } else if (menuItem.getTitleId() == StringIds.copy || menuItem.getTitleId() == StringIds.move) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(getCurrentEntity());
            AnchorInfo anchorInfo = new AnchorInfo(topView, bottomView, false);
            pendingReturn = true;
            activity.copyOrMoveImages(list, menuItem.getTitleId() == StringIds.copy, null, anchorInfo);

        } else if (menuItem.getTitleId() == StringIds.set_wallpaper) {
            pendingReturn = true;
            ImageOperations.setAsWallpaperWithDetail(activity, getCurrentEntity(), new AnchorInfo(topView, bottomView, false));
        } else if (menuItem.getTitleId() == StringIds.details) {
            if (isPrivate) {
                DetailPrivacyActivity.start(activity, getCurrentEntity());
            } else {
                DetailLabelActivity.start(activity, getCurrentEntity());
            }
        } else if (menuItem.getTitleId() == StringIds.add_shortcut) {
            ImageOperations.createShortcutForImage(activity, getCurrentEntity());
        } else if (menuItem.getTitleId() == StringIds.open_with) {
            ImageOperations.viewImageOrVideo(activity, getCurrentEntity());
        } else if (menuItem.getTitleId() == StringIds.title_style_name || menuItem.getTitleId() == StringIds.title_style_hidden || menuItem.getTitleId() == StringIds.title_style_date) {
            GallerySettings.getInstance().cycleDisplayPreviewTitleStyle();
            updateTitleVisibility();
        } else if (menuItem.getTitleId() == StringIds.move_out) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(getCurrentEntity());
            // Calls insertIntoPrivacy with an empty label. On success a toast and a
            // PrivacyChangeEvent follow, and onPrivacyChange then removes the shown entity from
            // the pager.
            if (EntityStore.getInstance().insertIntoPrivacy(list, "")) {
                ToastUtil.show(activity, activity.getString(StringIds.move_out_success, 1));
                EventBus.getDefault().post(new PrivacyChangeEvent());
            }
        } else if (menuItem.getTitleId() == StringIds.move_to_privacy) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(getCurrentEntity());
            MoveToPrivacyAlbumActivity.start(activity, list);
        }
    }

    /**
     * Needs slideTouchHelper to exist; it is reached from the slideshow touch callback and from
     * onBackPressed after an isActive check. It sets dismissed and clears autoPlay, so neither the
     * idle timer nor slide mode 3 treats the slideshow as running.
     */
    public void pauseSlide() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        slideTouchHelper.pause();
        dismissed = true;
        autoPlay = false;
    }

    /**
     * Every touch restarts the idle countdown before normal dispatch; an exception thrown during
     * dispatch is caught and the event is reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scheduleAutoSlide();
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Passes the left and right insets and the current display rotation to applyMargins before the
     * default handling.
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (activity != null) {
            applyMargins(insets.left, insets.right, activity.getWindowManager().getDefaultDisplay().getRotation());
        }
        return super.fitSystemWindows(insets);
    }

    /**
     * Only a private preview closes when the lock is cancelled.
     */
    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        if (isPrivate) {
            close();
        }
    }

    /**
     * Handles all click events from the preview toolbar and control panel buttons.
     */
    @Override
    public void onClick(View view) {
        if (PrivacyHelper.isLocked()) {
            return;
        }
        if (entities.isEmpty()) {
            ToastUtil.show(activity, ResourceIds3.file_not_exist);
            close();
            return;
        }
        // The position is read from the pager, not from currentIndex; an out-of-range value shows
        // the file-not-exist toast but leaves the overlay open.
        int position = pager.getCurrentItem();
        if (position >= entities.size() || position < 0) {
            ToastUtil.show(activity, ResourceIds3.file_not_exist);
            return;
        }
        int id = view.getId();
        if (id == ResourceIds2.preview_back) {
            close();
        } else if (id == ResourceIds2.preview_rotate) {
            ImageOperations.rotateImage(getCurrentEntity(), 90);

        } else if (id == ResourceIds2.preview_favourite) {
            FeedbackHelper.getInstance().performFeedback(view);
            List<ImageEntity> list = new ArrayList<>(1);
            ImageEntity imageEntity = entities.get(position);
            list.add(imageEntity);
            // Both calls use the old isFavorite value, so the button shows the new state before
            // setImagesFavorite finishes.
            favouriteButton.setSelected(!imageEntity.isFavorite());
            ImageOperations.setImagesFavorite(activity, list, !imageEntity.isFavorite());

        } else if (id == ResourceIds2.preview_more || id == ResourceIds2.preview_menu) {
            // The menu opens only while the info panel is visible. The idle timer is stopped while
            // the menu is open, and dismissing the menu restarts it.
            if (infoPanel.getVisibility() != VISIBLE) {
                return;
            }
            popupMenu = new PreviewPopupMenu(activity, menuProvider, this);
            popupMenu.show(view);
            popupMenu.setOnDismissCallback(this::scheduleAutoSlide);
            handler.removeCallbacks(autoSlideRunnable);

        } else if (id == ResourceIds2.preview_lock) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(entities.get(position));
            // When locking the only remaining entity, the status bar is hidden first.
            if (entities.size() == 1) {
                activity.setStatusBarVisible(false);
            }
            AnchorInfo callback = new AnchorInfo(topView, bottomView, false);
            callback.setAnimated(false);
            pendingReturn = true;
            activity.processGroups(list, callback, new AnchorInfo(topView, bottomView, true), new AnchorInfo(topView, bottomView, false), new AnchorInfo(topView, bottomView, false));

        } else if (id == ResourceIds2.preview_unlock) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(entities.get(position));
            ImageOperations.restoreImages(activity, list, null);

        } else if (id == ResourceIds2.preview_cut) {
            // On Android 11 and above without all-files access, access is requested and
            // onPermissionGranted continues the action with code 2006; the edit branch below does
            // the same with 2007.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                PermissionUtil.requestAllFilesAccess(activity, 2006);
            } else {
                ImageOperations.cutVideo(activity, entities.get(position));
            }
        } else if (id == ResourceIds2.preview_edit) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                PermissionUtil.requestAllFilesAccess(activity, 2007);
            } else {
                ImageOperations.editImage(activity, getCurrentEntity());
            }
        } else if (id == ResourceIds2.preview_share) {
            ImageOperations.shareImage(activity, getCurrentEntity());

        } else if (id == ResourceIds2.preview_delete) {
            List<ImageEntity> list = new ArrayList<>(1);
            list.add(entities.get(position));
            boolean preOpenMediaManage = Build.VERSION.SDK_INT < Build.VERSION_CODES.R || PermissionUtil.hasAllFilesAccess();
            if (preOpenMediaManage) {
                pendingReturn = true;
            }
            AnchorInfo callback = new AnchorInfo(topView, bottomView, false);
            callback.setAnimated(false);
            ImageOperations.trashImagesWithPermission(activity, list, null, callback);

        } else if (id == ResourceIds2.preview_detail) {
            if (isPrivate) {
                DetailPrivacyActivity.start(activity, getCurrentEntity());
            } else {
                DetailLabelActivity.start(activity, getCurrentEntity());
            }

        } else if (id == ResourceIds2.preview_select) {
            // In MemoryManagerActivity the group's cover item cannot be unselected. Otherwise the
            // new state is passed to favouriteListener and mirrored on the button.
            if (activity instanceof MemoryManagerActivity && entities.get(position).getPath().equals(group.getCoverPath())) {
                ToastUtil.show(activity, ResourceIds3.cover_cannot_unselect);
            } else {
                boolean result = !selectButton.isSelected();
                if (favouriteListener != null) {
                    favouriteListener.setItemSelectedAndFinish(getCurrentEntity(), result);
                }
                selectButton.setSelected(result);
            }
        }
    }

    /**
     * While visible, re-applies the orientation-dependent padding and header visibility, and the
     * system-bar state when the info panel is showing. A running slideshow is refreshed whether or
     * not the overlay is visible.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (activity != null && getVisibility() == VISIBLE) {
            landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            int bottomPadding = (landscape || SubscriptionState.subscribed) ? 0 : BasePreviewActivity.getTopInset();
            navBar.setPadding(0, 0, 0, bottomPadding);
            headerBar.setVisibility(landscape ? GONE : VISIBLE);
            if (infoPanel.getVisibility() == VISIBLE) {
                if (SubscriptionState.subscribed) {
                    if (landscape) {
                        activity.ensureLightStatusBar();
                    } else {
                        activity.setNavigationStatusHidden();
                    }
                } else if (landscape) {
                    activity.ensureLightStatusBar();
                    activity.hideNavigationBar();
                } else {
                    activity.hideSystemUi();
                }
            }
            updateBottomView();
        }
        if (slideTouchHelper != null && slideTouchHelper.isActive()) {
            slideTouchHelper.refresh();
        }
    }

    /**
     * Acts on SortEventFactory events by their numeric type. Type 3 only rebinds the adapter, type
     * 1 refreshes the info panel, the types listed below also remove the shown entity, and type 5
     * inserts the event's entity when no group is shown.
     */
    @Subscribe
    public void onDataChange(SortEventFactory event) {
        int type = event.getType();
        if (type == 3) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (type == 1) {
            updateInfo();
        }
        boolean shouldRemove = type == 8 || type == 10 || type == 7
                || type == 6 || (type == 4 && group != null) || (type == 1 && group != null && group.getAlbumId() == 2);
        if (shouldRemove) {
            // Example: type 4 with album id 6 skips the removal but still refreshes the pager;
            // type 4 with album id 1 removes the entity at the pager's position.
            if (type != 4 || group.getAlbumId() != 2 && group.getAlbumId() != 6
                    && group.getAlbumId() != 3 && group.getAlbumId() != 8) {
                entities.remove(pager.getCurrentItem());
            }
            // An emptied list closes the overlay, and when no group is shown a DataEmptyEvent is
            // posted first.
            if (entities.size() == 0) {
                if (group == null) {
                    EventBus.getDefault().post(new DataEmptyEvent());
                }
                close();
                return;
            } else {
                if (currentIndex > 0) {
                    pager.setCurrentItem(currentIndex, false);
                }
                pagerAdapter.notifyDataSetChanged();
                updateInfo();
            }
        }
        ImageEntity entity = event.getEntity();
        if (type == 5 && group == null && entity != null) {
            // Clamps the index into 0 to size so add() gets a valid position; the increment then
            // keeps the pager on the entity that was shown. Example: at index 2 of 5, the new
            // entity goes to 2, the old one moves to 3, and currentIndex becomes 3.
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            if (currentIndex > entities.size()) {
                currentIndex = entities.size();
            }
            entities.add(currentIndex, entity);
            currentIndex++;
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(currentIndex, false);
        }
    }

    /**
     * Removes the deleted entities and keeps the pager on the same entity if it survives. Example:
     * showing index 3 of 6 when entries 0 and 1 are deleted, the shown entity is now at 1 and
     * currentIndex becomes 1. If the shown entity itself was deleted, currentIndex keeps its old
     * value.
     */
    @Subscribe
    public void onDataDelete(DataDeleteEvent event) {
        List<ImageEntity> list = event.getList();
        if (entities != null) {
            if (closeIfOverLimit(list.size())) return;
            // The shown entity is remembered before removal so its new index can be found
            // afterwards.
            ImageEntity imageEntity = entities.get(currentIndex);
            entities.removeAll(list);
            if (entities.isEmpty()) {
                close();
            } else {
                int newIndex = entities.indexOf(imageEntity);
                if (newIndex >= 0) {
                    currentIndex = newIndex;
                }
                if (currentIndex > 0) {
                    pager.setCurrentItem(currentIndex, false);
                }
                pagerAdapter.notifyDataSetChanged();
                updateInfo();
            }
        }
    }

    /**
     * Handles newly inserted media of the shown group.
     */
    @Subscribe
    public void onDataInsert(DataInsertEvent event) {
        // Only batches whose first item has the shown group's bucket id are merged.
        boolean sameGroup = group != null && !event.getList().isEmpty() && event.getList().get(0).getBucketId() == group.getBucketId();
        ImageEntity pendingEntity = null;
        if (sameGroup && entities != null) {
            String pendingPath = PendingPathStore.getInstance().getPendingPath();
            List<ImageEntity> newItems = event.getList();
            // Finds the item whose path matches the path in PendingPathStore; if several match,
            // the last one is kept.
            for (ImageEntity item : newItems) {
                if (item.getPath().equals(pendingPath)) {
                    pendingEntity = item;
                }
            }
            if (!closeIfOverLimit(event.getList().size())) {
                // With the pending item present, the batch moves to the front and the pager jumps
                // to index 0. Otherwise the batch is appended or prepended according to
                // AppState.appendAtEnd, and prepending looks up the shown entity again so the view
                // does not jump.
                if (pendingEntity != null) {
                    entities.removeAll(event.getList());
                    entities.addAll(0, event.getList());
                    currentIndex = 0;
                    pagerAdapter.notifyDataSetChanged();
                    pager.setCurrentItem(currentIndex, false);
                } else if (AppState.appendAtEnd) {
                    entities.addAll(event.getList());
                } else {
                    ImageEntity before = entities.get(currentIndex);
                    entities.removeAll(event.getList());
                    entities.addAll(0, event.getList());
                    int newIndex = entities.indexOf(before);
                    if (newIndex >= 0) {
                        currentIndex = newIndex;
                    }
                }
                pagerAdapter.notifyDataSetChanged();
                pager.setCurrentItem(currentIndex, false);
            }
        }
        final ImageEntity finalPending = pendingEntity;
        // The activity is told about the pending item 500 ms later, after the pager has moved.
        if (finalPending != null) {
            pager.postDelayed(() -> activity.onImageChanged(finalPending), 500);
        }
    }

    @Subscribe
    public void onEditDataInSync(DataEditSyncEvent event) {
    }

    /**
     * Merges an entity produced by an edit. For album 7, only entities in MediaDbManager's two
     * special buckets are accepted; for other groups the bucket must match unless the album id is
     * 3; with no group, every entity passes. A private preview ignores non-private entities.
     */
    @Subscribe
    public void onEditInsert(EditInsertEvent event) {
        ImageEntity entity = event.getEntity();
        boolean skip = group != null && group.getAlbumId() == 7
                ? entity.getBucketId() != MediaDbManager.specialBucketIdB && entity.getBucketId() != MediaDbManager.specialBucketIdC
                : group != null && entity.getBucketId() != group.getBucketId() && group.getAlbumId() != 3;
        if (skip) {
            return;
        }
        if (isPrivate && !entity.isPrivate()) {
            return;
        }
        // With keep-position, the entity goes back to its last index and is shown there; if it was
        // not in the list, it goes to the end or the front according to AppState.appendAtEnd.
        // Otherwise it is inserted at currentIndex, and the entity shown before moves one place
        // on.
        if (event.isKeepPosition()) {
            int index = entities.lastIndexOf(entity);
            entities.remove(entity);
            if (index >= 0) {
                entities.add(index, entity);
                currentIndex = index;
            } else if (AppState.appendAtEnd) {
                entities.add(entity);
                currentIndex = entities.size();
            } else {
                entities.add(0, entity);
                currentIndex = 0;
            }
        } else {
            entities.remove(entity);
            entities.add(currentIndex, entity);
        }
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(currentIndex, false);
        // The activity notification and info refresh wait 500 ms so the pager can settle.
        pager.postDelayed(() -> {
            activity.onImageChanged(entity);
            updateInfo();
        }, 500);
    }

    /**
     * When the ids match, copies the new name and path into the shown entity; events about any
     * other entity are ignored.
     */
    @Subscribe
    public void onImageInfoChange(ImageInfoChangeEvent event) {
        ImageEntity entity = getCurrentEntity();
        ImageEntity newEntity = event.getEntity();
        if (entity.getId() == newEntity.getId()) {
            entity.setDisplayName(newEntity.getDisplayName());
            entity.setPath(newEntity.getPath());
            updateInfo();
        }
    }

    /**
     * Lock events matter only for a private preview.
     */
    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        if (isPrivate) {
            activity.showLockIfNeeded();
        }
    }

    /**
     * Both refresh events dismiss open dialogs and rebind the pages, and do nothing before
     * setupPager has created the adapter.
     */
    @Subscribe
    public void onPreviewRefresh(PreviewRefreshEvent event) {
        if (pagerAdapter != null) {
            activity.dismissAllDialogs();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onPreviewRefresh(GalleryRefreshEvent event) {
        if (pagerAdapter != null) {
            activity.dismissAllDialogs();
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Treats the change as concerning the shown entity: it is removed at the pager's position, and
     * the overlay closes when none are left.
     */
    @Subscribe
    public void onPrivacyChange(PrivacyChangeEvent event) {
        if (!entities.isEmpty()) {
            entities.remove(pager.getCurrentItem());
        }
        if (entities.size() == 0) {
            close();
        } else {
            if (currentIndex > 0) {
                pager.setCurrentItem(currentIndex, false);
            }
            pagerAdapter.notifyDataSetChanged();
            updateInfo();
        }
    }

    /**
     * Rotates the shown entity by the number of degrees carried in the event.
     */
    @Subscribe
    public void onRotateImage(RotateImageEvent event) {
        ImageOperations.rotateImage(getCurrentEntity(), event.degrees);
    }

    /**
     * Prepending shifts currentIndex by the batch size, so the pager stays on the same entity.
     * Example: index 2 with 3 new items becomes index 5.
     */
    @Subscribe
    public void onSearchInsert(SearchInsertEvent onSearchInsertEvent) {
        if (entities != null && onSearchInsertEvent.getList() != null && !onSearchInsertEvent.getList().isEmpty()) {
            if (AppState.appendAtEnd) {
                entities.addAll(onSearchInsertEvent.getList());
            } else {
                entities.addAll(0, onSearchInsertEvent.getList());
                currentIndex += onSearchInsertEvent.getList().size();
            }
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(currentIndex, false);
        }
    }

    /**
     * Copies the player's current subtitle into the matching entity here. A match needs both an
     * equals hit through indexOf and a case-insensitive path match.
     */
    @Subscribe
    public void onSubtitleDownloadResult(SubtitleDownloadEvent event) {
        ImageEntity entity = PlayerController.getInstance().getCurrentEntity();
        int index = entities.indexOf(entity);
        if (index > -1 && entities.get(index).getPath().equalsIgnoreCase(entity.getPath())) {
            entities.get(index).setSubtitle(entity.getSubtitle());
        }
    }

    /**
     * Same update as onSubtitleDownloadResult, triggered by a subtitle change.
     */
    @Subscribe
    public void onVideoSubtitleChange(VideoSubtitleChangeEvent event) {
        ImageEntity entity = PlayerController.getInstance().getCurrentEntity();
        int index = entities.indexOf(entity);
        if (index > -1 && entities.get(index).getPath().equalsIgnoreCase(entity.getPath())) {
            entities.get(index).setSubtitle(entity.getSubtitle());
        }
    }

    /**
     * Called when the window gains or loses input focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // On regaining focus, the bars hidden for a dialog become visible again and the idle
            // timer restarts.
            if (getVisibility() == VISIBLE && SubscriptionState.subscribed) {
                activity.showSystemUi();
            }
            scheduleAutoSlide();
            if (topView != null) {
                topView.setVisibility(VISIBLE);
                bottomView.setVisibility(VISIBLE);
            }
        } else {
            // On focus loss after an action that set pendingReturn, the flag is consumed once: the
            // bars stay visible only when the top dialog is an AutoHideDialog, otherwise they are
            // hidden.
            if (topView != null && pendingReturn) {
                pendingReturn = false;
                if (activity.getTopDialog() instanceof AutoHideDialog) {
                    topView.setVisibility(VISIBLE);
                    bottomView.setVisibility(VISIBLE);
                } else {
                    if (SubscriptionState.subscribed) {
                        activity.hideNavigationBar();
                    }
                    topView.setVisibility(INVISIBLE);
                    bottomView.setVisibility(INVISIBLE);
                }
            }
            // Any focus loss stops the idle timer.
            handler.removeCallbacks(autoSlideRunnable);
        }
    }

    /**
     * Tap handler from the adapter: hiding happens only while this view's window has focus, while
     * showing has no such condition.
     */
    public void toggleControls() {
        if (infoPanel.getVisibility() == View.VISIBLE) {
            if (hasWindowFocus()) {
                hideControls();
            }
        } else {
            showControls();
        }
    }

    /**
     * Package-level static accessors through which PageChangeListener, a separate class, reads and
     * writes this view's private state; MetadataLoader also uses two of them.
     */
    static BaseActivity getActivity(PreviewLayout layout) {
        return layout.activity;
    }

    static PreviewImageAdapter getPagerAdapter(PreviewLayout layout) {
        return layout.pagerAdapter;
    }

    static int getCurrentIndex(PreviewLayout layout) {
        return layout.currentIndex;
    }

    static ArrayList<ImageEntity> getEntities(PreviewLayout layout) {
        return layout.entities;
    }

    static ViewPager2 getPager(PreviewLayout layout) {
        return layout.pager;
    }

    static void setCurrentIndex(PreviewLayout layout, int index) {
        layout.currentIndex = index;
    }

    static void refreshInfo(PreviewLayout layout) {
        layout.updateInfo();
    }

    static void playVideo(PreviewLayout layout) {
        layout.playVideoIfNeeded();
    }

    /**
     * The snapshot is copied when the loader is constructed on the main thread in setupPager, so
     * later list edits do not change what the loop iterates. The entity objects themselves are
     * shared and updated in place.
     */
    class MetadataLoader implements Runnable {
        private final ArrayList<ImageEntity> snapshot = new ArrayList<>(entities);

        @Override
        public void run() {
            LongSparseArray<AddressInfoEntity> addressMap = MediaDbManager.getInstance().getAddressMap();
            for (ImageEntity entity : snapshot) {
                // Addresses are looked up by media id; entities without an entry are left
                // unchanged.
                AddressInfoEntity addressInfo = addressMap.get(entity.getMediaId());
                if (addressInfo != null) {
                    entity.setCountry(addressInfo.getCountry());
                    entity.setProvince(addressInfo.getProvince());
                    entity.setDistrict(addressInfo.getDistrict());
                    entity.setCity(addressInfo.getCity());
                    entity.setStreet(addressInfo.getStreet());
                    entity.setTown(addressInfo.getTown());
                    entity.setAddress(addressInfo.getAddressDetail());
                    entity.setAddressLine(addressInfo.getAddressLine());
                }
            }
            // The refresh is posted to the UI thread because updateInfo touches views.
            PreviewLayout.getActivity(PreviewLayout.this).runOnUiThread(() -> PreviewLayout.refreshInfo(PreviewLayout.this));
        }
    }

    /**
     * Supplies popup items built from the shown entity. Wallpaper and shortcut appear only for
     * images where FileUtils.isHidden is false, and the album moves only for non-private entities.
     * Private entities get move_to_privacy when their label is empty and move_out otherwise. The
     * last item names the current title style, and choosing it cycles the style.
     */
    private final PreviewMenuProvider menuProvider = () -> {
        ImageEntity entity = getCurrentEntity();
        List<ActionItem> list = new ArrayList<>();
        if (entity.isImage() && !FileUtils.isHidden(entity))
            list.add(ActionItem.create(StringIds.set_wallpaper));
        list.add(ActionItem.create(StringIds.slideshow));
        if (!entity.isPrivate()) {
            list.add(ActionItem.create(StringIds.move_to_album));
            list.add(ActionItem.create(StringIds.copy_to_album));
        }
        if (entity.isPrivate()) {
            if (TextUtils.isEmpty(entity.getLabel())) {
                list.add(ActionItem.create(StringIds.move_to_privacy));
            } else {
                list.add(ActionItem.create(StringIds.move_out));
            }
        }
        list.add(ActionItem.create(StringIds.open_with));
        if (entity.isImage() && !FileUtils.isHidden(entity)) {
            list.add(ActionItem.create(StringIds.add_shortcut));
        }
        list.add(ActionItem.create(StringIds.details));
        int style = GallerySettings.getInstance().getDisplayPreviewTitleStyle();
        if (style == 0) {
            list.add(ActionItem.create(StringIds.title_style_name));
        } else if (style == 1) {
            list.add(ActionItem.create(StringIds.title_style_date));
        } else {
            list.add(ActionItem.create(StringIds.title_style_hidden));
        }
        return list;
    };
}
