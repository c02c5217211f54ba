/*
 * Lets the user pick an album cover. start() passes the album as a parcelable extra, and initView
 * builds the grid and queues this activity's run() on the background executor. run() loads the
 * album's images from MediaDbManager and hands them to the UI thread. setCover saves the chosen
 * path on a background thread, then on the UI thread posts CoverChangedEvent and finishes.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.DragSelectDecoration;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import app.database.MediaDbManager;
import app.gallery.adapter.CoverSelectAdapter;
import app.gallery.ops.AppState;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.StringIds;

import gallery.album.ThreadConfig;

import app.event.CoverChangedEvent;
import event.EventBus;

import java.util.List;

import executor.BackgroundExecutor;

public class SetCoverActivity extends BaseActivity implements Runnable {
    private GalleryRecyclerView recyclerView;
    private CoverSelectAdapter adapter;
    private GroupEntity groupEntity;

    public static void start(BaseActivity activity, GroupEntity groupEntity) {
        Intent intent = new Intent(activity, SetCoverActivity.class);
        intent.putExtra("group_entity", groupEntity);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_set_cover;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Read before run() is queued below, since run() loads images for this group.
        groupEntity = getIntent().getParcelableExtra("group_entity");
        ((CustomToolbarLayout) findViewById(ViewIds.toolbar_layout)).setup(this, StringIds.set_cover_title);

        recyclerView = (GalleryRecyclerView) findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, ThreadConfig.getInstance().getThreadCount()));
        this.adapter = new CoverSelectAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        this.recyclerView.addItemDecoration(new DragSelectDecoration(this,
                this.adapter, this.adapter));

        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    public void run() {
        List list = MediaDbManager.getInstance().getAlbumImages(groupEntity);
        // Loading happens on the executor, so the adapter update is posted to the UI thread.
        runOnUiThread(() -> updateList(list));
    }

    private void updateList(List list) {
        adapter.replaceItems(list);
        // Posted so it runs after the new items are laid out; RTL scrolls to the last item,
        // otherwise to the first.
        recyclerView.post(() -> recyclerView.scrollToPosition(AppState.isRtl ?
                adapter.getItemCount() - 1 : 0));
    }

    public void setCover(ImageEntity imageEntity) {
        // The database write runs off the main thread; the event is posted and the screen closed
        // only after the save returns.
        BackgroundExecutor.getExecutor().execute(() -> {
            MediaDbManager.getInstance().saveAlbumCover(groupEntity, imageEntity.getPath());
            runOnUiThread(() -> {
                EventBus.getDefault().post(new CoverChangedEvent());
                finish();
            });
        });
    }
}
