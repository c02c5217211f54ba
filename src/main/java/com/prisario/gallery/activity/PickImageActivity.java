/*
 * Shows the images of one album in a grid so the user can pick one; the album comes in as a
 * parcelable extra and the screen is opened for a result. Loading always happens the same way: an
 * event or initView hands this Runnable to the background executor, run() queries the database,
 * and showList applies the result on the UI thread. Event bus handlers change the column count
 * live or start another load after data or sort changes.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.database.MediaDbManager;
import app.gallery.adapter.CoverSelectAdapter;
import app.gallery.ops.AppState;
import app.gallery.ops.PrivacyHelper;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.refresh.AutoRefreshLayout;

import events.ColumnsChangeEvent;
import app.event.DataChangeEvent;
import event.SortEventFactory;

import gallery.album.ThreadConfig;

import java.util.List;

import executor.BackgroundExecutor;

public class PickImageActivity extends BaseActivity implements Runnable {

    /**
     * Read from the "group_entity" extra in initView before the first background load, and read
     * again by every load and by showList.
     */
    private GroupEntity groupEntity;
    private AutoRefreshLayout refreshLayout;
    private GalleryRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private View emptyView;
    private CoverSelectAdapter adapter;

    /**
     * True until the first list after a load request has been scrolled into place; onDataChange
     * sets it again so that the reload scrolls too.
     */
    private boolean firstLoad = true;

    /**
     * Runs on the UI thread, posted there by run().
     */
    private void showList(List list) {
        // An empty result closes the screen only for album id 0 or 6; any other empty album stays
        // open and shows the empty view.
        if (list.size() == 0 && (groupEntity.getAlbumId() == 0
                || groupEntity.getAlbumId() == 6)) {
            finish();
            return;
        }
        adapter.replaceItems(list);
        if (firstLoad) {
            // Posting waits until the new items have been laid out before scrolling; the empty
            // view is attached only in the same posted task.
            recyclerView.post(() -> {
                // With AppState.scrollToEnd set, 40 items scroll to position 39; otherwise the
                // list scrolls to position 0.
                recyclerView.scrollToPosition(AppState.scrollToEnd ? adapter.getItemCount() - 1 : 0);
                firstLoad = false;
                recyclerView.setEmptyView(emptyView);
            });
        } else {
            recyclerView.setEmptyView(emptyView);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Request code 5 is the code PickPhotoActivity.onActivityResult checks before it forwards a
     * RESULT_OK result to its own caller.
     */
    public static void start(BaseActivity baseActivity, GroupEntity entity) {
        Intent intent = new Intent(baseActivity, PickImageActivity.class);
        intent.putExtra("group_entity", entity);
        baseActivity.startActivityForResult(intent, 5);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The extra must be present, because a null entity would throw on the getBucketName call
        // right below.
        groupEntity = getIntent().getParcelableExtra("group_entity");

        CustomToolbarLayout toolbarLayout = findViewById(ResourceIds2.res_L2);
        toolbarLayout.setup(this, groupEntity.getBucketName());

        refreshLayout = rootView.findViewById(ResourceIds2.res_qj);
        recyclerView = findViewById(ResourceIds2.res_Ud);
        refreshLayout.setRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.setVisibility(View.GONE);

        emptyView = findViewById(ResourceIds2.res_s4);
        PrivacyHelper.setupEmptyView(emptyView, new GroupEntity());

        // The span count is the ThreadConfig count, the same value onColumnsChange reads again
        // later.
        layoutManager = new GridLayoutManager(this, ThreadConfig.getInstance().getThreadCount());
        recyclerView.setLayoutManager(layoutManager);
        // The guard keeps the existing adapter if initView runs again.
        if (adapter == null) {
            adapter = new CoverSelectAdapter(this);
            recyclerView.setAdapter(adapter);
        }
        recyclerView.addItemDecoration(new com.prisario.gallery.view.recyclerview.DragSelectDecoration(this, adapter, adapter));
        // The first load starts only after the adapter exists, because showList fills it.
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.G;
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @org.greenrobot.eventbus.Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        // Null until initView has run.
        if (layoutManager != null) {
            layoutManager.setSpanCount(ThreadConfig.getInstance().getThreadCount());
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onDataChange(DataChangeEvent d) {
        firstLoad = true;
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    public void run() {
        // This is a blocking database query for this album's images, which is why it runs on the
        // executor and its result is handed back through runOnUiThread.
        List list = MediaDbManager.getInstance().queryAlbumImages(groupEntity, MediaDbManager.TYPE_IMAGE, true);
        runOnUiThread(() -> showList(list));
    }

    @org.greenrobot.eventbus.Subscribe
    public void onDataChange(SortEventFactory sortEventFactory) {
        // A sort change reloads without resetting firstLoad, so the list is not scrolled back to
        // its start or end.
        BackgroundExecutor.getExecutor().execute(this);
    }
}
