/*
 * Lets the user pick photos for a slideshow from two pager tabs: a grid of all photos and a list
 * of albums. A collapsible strip at the bottom shows the current selection. The activity is its
 * own background Runnable: run() reads photos and albums off the UI thread, and LoadedDataTask
 * hands them to applyLoadedData. setCurrentGroup and groupLoader swap the album page to one
 * album's photos until Back restores the album list. Selection state lives in the SlideshowManager
 * singleton; as its SelectionListener, the activity receives updateSelection and refreshes the
 * strip, grids, count and Next button through SelectionChangedTask.
 */
package com.prisario.gallery.slideshow.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.gallery.activity.MainActivity;
import app.gallery.adapter.ViewPageAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import app.database.MediaDbManager;
import events.MediaCountEvent;
import com.prisario.gallery.slideshow.adapter.AlbumSelectAdapter;
import com.prisario.gallery.slideshow.adapter.ImageSelectAdapter;
import com.prisario.gallery.slideshow.adapter.SelectedImageAdapter;
import com.prisario.gallery.slideshow.manager.SlideshowDataManager;
import com.prisario.gallery.slideshow.manager.SlideshowManager;
import executor.BackgroundExecutor;
import gallery.album.PrivacyCheck;
import gallery.album.AlbumListHelper;
import com.prisario.gallery.view.recyclerview.SelectDragCallback;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.mediasdk.common.config.MediaConfig;
import com.lb.library.DensityUtil;
import util.ScreenUtils;
import util.ToastUtil;
import util.WindowUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

/**
 * One instance serves four roles: the frame listener for both strip animators, the click handler
 * for the toolbar buttons, SlideshowManager's selection listener, and the Runnable that loads all
 * photos and albums.
 */
public class SelectImageActivity
        extends BaseActivity
        implements ValueAnimator.AnimatorUpdateListener,
        View.OnClickListener,
        SlideshowManager.SelectionListener,
        Runnable {

    /**
     * Disables the expand button while a height animation runs, so a second tap cannot start the
     * opposite animator mid-run; each animator gets its own instance of this listener.
     */
    private class ExtendAnimatorListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animator) {
            extendButton.setEnabled(true);
        }

        @Override
        public void onAnimationStart(Animator animator) {
            extendButton.setEnabled(false);
        }
    }

    /**
     * Pager pages in tab order: index 0 is the photo grid and index 1 the album page, which
     * onBackPressed checks by index.
     */
    private List<View> pageViews;

    SelectedImageAdapter selectAdapter;

    private int openType;
    /**
     * True while the album page shows one album's photos instead of the album list; onBackPressed
     * and onDataChange both read it.
     */
    private boolean showingGroup;

    private ImageView extendButton;
    RecyclerView selectRecyclerView;
    /**
     * Both animators move rootLayout's height between the same two values from
     * initExpandAnimators, in opposite directions.
     */
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    private LinearLayout rootLayout;
    /**
     * The rootLayout params object, changed in place and reapplied by onAnimationUpdate on every
     * frame.
     */
    private ViewGroup.LayoutParams rootLayoutParams;

    LinearLayout selectLayout;
    /**
     * Album that groupLoader queries; set by setCurrentGroup before the task is queued and read on
     * the background thread when it runs.
     */
    GroupEntity currentGroup;
    TextView selectSizeText;
    TextView nextText;
    TextView tipsText;

    private GalleryRecyclerView imagePageRecycler;
    private GalleryRecyclerView albumPageRecycler;

    /**
     * 2 dp spacing for the 4-column photo grids and 4 dp for the 2-column album grid; the album
     * page removes one before adding the other when it switches content, so only one applies at a
     * time.
     */
    private SpaceItemDecoration smallSpacing;
    private SpaceItemDecoration largeSpacing;

    private ImageSelectAdapter imageAdapter;
    /**
     * Separate adapter for one album's photos, so the main photo grid keeps its own list while an
     * album is open.
     */
    private ImageSelectAdapter groupImageAdapter;
    private AlbumSelectAdapter albumAdapter;

    private GridLayoutManager imageGridManager;
    private GridLayoutManager albumGridManager;
    /**
     * A RecyclerView layout manager may belong to only one RecyclerView at a time, so the album
     * page switches between albumGridManager and its own 4-column groupGridManager rather than
     * borrowing imageGridManager.
     */
    private GridLayoutManager groupGridManager;
    private GridLayoutManager selectGridManager;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private View imageEmptyView;
    private View albumEmptyView;

    /**
     * Starts the picker in open_type 0. In this mode Next builds the slideshow and opens the
     * editor, Back closes normally, and onDestroy releases SlideshowManager. PrivacyCheck is
     * flagged only when the caller is MainActivity.
     */
    public static void open(BaseActivity activity) {
        Intent intent = new Intent(activity, SelectImageActivity.class);
        intent.putExtra("open_type", 0);
        activity.startActivity(intent);
        if (activity instanceof MainActivity) {
            PrivacyCheck.setFromMainPage(true);
        }
    }

    /**
     * Starts the picker in open_type 1. In this mode Next finishes with RESULT_CANCELED, Back is
     * refused while nothing is selected, and SlideshowManager is not released on destroy.
     */
    public static void openForResult(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectImageActivity.class);
        intent.putExtra("open_type", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    // Result of the background load: all images and the album groups
    class SelectData {
        List<ImageEntity> images;
        List<GroupEntity> groups;
    }

    /**
     * Runs on the UI thread with the result of run(). Each page gets its list before its empty
     * view is attached, and SlideshowManager.refresh() is called only after both adapters hold the
     * new data.
     */
    private void applyLoadedData(SelectData data) {
        imageAdapter.setImages(data.images);
        imagePageRecycler.setEmptyView(imageEmptyView);
        albumAdapter.setGroups(data.groups);
        albumPageRecycler.setEmptyView(albumEmptyView);
        SlideshowManager.getInstance().refresh();
    }

    // Loads the images of currentGroup in the background
    private Runnable groupLoader = new LoadGroupImagesTask(this);

    /**
     * Switches the album page to one album's photos by swapping in 2 dp spacing, the 4-column
     * manager and the group adapter. onBackPressed undoes each of these steps to return to the
     * album list.
     */
    private void showGroupImages(List<ImageEntity> list) {
        showingGroup = true;
        groupImageAdapter.setGroupImages(currentGroup, list);
        albumPageRecycler.removeItemDecoration(largeSpacing);
        albumPageRecycler.addItemDecoration(smallSpacing);
        albumPageRecycler.setLayoutManager(groupGridManager);
        albumPageRecycler.setAdapter(groupImageAdapter);
    }

    /**
     * Binds the toolbar, tabs, pager and selection-strip views. The camera, clear-all, Next and
     * expand buttons share onClick, while the toolbar arrow goes through onBackPressed. Must run
     * before initRecyclerViews and initExpandAnimators, which use these fields.
     */
    private void findViews() {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(
                new SelectImageBackListener(this));
        findViewById(R.id.iv_camera).setOnClickListener(this);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);
        rootLayout = (LinearLayout) findViewById(R.id.layout_select_root);
        findViewById(R.id.iv_delete_all).setOnClickListener(this);
        selectSizeText = findViewById(R.id.tv_select_size);
        nextText = findViewById(R.id.tv_next);
        nextText.setOnClickListener(this);
        extendButton = findViewById(R.id.iv_extend);
        extendButton.setOnClickListener(this);
        selectLayout = (LinearLayout) findViewById(R.id.layout_select);
        selectRecyclerView = (RecyclerView) findViewById(R.id.select_recyclerView);
        tipsText = findViewById(R.id.tv_select_tips);
    }

    /**
     * Registers for selection changes, builds both pager pages from one layout, attaches grids,
     * adapters and spacing, and enables drag reordering of the strip. The first background load
     * starts last, once every adapter it fills exists.
     */
    private void initRecyclerViews() {
        SlideshowManager.getInstance().addListener(this);
        View imageItemView = getLayoutInflater().inflate(R.layout.layout_slideshow_recyclerview, null);
        imagePageRecycler = imageItemView.findViewById(R.id.recyclerview);
        imageEmptyView = imageItemView.findViewById(R.id.empty_view);
        imageEmptyView.findViewById(R.id.empty_message_info).setVisibility(View.GONE);
        View albumItemView = getLayoutInflater().inflate(R.layout.layout_slideshow_recyclerview, null);
        albumPageRecycler = albumItemView.findViewById(R.id.recyclerview);
        albumEmptyView = albumItemView.findViewById(R.id.empty_view);
        albumEmptyView.findViewById(R.id.empty_message_info).setVisibility(View.GONE);
        pageViews = new ArrayList<>(2);
        pageViews.add(imageItemView);
        pageViews.add(albumItemView);
        // Tab titles are added in the same order as pageViews, so "picture" labels the photo grid
        // and "album" the album page.
        List<String> list = new ArrayList<>(2);
        list.add(getString(R.string.picture));
        list.add(getString(R.string.album));
        ViewPageAdapter pagerAdapter = new ViewPageAdapter(pageViews, list);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The photo grids and the selection strip use 4 columns; the album list uses 2.
        imageGridManager = new GridLayoutManager(this, 4);
        albumGridManager = new GridLayoutManager(this, 2);
        groupGridManager = new GridLayoutManager(this, 4);
        selectGridManager = new GridLayoutManager(this, 4);
        imageAdapter = new ImageSelectAdapter(this);
        albumAdapter = new AlbumSelectAdapter(this);
        groupImageAdapter = new ImageSelectAdapter(this);
        selectAdapter = new SelectedImageAdapter(this);
        smallSpacing = new SpaceItemDecoration(DensityUtil.dp2px(this, 2.0F));
        largeSpacing = new SpaceItemDecoration(DensityUtil.dp2px(this, 4.0F));
        imagePageRecycler.setLayoutManager(imageGridManager);
        imagePageRecycler.setAdapter(imageAdapter);
        imagePageRecycler.addItemDecoration(smallSpacing);
        albumPageRecycler.setLayoutManager(albumGridManager);
        albumPageRecycler.setAdapter(albumAdapter);
        albumPageRecycler.addItemDecoration(largeSpacing);
        selectRecyclerView.setLayoutManager(selectGridManager);
        selectRecyclerView.setAdapter(selectAdapter);
        // ItemTouchHelper with SelectDragCallback lets items in the selection strip be dragged;
        // SelectDragListener admits every non-negative position.
        SelectDragCallback dragSortCallback =
                new SelectDragCallback(
                        new SelectDragListener(this));
        new ItemTouchHelper(dragSortCallback).attachToRecyclerView(selectRecyclerView);
        // Selection limit appended after the selected count
        String selectText = MediaConfig.getMemorySize() < 256 ? "30" : "50";
        selectSizeText.setText(getString(R.string.selected, SlideshowManager.getInstance().getSelectedImages().size()) + selectText);
        // Next starts disabled when nothing is selected; SelectionChangedTask keeps it in step
        // after that.
        nextText.setEnabled(SlideshowManager.getInstance().getSelectedImages().size() != 0);
        // Queues run() to read all photos and albums off the UI thread.
        BackgroundExecutor.getExecutor().execute(this);
    }

    /**
     * Sizes the strip and builds both animators. With q = (screen width − 20 dp) / 4 in integer
     * pixels, the collapsed height is q × 1.5 + 108 dp and the expanded height is q × 3 + 108 dp.
     * For a 1080 px screen at 3 px per dp, q = (1080 − 60) / 4 = 255. That gives (int)(382.5 +
     * 324) = 706 px collapsed and 765 + 324 = 1089 px expanded.
     */
    private void initExpandAnimators() {
        rootLayoutParams = rootLayout.getLayoutParams();
        int left = (ScreenUtils.getScreenWidth(this) - DensityUtil.dp2px(this, 20.0F));
        left /= 4;
        int startHeight = (int) (left * 1.5F + DensityUtil.dp2px(this, 108.0F));
        int endHeight = left * 3;
        endHeight = endHeight + DensityUtil.dp2px(this, 108.0F);
        // The strip starts collapsed, which matches the unselected expand button that onClick
        // reads as "collapsed".
        rootLayoutParams.height = startHeight;
        rootLayout.setLayoutParams(rootLayoutParams);
        expandAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        expandAnimator.setDuration(300L);
        expandAnimator.setRepeatCount(0);
        expandAnimator.setInterpolator(new DecelerateInterpolator());
        expandAnimator.addUpdateListener(this);
        expandAnimator.addListener(new ExtendAnimatorListener());
        // The collapse animator uses the same two heights swapped, so expand and collapse mirror
        // each other.
        collapseAnimator = ValueAnimator.ofInt(endHeight, startHeight);
        collapseAnimator.setDuration(300L);
        collapseAnimator.setRepeatCount(0);
        collapseAnimator.setInterpolator(new DecelerateInterpolator());
        collapseAnimator.addUpdateListener(this);
        collapseAnimator.addListener(new ExtendAnimatorListener());
    }

    /**
     * Posts the view work through runOnUiThread, so it lands on the UI thread whichever thread
     * SlideshowManager calls from. A negative position is handled by SelectionChangedTask as a
     * full redraw.
     */
    @Override
    public void updateSelection(int position, boolean add) {
        runOnUiThread(new SelectionChangedTask(this, position, add));
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        WindowUtil.applyInsets(rootView.findViewById(R.id.action_bar_margin_top));
        openType = getIntent().getIntExtra("open_type", 0);
        if (MediaConfig.context == null) {
            finish();
        }
        findViews();
        initRecyclerViews();
        initExpandAnimators();
    }

    /**
     * Stores the album and queues groupLoader; the album page switches only when the query returns
     * and showGroupImages runs on the UI thread.
     */
    public void setCurrentGroup(GroupEntity group) {
        currentGroup = group;
        BackgroundExecutor.getExecutor().execute(groupLoader);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_image;
    }

    @Override
    protected boolean showToolbar() {
        return true;
    }

    @Override
    protected boolean needsEventSubscription() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1 redraws the selection strip.
        if (requestCode == 1) {
            selectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        rootLayoutParams.height = (Integer) valueAnimator.getAnimatedValue();
        rootLayout.setLayoutParams(rootLayoutParams);
    }

    @Override
    public void onBackPressed() {
        // Index 1 is the album page; on the photo tab, Back leaves even while an album is open on
        // the other tab.
        if (showingGroup && viewPager.getCurrentItem() == 1) {
            showingGroup = false;
            albumPageRecycler.removeItemDecoration(smallSpacing);
            albumPageRecycler.addItemDecoration(largeSpacing);
            albumPageRecycler.setLayoutManager(albumGridManager);
            albumPageRecycler.setAdapter(albumAdapter);
            return;
        }
        if (openType == 0) {
            super.onBackPressed();
        } else if (SlideshowManager.getInstance().getSelectedImages().size() < 1) {
            ToastUtil.show(this, R.string.select_image_tip);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_camera:
                requestCameraPermission();
                return;
            case R.id.iv_delete_all:
                SlideshowManager.getInstance().clearSelected();
                return;
            case R.id.iv_extend:
                // The selected flag marks the expanded state: selected means collapse and
                // unselected means expand. The flag flips at once, while ExtendAnimatorListener
                // keeps the button disabled until the animation ends.
                if (extendButton.isSelected()) {
                    extendButton.setSelected(!extendButton.isSelected());
                    collapseAnimator.start();
                } else {
                    extendButton.setSelected(!extendButton.isSelected());
                    expandAnimator.start();
                }
                return;
            case R.id.tv_next:
                // In standalone mode, a loader stays up while NextStepTask prepares the slideshow
                // in the background; in result mode the activity simply finishes with
                // RESULT_CANCELED.
                if (openType == 0) {
                    showLoading("");
                    BackgroundExecutor.getExecutor().execute(new NextStepTask(this));
                    return;
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
            default:
                return;
        }
    }

    @Subscribe
    public void onDataChange(MediaCountEvent event) {
        BackgroundExecutor.getExecutor().execute(this);
        if (showingGroup) {
            BackgroundExecutor.getExecutor().execute(groupLoader);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (openType == 0) {
            SlideshowManager.getInstance().release();
        }
        SlideshowManager.getInstance().removeListener(this);
    }

    @Override
    public void run() {
        SelectData data = new SelectData();
        data.images = MediaDbManager.getInstance().getPhotosOnly();
        data.groups = AlbumListHelper.getMediaAlbums(this);
        runOnUiThread(new LoadedDataTask(this, data));
    }

    /** Loads the images of currentGroup and shows them on the album page. */
    private static class LoadGroupImagesTask implements Runnable {
        private final SelectImageActivity activity;

        LoadGroupImagesTask(SelectImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // currentGroup is read when the task runs, not when it was queued; the list is shown
            // through showGroupImages on the UI thread.
            List<ImageEntity> list = MediaDbManager.getInstance().queryAlbumImages(activity.currentGroup, MediaDbManager.TYPE_IMAGE, true);
            activity.runOnUiThread(() -> activity.showGroupImages(list));
        }
    }

    /**
     * Carries a finished SelectData from the background thread onto the UI thread.
     */
    private static class LoadedDataTask implements Runnable {
        private final SelectImageActivity activity;
        private final SelectData data;

        LoadedDataTask(SelectImageActivity activity, SelectData data) {
            this.activity = activity;
            this.data = data;
        }

        @Override
        public void run() {
            activity.applyLoadedData(data);
        }
    }

    /**
     * Routes the toolbar arrow through onBackPressed, so it follows the same album-unwind and
     * open_type rules as the system Back.
     */
    private static class SelectImageBackListener implements View.OnClickListener {
        private final SelectImageActivity activity;

        SelectImageBackListener(SelectImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /** Every selected photo may be dragged. */
    private static class SelectDragListener implements SelectDragCallback.Selectable {
        SelectDragListener(SelectImageActivity activity) {
        }

        @Override
        public boolean isSelectable(int position) {
            // Any non-negative position may be dragged; negative positions are refused.
            return position >= 0;
        }
    }

    /** Shows a selection change: the strip, the count, Next and the grids' marks. */
    private static class SelectionChangedTask implements Runnable {
        private final SelectImageActivity activity;
        private final int position;
        private final boolean add;

        SelectionChangedTask(SelectImageActivity activity, int position, boolean add) {
            this.activity = activity;
            this.position = position;
            this.add = add;
        }

        @Override
        public void run() {
            // The size is read when this task runs, not when updateSelection was called, so a
            // burst of changes always shows the latest count.
            int size = SlideshowManager.getInstance().getSelectedImages().size();
            // A negative position redraws the whole strip; otherwise only the inserted or removed
            // item is animated.
            if (position < 0) {
                activity.selectAdapter.notifyDataSetChanged();
            } else if (add) {
                activity.selectAdapter.notifyItemInserted(position);
                // Scrolls the strip so the newly added photo is in view.
                activity.selectRecyclerView.scrollToPosition(position);
            } else {
                activity.selectAdapter.notifyItemRemoved(position);
            }
            // Both photo grids are fully redrawn, because any item's selection mark may have
            // changed.
            activity.imageAdapter.notifyDataSetChanged();
            activity.groupImageAdapter.notifyDataSetChanged();
            activity.selectSizeText.setText(activity.getString(R.string.selected, size) + SlideshowManager.getInstance().getMaxCount());
            activity.nextText.setEnabled(size != 0);
            // The empty-selection tip shows only while nothing is selected.
            activity.tipsText.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Builds the clips of the selection in the background, then opens the editor. */
    private static class NextStepTask implements Runnable {
        private final SelectImageActivity activity;

        NextStepTask(SelectImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // The editor opens only after getMediaList() returns, so the loader shown in onClick
            // covers the whole wait.
            SlideshowDataManager.getInstance().getMediaList();
            activity.runOnUiThread(() -> {
                activity.hideLoading();
                activity.startActivity(new Intent(activity, SlideshowEditorActivity.class));
            });
        }
    }
}
