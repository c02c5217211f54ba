/*
 * Plays one story as a full-screen slideshow with background music, with a bottom sheet of
 * thumbnails and related stories. initView reads the story from the intent or saved state, wires
 * the views, creates the SlideShowController and MusicPlayer and starts a background load.
 * onLoadFinished then fills the pager, thumbnail strip and music sheet from the shared imageList.
 * Three flags decide whether music may start: manualPaused for a user pause, autoPlayPaused for a
 * stopped slideshow (kept in GallerySettings) and inBackground. switchGroup, the menus and
 * EventBus events reload through startLoad, and the lifecycle callbacks pause and resume slideshow
 * and music together.
 */
package com.prisario.gallery.activity;

import app.dialog.ConfirmDialog;
import app.dialog.Dialogs;
import app.dialog.RenameDialog;

import memories.SlideShowController;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.behavior.BottomViewBehavior;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.recyclerview.layoutmanager.GalleryLayoutManager;
import com.prisario.gallery.view.viewpager.MyViewPager;

import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import music.MusicPlayer;
import player.PlayerController;
import music.PlaybackHelper;
import music.DisplayHelper;

import app.database.MediaDbManager;

import java.util.ArrayList;
import java.util.List;

import event.EventBus;
import event.StoryEvent;
import event.AlbumChangeEvent;
import event.SortEventFactory;

import util.ScreenUtils;
import com.lb.library.DensityUtil;
import com.prisario.gallery.util.DataHolder;
import util.SystemBarUtil;

import res.R;

import app.gallery.adapter.ImageListAdapter;
import app.gallery.adapter.MemoryAdapter;
import app.gallery.adapter.SimpleImageAdapter;
import app.gallery.adapter.GroupCardAdapter;

import app.gallery.ops.ImageOperations;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.PrivacyHelper;

import popup.MenuPopup;
import menu.ActionItem;
import popup.MainMenuPopup;
import popup.MusicMenu;

import permission.PermissionUtil;
import permission.PermissionRequest;

import org.greenrobot.eventbus.Subscribe;

import decoration.TopOffsetDecoration;

import ui.ViewUtils;
import loader.ImageLoader;
import executor.BackgroundExecutor;
import commondialog.DialogActions;

/**
 * Acts as the click listener for its controls, as the item listener for its popup menus and as the
 * player's listener, so the play button icon follows playback.
 */
public class MemoryPreviewActivity extends BaseGalleryActivity implements View.OnClickListener, popup.MenuPopup.OnItemClickListener, MusicPlayer.PlaybackListener {

    private View playerPanel;
    private ImageView coverImage;
    private SlideShowController slideShowController;
    private BottomViewBehavior bottomBehavior;
    private MusicPlayer musicPlayer;

    /**
     * Set when the user pauses music with the play/pause button, and cleared only when they press
     * play there. While set, startPlayback refuses to start.
     */
    private boolean manualPaused;
    /**
     * True between onPause and onResume, so onLoadFinished does not start music while the screen
     * is not in front.
     */
    private boolean inBackground;
    private GroupEntity groupEntity;
    /**
     * Images of the current story, filled by onLoadFinished and used by the pager, thumbnail
     * strip, music sheet, share action and delete action.
     */
    private final List imageList = new ArrayList<>();
    private MyViewPager viewPager;
    private View mainView;
    /**
     * Index of the last selected page. resumeSlideShow and the delayed strip rebuild in
     * onConfigurationChanged return to it.
     */
    private int currentIndex;
    private View topBar;
    private TextView pageTitleText;
    private View contentContainer;
    /**
     * Story opened by tapping the cover card. It is assigned only when loadStoryGroups receives
     * one or five groups.
     */
    private GroupEntity nextGroup;
    private ImageView storyCover;
    private TextView titleText;
    private TextView timeText;
    private RecyclerView galleryRecyclerView;
    private GalleryLayoutManager galleryLayoutManager;
    private RecyclerView groupRecyclerView;
    private GroupCardAdapter groupAdapter;
    private View storyHintView;
    private SimpleImageAdapter galleryAdapter;
    private LinearLayout infoLayout;
    private GridLayoutManager gridLayoutManager;
    /**
     * Lets onLoadFinished show the top bar on the first load only.
     */
    private boolean firstLoad = true;
    /**
     * Last left and right system insets applied to content_main, so the inset listener re-pads
     * only when they change.
     */
    private int insetLeft = 0;
    private int insetRight = 0;
    private View widthAdjustView;
    private View singleStoryHintView;
    private ImageView playButton;
    private ImageListAdapter musicAdapter;
    private boolean landscape = false;
    /**
     * True while the slideshow is stopped and the replay panel shows. It starts from
     * GallerySettings, so a stopped state carries over to the next launch.
     */
    private boolean autoPlayPaused = false;
    /**
     * Posted 3000 ms after initView so the top bar shows only briefly.
     */
    private final Runnable hideTopBarTask = () -> topBar.setVisibility(View.GONE);
    /**
     * Kept so the paths that stop the slideshow can dismiss a popup that is still open.
     */
    private MenuPopup moreMenu;
    private MenuPopup musicMenu;

    /**
     * Passes the story as a Parcelable extra under group_entity, the key initView reads back.
     */
    public static void start(BaseActivity baseActivity, GroupEntity groupEntity) {
        Intent intent = new Intent(baseActivity, MemoryPreviewActivity.class);
        intent.putExtra("group_entity", groupEntity);
        baseActivity.startActivity(intent);
    }

    /**
     * Accessor for BucketRenameCallback. It returns the live entity, so a rename changes the
     * object this screen shows.
     */
    static GroupEntity getGroupEntity(MemoryPreviewActivity activity) {
        return activity.groupEntity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_memory_preview;
    }

    @Override
    protected boolean isPortraitOnly() {
        return false;
    }

    /**
     * Queries the images of whatever groupEntity holds at load time, which is why switchGroup
     * assigns it before calling startLoad.
     */
    @Override
    protected Object loadInBackground(Object object) {
        return MediaDbManager.getInstance().getVisibleStoryImages(groupEntity);
    }

    @Override
    protected void onLoadFinished(Object oldResult, Object newResult) {
        imageList.clear();
        imageList.addAll((List) newResult);
        // An empty story closes the screen instead of showing an empty pager.
        if (imageList.isEmpty()) {
            finish();
            return;
        }
        // Each load installs a fresh pager adapter; see refreshPager.
        refreshPager();
        galleryAdapter.setItems(imageList);
        // Scrolls the strip only when the pager is on the first page, after layout via post. Item
        // 0 then sits at half the screen width, e.g. 540 px on a 1080 px wide screen.
        if (viewPager.getCurrentItem() == 0) {
            galleryRecyclerView.post(() -> galleryLayoutManager.scrollToPositionWithOffset(0, ScreenUtils.getScreenWidth(this) / 2));
        }
        musicAdapter.setImages(imageList);
        pageTitleText.setText(DateTimeUtils.formatTime(((ImageEntity) imageList.get(viewPager.getCurrentItem())).getDateTaken()));
        slideShowController.setImages(imageList);
        // Music starts here only if the user has not paused it and the screen is in front.
        // startPlayback also checks autoPlayPaused.
        if (musicPlayer != null && !manualPaused && !inBackground) {
            startPlayback();
        }
        if (firstLoad) {
            topBar.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
        // Unless the slideshow is stopped, it starts at once and the overlay is hidden so the
        // images fill the screen.
        if (!autoPlayPaused) {
            slideShowController.start();
            viewPager.setVisibility(View.VISIBLE);
            hidePanels();
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Keeps the screen awake during the whole slideshow.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SystemBarUtil.setStatusBarPadding(findViewById(R.id.status_bar));
        autoPlayPaused = GallerySettings.getInstance().isMemoryPlay();
        // Saved state is read before the intent, so a recreated screen keeps a story it had
        // switched to.
        if (savedInstanceState == null) {
            groupEntity = getIntent().getParcelableExtra("group_entity");
        } else {
            groupEntity = savedInstanceState.getParcelable("group_entity");
        }
        // Without a story there is nothing to show, and the setup below would dereference it.
        if (groupEntity == null) {
            finish();
            return;
        }
        playerPanel = rootView.findViewById(R.id.music_player_panel);
        coverImage = rootView.findViewById(R.id.memories_volume_off);
        rootView.findViewById(R.id.music_play_restart).setOnClickListener(this);
        rootView.findViewById(R.id.music_play_play).setOnClickListener(this);
        topBar = rootView.findViewById(R.id.memory_preview_top_bar);
        ((TextView) rootView.findViewById(R.id.memory_preview_group_title)).setText(groupEntity.getBucketName());
        ((TextView) rootView.findViewById(R.id.memory_preview_group_subtitle)).setText(groupEntity.getStoryTime());
        rootView.findViewById(R.id.memory_preview_theme_button).setOnClickListener(this);
        widthAdjustView = rootView.findViewById(R.id.memory_preview_adjust_width_view);
        singleStoryHintView = rootView.findViewById(R.id.memory_preview_single_story_hint);
        singleStoryHintView.setVisibility(View.GONE);
        storyHintView = rootView.findViewById(R.id.memory_preview_story_hint);
        contentContainer = rootView.findViewById(R.id.memory_preview_content_container);
        infoLayout = rootView.findViewById(R.id.memory_preview_info_layout);
        storyCover = rootView.findViewById(R.id.memory_preview_cover_image);
        storyCover.setOnClickListener(this);
        titleText = rootView.findViewById(R.id.memory_preview_story_title);
        timeText = rootView.findViewById(R.id.memory_preview_story_time);
        mainView = rootView.findViewById(R.id.memory_preview_layout);
        pageTitleText = rootView.findViewById(R.id.selected_album_name);
        viewPager = rootView.findViewById(R.id.multi_view_pager);
        // Each page change updates the date title and centres the matching thumbnail. It also
        // records currentIndex for resumeSlideShow.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MemoryPreviewActivity.this.currentIndex = position;
                ImageEntity image = (ImageEntity) imageList.get(position);
                pageTitleText.setText(DateTimeUtils.formatTime(image.getDateTaken()));
                galleryLayoutManager.scrollToCenter(position);
            }
        });
        // Landscape gets 36 dp side padding and 32 dp top padding; portrait gets only 46 dp top
        // padding. onConfigurationChanged repeats these values.
        landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            int horizontalPadding = DensityUtil.dp2px(this, 36);
            contentContainer.setPadding(horizontalPadding, DensityUtil.dp2px(this, 32), horizontalPadding, 0);
        } else {
            contentContainer.setPadding(0, DensityUtil.dp2px(this, 46), 0, 0);
        }
        galleryRecyclerView = rootView.findViewById(R.id.recycler);
        galleryRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 2)));
        galleryLayoutManager = new GalleryLayoutManager(this, RecyclerView.HORIZONTAL, false);
        // A selection in the strip and a tap on a thumbnail both move the pager without animation.
        galleryLayoutManager.setOnItemSelectedListener((view, position) -> viewPager.setCurrentItem(position, false));
        galleryRecyclerView.setLayoutManager(galleryLayoutManager);
        galleryAdapter = new SimpleImageAdapter(this, position -> viewPager.setCurrentItem(position, false));
        galleryRecyclerView.setAdapter(galleryAdapter);
        groupRecyclerView = rootView.findViewById(R.id.memory_preview_group_recycler);
        groupRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 6)));
        groupAdapter = new GroupCardAdapter(this);
        groupRecyclerView.setAdapter(groupAdapter);
        groupAdapter.setShowMore(landscape);
        gridLayoutManager = new GridLayoutManager(this, 2);
        // Uses two columns. With exactly three group cards, the third spans both, giving a 2 + 1
        // layout.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (groupAdapter.getItemCount() == 3 && position == 2) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        groupRecyclerView.setLayoutManager(gridLayoutManager);
        updateLayoutSize();
        SystemBarUtil.setStatusBarPadding(findViewById(R.id.ll_cate_root_top));
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) rootView.findViewById(R.id.bottom_sheet).getLayoutParams();
        // Null if the bottom sheet has no behavior set, so it is null-checked here and in several
        // other places.
        bottomBehavior = (BottomViewBehavior) layoutParams.getBehavior();
        if (bottomBehavior != null) {
            // When the sheet is hidden, the slideshow resumes and the top-bar buttons work. Any
            // other state pauses it and disables them, and a full expand also shows the system
            // bars with a white navigation bar.
            bottomBehavior.setStateListener(newState -> {
                if (newState == BottomViewBehavior.STATE_HIDE) {
                    if (!autoPlayPaused) {
                        // The system bars stay visible while the slideshow is stopped.
                        hideSystemUi();
                    }
                    // 0x4D000000 is black at 0x4D/0xFF alpha, about 30%.
                    setNavigationBarColor2(0x4D000000, false);
                    slideShowController.resume();
                    rootView.findViewById(R.id.memory_preview_back_button).setEnabled(true);
                    rootView.findViewById(R.id.memory_preview_share_button).setEnabled(true);
                    rootView.findViewById(R.id.memory_preview_more_button).setEnabled(true);
                } else {
                    if (newState == BottomViewBehavior.STATE_EXPAND) {
                        setNavigationBarColor2(Color.WHITE, true);
                        showSystemUi();
                    }
                    slideShowController.pause();
                    rootView.findViewById(R.id.memory_preview_back_button).setEnabled(false);
                    rootView.findViewById(R.id.memory_preview_share_button).setEnabled(false);
                    rootView.findViewById(R.id.memory_preview_more_button).setEnabled(false);
                }
            });
        }
        RecyclerView musicRecyclerView = rootView.findViewById(R.id.rv_music);
        // The column count is taken from ThreadConfig.
        musicRecyclerView.setLayoutManager(new GridLayoutManager(this, ThreadConfig.getInstance().getThreadCount()));
        musicRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        musicRecyclerView.addItemDecoration(new TopOffsetDecoration(DensityUtil.dp2px(this, 48)));
        // A tap collapses the sheet and, for a position of 0 or more, rebuilds the pager at that
        // image. A negative position only collapses.
        musicAdapter = new ImageListAdapter(this, position -> {
            if (bottomBehavior != null) {
                bottomBehavior.collapse();
            }
            if (position >= 0) {
                currentIndex = position;
                resumeSlideShow();
            }
        });
        musicRecyclerView.setAdapter(musicAdapter);
        rootView.findViewById(R.id.memory_preview_back_button).setOnClickListener(this);
        rootView.findViewById(R.id.memory_preview_share_button).setOnClickListener(this);
        rootView.findViewById(R.id.memory_preview_more_button).setOnClickListener(this);
        playButton = rootView.findViewById(R.id.memory_preview_play_pause_button);
        playButton.setOnClickListener(this);
        rootView.findViewById(R.id.memory_preview_select_music_button).setOnClickListener(this);
        startLoad(BackgroundExecutor.getExecutor(), null);
        // The controller calls this when the slideshow stops. It pauses music, shows the replay
        // panel, locks sheet scrolling, dismisses popups and saves the stopped state to
        // GallerySettings, which the next launch reads.
        slideShowController = new SlideShowController(viewPager, () -> {
            if (musicPlayer != null) {
                musicPlayer.pause();
            }
            hidePanels();
            autoPlayPaused = true;
            setNavigationStatusHidden();
            hideNavigationBar();
            GallerySettings.getInstance().setMemoryPlay(true);
            topBar.setVisibility(View.GONE);
            playerPanel.setVisibility(View.VISIBLE);
            bottomBehavior.setScrollEnabled(false);
            if (moreMenu != null) {
                moreMenu.onDismiss();
            }
            if (musicMenu != null) {
                musicMenu.onDismiss();
            }
        });
        // Stops other playback through PlayerController before this story's player is created.
        if (PlayerController.getInstance().isPlaying()) {
            PlayerController.getInstance().stop();
        }
        musicPlayer = new MusicPlayer();
        musicPlayer.setListener(this);
        musicPlayer.setGroup(groupEntity);
        SystemBarUtil.setLightStatusBar(this, false);
        DisplayHelper.setKeepScreenOn(this, true);
        // Uses the same translucent black as the sheet-hidden case.
        setNavigationBarColor2(0x4D000000, false);
        hideSystemUi();
        topBar.postDelayed(hideTopBarTask, 3000);
        View contentMain = findViewById(R.id.content_main);
        // Applies only the horizontal insets, as padding on content_main, and returns the insets
        // unchanged.
        mainView.setOnApplyWindowInsetsListener((view, insets) -> {
            if (contentMain != null && (insets.getSystemWindowInsetLeft() != insetLeft || insets.getSystemWindowInsetRight() != insetRight)) {
                insetLeft = insets.getSystemWindowInsetLeft();
                insetRight = insets.getSystemWindowInsetRight();
                contentMain.setPadding(insetLeft, 0, insets.getSystemWindowInsetRight(), 0);
            }
            return insets;
        });
        loadStoryGroups();
        // A stopped state restored from settings is applied last, once the views and the
        // controller exist.
        if (autoPlayPaused) {
            stopSlideShow();
        }
    }

    /**
     * Each call installs a new MemoryAdapter, which resets the pager. resumeSlideShow sets the
     * current item again right after.
     */
    private void refreshPager() {
        MemoryAdapter pagerAdapter = new MemoryAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setItems(imageList);
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    /**
     * Single gate for starting music: it returns if there is no player, the user paused or the
     * slideshow is stopped. Otherwise it pauses other playback first.
     */
    private void startPlayback() {
        if (musicPlayer == null || manualPaused || autoPlayPaused) {
            return;
        }
        PlaybackHelper.getInstance().pauseOthers();
        musicPlayer.play();
    }

    /**
     * Resumes the slideshow only if the bottom sheet is hidden, so an open sheet keeps it paused.
     */
    private void resumeSlideShow() {
        refreshPager();
        viewPager.setCurrentItem(currentIndex, false);
        if (bottomBehavior.getState() == BottomViewBehavior.STATE_HIDE) {
            slideShowController.resume();
        }
    }

    /**
     * Enters immersive view: system bars are hidden, the overlay is made invisible rather than
     * gone, and the replay panel is removed.
     */
    private void hidePanels() {
        hideSystemUi();
        mainView.setVisibility(View.INVISIBLE);
        playerPanel.setVisibility(View.GONE);
    }

    /**
     * Does nothing while the replay panel is visible, so taps cannot bring the overlay back over a
     * stopped slideshow.
     */
    private void showControls() {
        if (playerPanel.getVisibility() == View.GONE) {
            showSystemUi();
            mainView.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.GONE);
        }
    }

    /**
     * mainView is null until initView binds it, or if initView finished early.
     */
    public void toggleControls() {
        if (mainView != null) {
            if (mainView.getVisibility() == View.VISIBLE) {
                hidePanels();
            } else {
                showControls();
            }
        }
    }

    public void bindStoryCover(GroupEntity group) {
        ViewUtils.setRoundedCorners(storyCover, DensityUtil.dp2px(this, 16));
        ImageLoader.loadRoundCover(this, group, DensityUtil.dp2px(this, 16), storyCover);
        titleText.setText(group.getBucketName());
        timeText.setText(group.getStoryTime());
    }

    /**
     * Fetches related stories off the main thread and applies them on the UI thread. With five
     * groups, all are shown and the last becomes the cover. With one, the grid is emptied, the
     * single-story hint shows and that group becomes the cover. With two to four, the grid shows
     * without the hint, and any other count leaves the views unchanged.
     */
    public void loadStoryGroups() {
        BackgroundExecutor.getExecutor().execute(() -> {
            List<GroupEntity> groups = AlbumListHelper.getStoryAlbumDetailsWithType(this, groupEntity);
            runOnUiThread(() -> {
                if (groups.size() == 5) {
                    groupAdapter.setGroups(groups);
                    storyHintView.setVisibility(View.VISIBLE);
                    nextGroup = groups.get(groups.size() - 1);
                    bindStoryCover(nextGroup);
                } else if (groups.size() == 1) {
                    groupAdapter.setGroups(new ArrayList<>());
                    storyHintView.setVisibility(View.VISIBLE);
                    singleStoryHintView.setVisibility(View.VISIBLE);
                    nextGroup = groups.get(0);
                    bindStoryCover(nextGroup);
                } else if (groups.size() == 2) {
                    groupAdapter.setGroups(groups);
                    storyHintView.setVisibility(View.GONE);
                } else if (groups.size() == 3) {
                    groupAdapter.setGroups(groups);
                    storyHintView.setVisibility(View.GONE);
                } else if (groups.size() == 4) {
                    groupAdapter.setGroups(groups);
                    storyHintView.setVisibility(View.GONE);
                }
            });
        });
    }

    /**
     * Switches to another story in place. groupEntity is set first because startLoad reads it and
     * applyMusicPath writes the music path into it and saves it. It then restarts from page 0,
     * clears the stopped setting and reloads the related stories.
     */
    public void switchGroup(GroupEntity newGroup) {
        groupEntity = newGroup;
        startLoad(BackgroundExecutor.getExecutor(), null);
        hidePanels();
        applyMusicPath(newGroup.getMusicPath());
        playerPanel.setVisibility(View.GONE);
        DataHolder.put("group_entity", newGroup);
        viewPager.setCurrentItem(0, false);
        autoPlayPaused = false;
        GallerySettings.getInstance().setMemoryPlay(false);
        slideShowController.start();
        viewPager.setScrollEnabled(true);
        viewPager.setVisibility(View.VISIBLE);
        if (bottomBehavior != null) {
            bottomBehavior.setScrollEnabled(true);
        }
        // autoPlayPaused was just cleared, so only the player and manualPaused decide here.
        if (musicPlayer != null && !manualPaused && !autoPlayPaused) {
            startPlayback();
        }
        loadStoryGroups();
    }

    /**
     * Sets the adjust view's width from the screen size. In landscape it uses half the screen
     * height minus 64 dp on tablets or 54 dp on phones; a portrait tablet uses half the width
     * minus 100 dp.
     */
    public void updateLayoutSize() {
        infoLayout.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) widthAdjustView.getLayoutParams();
        int availableWidth;
        if (landscape) {
            if (ScreenUtils.isTablet(this)) {
                availableWidth = ScreenUtils.getScreenHeight(this) / 2 - DensityUtil.dp2px(this, 64);
            } else {
                availableWidth = ScreenUtils.getScreenHeight(this) / 2 - DensityUtil.dp2px(this, 54);
            }
        } else if (!ScreenUtils.isTablet(this)) {
            // On a portrait phone the 48 dp margin is scaled by 1080 divided by the screen width.
            // For example, at density 3 on a 1080 px wide screen, 48 dp is 144 px, and 144 * 1080
            // / 1080 = 144, so the available width is 540 - 144 = 396 px.
            int imageWidth = DensityUtil.dp2px(this, 48) * 1080;
            availableWidth = ScreenUtils.getScreenWidth(this) / 2 - imageWidth / ScreenUtils.getScreenWidth(this);
        } else {
            availableWidth = ScreenUtils.getScreenWidth(this) / 2 - DensityUtil.dp2px(this, 100);
        }
        // Doubles one card plus a 6 dp gap. With 396 px available and 6 dp = 18 px, the width is
        // (396 + 18) * 2 = 828 px.
        layoutParams.width = (availableWidth + DensityUtil.dp2px(this, 6)) * 2;
    }

    /**
     * Puts the screen into the stopped state: slideshow and music halted, replay panel shown,
     * sheet and pager scrolling locked, pager hidden and popups dismissed. Unlike the controller's
     * callback, it does not write the setting.
     */
    public void stopSlideShow() {
        if (slideShowController != null && musicPlayer != null) {
            slideShowController.stop();
            musicPlayer.pause();
        }
        hidePanels();
        setNavigationStatusHidden();
        hideNavigationBar();
        topBar.setVisibility(View.GONE);
        playerPanel.setVisibility(View.VISIBLE);
        bottomBehavior.setScrollEnabled(false);
        if (moreMenu != null) {
            moreMenu.onDismiss();
        }
        if (musicMenu != null) {
            musicMenu.onDismiss();
        }
        if (viewPager != null) {
            viewPager.setScrollEnabled(false);
            viewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // While the privacy lock is active, every click is ignored.
        if (PrivacyHelper.isLocked()) {
            return;
        }
        // The restart control on the replay panel leaves the screen just as back does.
        if (view.getId() == R.id.music_play_restart || view.getId() == R.id.memory_preview_back_button) {
            onBackPressed();
        } else if (view.getId() == R.id.memory_preview_share_button) {
            // Shares every image of the story by marking all of them selected.
            ImageSelection selection = new ImageSelection();
            selection.setItemsSelected(imageList, true);
            ShareActivity.start(this, imageList, selection);
        } else if (view.getId() == R.id.memory_preview_more_button) {
            moreMenu = new MainMenuPopup(this, this);
            moreMenu.show(view);
        } else if (view.getId() == R.id.memory_preview_play_pause_button) {
            // manualPaused records the user's choice, so the load and lifecycle callbacks do not
            // restart music against it.
            if (musicPlayer != null) {
                if (musicPlayer.isPlaying()) {
                    manualPaused = true;
                    musicPlayer.pause();
                } else {
                    manualPaused = false;
                    musicPlayer.play();
                }
            }
        } else if (view.getId() == R.id.memory_preview_select_music_button) {
            // On Android 13 and later, without all-files access and without READ_MEDIA_AUDIO, it
            // asks for the permission with code 2012. onActivityResult opens the picker once it is
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !Environment.isExternalStorageManager() && !PermissionUtil.hasPermissions(this, "android.permission.READ_MEDIA_AUDIO")) {
                PermissionUtil.request(new PermissionRequest.Builder(this, 2012, "android.permission.READ_MEDIA_AUDIO").setDialogParams(Dialogs.createTitleDialog(this)).build());
                return;
            }
            // With the bundled default track the picker opens directly. Otherwise MusicMenu is
            // shown, and its choices come back through onMenuItemClick.
            if ("music/Fun_Day.mp3".equals(groupEntity.getMusicPath())) {
                ImageOperations.pickAudio(this);
            } else {
                musicMenu = new MusicMenu(this, this);
                musicMenu.show(view);
            }
        } else if (view.getId() == R.id.music_play_play) {
            // Replay leaves the stopped state: it restarts from the first page, unlocks scrolling,
            // clears the setting so the next launch plays, and resumes music unless the user
            // paused it.
            hidePanels();
            playerPanel.setVisibility(View.GONE);
            viewPager.setScrollEnabled(true);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(0, false);
            autoPlayPaused = false;
            GallerySettings.getInstance().setMemoryPlay(false);
            slideShowController.start();
            if (bottomBehavior != null) {
                bottomBehavior.setScrollEnabled(true);
            }
            if (musicPlayer != null && !manualPaused) {
                startPlayback();
            }
            loadStoryGroups();
        } else if (view.getId() == R.id.memory_preview_cover_image) {
            if (nextGroup != null) {
                switchGroup(nextGroup);
            }
        } else if (view.getId() == R.id.memory_preview_theme_button && playerPanel.getVisibility() != View.VISIBLE) {
            if (bottomBehavior != null) {
                bottomBehavior.expand();
            }
            slideShowController.pause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2009: picked audio, 20010: chosen cover, 2012: audio permission request
        if (requestCode == 2009 && resultCode == RESULT_OK) {
            String path;
            // Prefers the file path resolved from the Uri, and falls back to the Uri string when
            // none can be resolved.
            if (data != null && data.getData() != null) {
                path = AlbumListHelper.resolvePath(this, data.getData());
                if (TextUtils.isEmpty(path)) {
                    path = data.getData().toString();
                }
                if (!TextUtils.isEmpty(path)) {
                    applyMusicPath(path);
                }
            }
        } else if (requestCode == 20010 && resultCode == RESULT_OK) {
            if (data != null) {
                String coverPath = data.getStringExtra("data_type");
                if (!TextUtils.isEmpty(coverPath)) {
                    // Only the in-memory entity changes here.
                    groupEntity.setCoverPath(coverPath);
                }
            }
        } else if (requestCode == 2012 && PermissionUtil.hasPermissions(this, "android.permission.READ_MEDIA_AUDIO")) {
            ImageOperations.pickAudio(this);
        }
    }

    /**
     * Releases the old player before the group changes. It saves the story on the calling thread,
     * and the posted AlbumChangeEvent also reaches onDataChange here, which reloads the images.
     */
    private void applyMusicPath(String musicPath) {
        musicPlayer.release();
        groupEntity.setMusicPath(musicPath);
        musicPlayer.setGroup(groupEntity);
        MediaDbManager.getInstance().insertStory(groupEntity);
        EventBus.getDefault().post(AlbumChangeEvent.create());
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded sheet and leaves the screen only when the sheet is not
        // expanded.
        if (bottomBehavior != null && bottomBehavior.isExpanded()) {
            bottomBehavior.collapse();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps two columns and reapplies the same padding as initView for the new orientation.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        gridLayoutManager.setSpanCount(2);
        if (landscape) {
            int horizontalPadding = DensityUtil.dp2px(this, 36);
            contentContainer.setPadding(horizontalPadding, DensityUtil.dp2px(this, 32), horizontalPadding, 0);
        } else {
            contentContainer.setPadding(0, DensityUtil.dp2px(this, 46), 0, 0);
        }
        // Posted so the sheet collapse and, when stopped, the re-hiding of the bars happen after
        // the new layout.
        viewPager.post(() -> {
            if (bottomBehavior != null) {
                bottomBehavior.collapse();
            }
            if (autoPlayPaused) {
                setNavigationStatusHidden();
                hideNavigationBar();
            }
        });
        if (groupAdapter != null) {
            groupAdapter.setShowMore(landscape);
            groupAdapter.notifyDataSetChanged();
        }
        updateLayoutSize();
        // The thumbnail strip gets a new layout manager and adapter 1000 ms later, centred on
        // currentIndex, with the slideshow paused in between.
        if (slideShowController != null) {
            slideShowController.pause();
            galleryRecyclerView.postDelayed(() -> {
                galleryLayoutManager = new GalleryLayoutManager(this, RecyclerView.HORIZONTAL, false);
                galleryRecyclerView.setLayoutManager(galleryLayoutManager);
                galleryAdapter = new SimpleImageAdapter(this, position -> viewPager.setCurrentItem(position, false));
                galleryRecyclerView.setAdapter(galleryAdapter);
                galleryAdapter.setItems(imageList);
                galleryLayoutManager.scrollToCenter(currentIndex);
                slideShowController.resume();
            }, 1000);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Subscribe
    public void onDataChange(StoryEvent event) {
        // A story event switches to its group; an event without a group is ignored.
        if (event.getGroupEntity() != null) {
            switchGroup(event.getGroupEntity());
        }
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        // Album changes, including those posted by this screen, reload the current story's images.
        startLoad(BackgroundExecutor.getExecutor(), null);
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        // Sort changes also reload the images, with the same load as album changes.
        startLoad(BackgroundExecutor.getExecutor(), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Slideshow and music pause together, and open dialogs are dismissed when the screen
        // leaves the foreground.
        inBackground = true;
        if (slideShowController != null) {
            slideShowController.pause();
            if (musicPlayer != null) {
                musicPlayer.pause();
            }
        }
        dismissAllDialogs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
        // Only a paused controller is resumed, and resumeSlideShow still waits for the sheet to be
        // hidden.
        if (slideShowController != null && slideShowController.isPaused()) {
            resumeSlideShow();
            if (musicPlayer != null && !manualPaused) {
                startPlayback();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the story shown now, which after switchGroup can differ from the one in the
        // intent.
        outState.putParcelable("group_entity", groupEntity);
        super.onSaveInstanceState(outState);
    }

    @Override
    public List getSelectedList() {
        // Music entries that onMenuItemClick handles: open the audio picker, or reset to the
        // default track.
        List actions = new ArrayList<>();
        actions.add(ActionItem.create(R.string.menu_music_list));
        actions.add(ActionItem.create(R.string.menu_select_music));
        return actions;
    }

    @Override
    public List getSecondarySelectedList() {
        // Story entries that onMenuItemClick handles: edit, change cover, rename and delete.
        List actions = new ArrayList<>();
        actions.add(ActionItem.create(R.string.memory_edit));
        actions.add(ActionItem.create(R.string.memory_change_cover));
        actions.add(ActionItem.create(R.string.memory_rename));
        actions.add(ActionItem.create(R.string.select_delete));
        return actions;
    }

    @Override
    public void onMenuItemClick(ActionItem actionItem, View view) {
        if (actionItem.getTitleId() == R.string.memory_edit) {
            MemoryManagerActivity.launch(this, groupEntity);
        } else if (actionItem.getTitleId() == R.string.memory_change_cover) {
            SetStoryCoverActivity.start(this, groupEntity);
        } else if (actionItem.getTitleId() == R.string.memory_rename) {
            RenameDialog renameDialog = new RenameDialog(this, 3, new BucketRenameCallback(this));
            // An error while showing the dialog is caught and printed, so the screen stays open.
            try {
                renameDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (actionItem.getTitleId() == R.string.select_delete) {
            // After confirmation the story's images are removed off the main thread. The event and
            // finish then run back on the UI thread.
            new ConfirmDialog(this, view2 -> BackgroundExecutor.getExecutor().execute(() -> {
                MediaDbManager.getInstance().deleteStoryImages(groupEntity.getAlbumType(), imageList);
                runOnUiThread(() -> {
                    EventBus.getDefault().post(AlbumChangeEvent.create());
                    finish();
                });
            })).show();
        } else if (actionItem.getTitleId() == R.string.menu_music_list) {
            ImageOperations.pickAudio(this);
        } else if (actionItem.getTitleId() == R.string.menu_select_music) {
            // Resets music to the bundled default track, the same path onClick checks for.
            applyMusicPath("music/Fun_Day.mp3");
        }
    }

    @Override
    public void onPlayerPaused() {
        // A pause reported by the player goes back through startPlayback, so music resumes only if
        // neither the user nor a stopped slideshow holds it.
        startPlayback();
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        playButton.setImageResource(isPlaying ? R.drawable.themeview_pause : R.drawable.themeview_play);
    }
}
