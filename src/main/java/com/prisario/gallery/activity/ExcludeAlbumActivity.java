/*
 * Lists the albums returned by AlbumListHelper so the user can mark albums hidden. initView sets
 * up the list and a loading animation, then runs the activity itself as a background task. run
 * loads the sorted album list and hands it to updateGroups on the UI thread, which replaces the
 * groups list and swaps the loading animation for the list. Tapping an album's toggle flips its
 * hide flag in memory at once, saves it to the database on the executor and sets dataChanged, so
 * onPause posts a sort event. A DataChangeEvent reloads the list the same way.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import app.database.MediaDbManager;
import app.gallery.adapter.HeaderAdapter;
import app.gallery.ops.AppState;
import app.gallery.ops.PrivacyHelper;
import app.gallery.ops.StringHelper;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import theme.ThemeManager;

import gallery.album.AlbumListHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.event.DataChangeEvent;
import event.EventBus;
import event.SortEventFactory;

import loader.ImageLoader;

import com.lb.library.DensityUtil;
import util.FileUtil;

import executor.BackgroundExecutor;

public class ExcludeAlbumActivity extends BaseActivity implements Runnable {
    private GroupAdapter adapter;
    private View emptyView;
    /**
     * The adapter's backing list. It is replaced only in updateGroups on the UI thread and read by
     * position in onBindDataItem.
     */
    private final List<GroupEntity> groups = new ArrayList<>();
    private LottieAnimationView loadingView;
    private GalleryRecyclerView recyclerView;
    /**
     * Set by any toggle tap and never reset in this class, so once set, every later onPause posts
     * the sort event.
     */
    private boolean dataChanged = false;

    class GroupAdapter extends HeaderAdapter {
        @Override
        public HeaderAdapter.HeaderViewHolder createDataHolder(ViewGroup viewGroup, int i) {
            return new GroupHolder(getLayoutInflater().inflate(LayoutIds.itemExcludeAlbum, viewGroup, false));
        }

        @Override
        public void onBindDataItem(HeaderAdapter.HeaderViewHolder headerViewHolder, int i, List list) {
            GroupHolder groupHolder = (GroupHolder) headerViewHolder;
            if (list == null || list.isEmpty()) {
                groupHolder.bind((GroupEntity) ExcludeAlbumActivity.this.groups.get(i));
            } else {
                groupHolder.updateCheck();
            }
        }

        @Override
        protected int getDataCount() {
            return ExcludeAlbumActivity.this.groups.size();
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
            // Clears the thumbnail load for recycled album rows; other holder types are left
            // untouched.
            recycleHolder((HeaderAdapter.HeaderViewHolder) viewHolder);
        }

        public void recycleHolder(HeaderAdapter.HeaderViewHolder headerViewHolder) {
            if (headerViewHolder instanceof GroupHolder) {
                GroupHolder groupHolder = (GroupHolder) headerViewHolder;
                ImageLoader.clear(ExcludeAlbumActivity.this, groupHolder.thumbView);
            }
        }
    }

    class GroupHolder extends HeaderAdapter.HeaderViewHolder implements View.OnClickListener {
        ImageView badgeView;
        TextView countView;
        GroupEntity entity;
        ColorImageView hideButton;
        TextView nameView;
        ImageView thumbView;

        GroupHolder(View view) {
            super(view);
            this.thumbView = (ImageView) view.findViewById(ViewIds.albumThumb);
            this.badgeView = (ImageView) view.findViewById(ViewIds.albumBadge);
            this.nameView = (TextView) view.findViewById(ViewIds.albumName);
            this.countView = (TextView) view.findViewById(ViewIds.albumCount);
            ColorImageView imageView = (ColorImageView) view.findViewById(ViewIds.albumHideCheck);
            imageView.setOnClickListener(this);
            this.hideButton = imageView;
        }

        public void bind(GroupEntity groupEntity) {
            ImageLoader.loadGroup(ExcludeAlbumActivity.this, groupEntity, this.thumbView);
            // The badge shows only when storageBadgeEnabled is on, the album is not a system
            // album, and its path is on the SD card.
            this.badgeView.setVisibility(AppState.storageBadgeEnabled && !AlbumListHelper.isSystemAlbum(groupEntity) && FileUtil.isOnSdCard(groupEntity.getPath()) ? View.VISIBLE : View.GONE);
            int imageCount = groupEntity.getImageCount();
            int videoCount = groupEntity.getVideoCount();
            StringBuilder sb = new StringBuilder();
            // Three images and one video give the plural image text, a comma, then the singular
            // video text. Zero images and two videos give only the plural video text. When both
            // counts are zero the line is empty.
            String str = imageCount > 1 ? ExcludeAlbumActivity.this.getString(StringIds.imageCountPlural, new Object[] {StringHelper.formatCount(imageCount)}) : imageCount == 1 ? ExcludeAlbumActivity.this.getString(StringIds.imageCountSingle, new Object[] {StringHelper.formatCount(imageCount)}) : "";
            if (!TextUtils.isEmpty(str)) {
                sb.append(str);
            }
            String str2 = videoCount > 1 ? ExcludeAlbumActivity.this.getString(StringIds.videoCountPlural, new Object[] {StringHelper.formatCount(videoCount)}) : videoCount == 1 ? ExcludeAlbumActivity.this.getString(StringIds.videoCountSingle, new Object[] {StringHelper.formatCount(videoCount)}) : "";
            if (!TextUtils.isEmpty(str2)) {
                if (sb.length() > 0) {
                    sb.append(", ");
                    sb.append(str2);
                } else {
                    sb.append(str2);
                }
            }
            this.countView.setText(sb.toString());
            this.nameView.setText(groupEntity.getBucketName());
            // The entity is stored before updateCheck, which reads its hide flag.
            this.entity = groupEntity;
            updateCheck();
        }

        @Override
        public void onClick(View view) {
            // The tapped view is the hide button itself, so the new state is the opposite of its
            // current selection and flips on each tap.
            boolean hidden = !view.isSelected();
            this.hideButton.setSelected(hidden);
            this.hideButton.updateColor(hidden);
            this.entity.setHide(hidden);
            ExcludeAlbumActivity.this.dataChanged = true;
            // The database write runs off the UI thread and saves the same entity object whose
            // flag was just changed.
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    MediaDbManager.getInstance().setBucketHidden(entity);
                }
            });
        }

        void updateCheck() {
            // The colour follows the selection just set, so the button's look always matches the
            // entity's hide flag.
            this.hideButton.setSelected(this.entity.isHide());
            this.hideButton.updateColor(this.hideButton.isSelected());
        }
    }

    /**
     * Must run on the UI thread, which is why run() posts it there. The empty view is attached
     * only here, after data arrives, rather than in initView.
     */
    private void updateGroups(List<GroupEntity> list) {
        this.groups.clear();
        this.groups.addAll(list);
        this.adapter.notifyDataSetChanged();
        this.recyclerView.setEmptyView(this.emptyView);
        this.loadingView.setVisibility(View.GONE);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExcludeAlbumActivity.class));
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        ((CustomToolbarLayout) findViewById(ViewIds.toolbarLayout)).setup(this, StringIds.excludeAlbum);
        // The loading animation plays from creation until the first updateGroups hides it.
        this.loadingView = (LottieAnimationView) rootView.findViewById(ViewIds.loadingView);
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.playAnimation();
        this.recyclerView = (GalleryRecyclerView) findViewById(ViewIds.recyclerView);
        this.recyclerView.setFastScrollEnabled(false);
        this.emptyView = findViewById(ViewIds.emptyView);
        // The empty view is set up with a blank GroupEntity.
        PrivacyHelper.setupEmptyView(this.emptyView, new GroupEntity());
        this.recyclerView.setHasFixedSize(false);
        int padding = DensityUtil.dp2px(this, 2.0f);
        this.recyclerView.setPadding(padding, padding, padding, padding);
        // Orientation 1 is vertical, and the list is not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.adapter = new GroupAdapter();
        this.adapter.setHasStableIds(false);
        this.recyclerView.setAdapter(this.adapter);
        // Starts the first load; run executes on the background executor.
        BackgroundExecutor.getExecutor().execute(this);
        applyTheme(ThemeManager.getInstance().getTheme());
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityExcludeAlbum;
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Subscribe
    public void onDataChange(DataChangeEvent dataChangeEvent) {
        // Each data change reloads every album in the background through run.
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected void onPause() {
        if (this.dataChanged) {
            // The sort event with argument 0 is posted before super.onPause, only if a toggle was
            // tapped.
            EventBus.getInstance().post(SortEventFactory.create(0));
        }
        super.onPause();
    }

    @Override
    public void run() {
        // Runs on the executor. The loaded list is captured as final for the UI-thread update.
        final List allAlbumsSorted = AlbumListHelper.getAllAlbumsSorted(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateGroups(allAlbumsSorted);
            }
        });
    }
}
