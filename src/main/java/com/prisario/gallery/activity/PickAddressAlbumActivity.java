/*
 * Album picker that lists address-based album groups in a grid for picking and hands a picked
 * result back to its caller. start opens it with request code 5. The activity is its own Runnable:
 * initView and the data-change and refresh events all submit it to the background executor, where
 * it loads the groups from MediaDbManager and posts ShowSelectionRunnable with the list to the UI
 * thread. A RESULT_OK result for request 5 is passed up unchanged and the screen ends.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import app.gallery.adapter.AlbumGroupAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import app.event.DataChangeEvent;
import event.RefreshEvent;
import app.database.MediaDbManager;
import executor.BackgroundExecutor;
import org.greenrobot.eventbus.Subscribe;
import util.WindowInsetsHelper;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.AndroidUtil;
import com.lb.library.DensityUtil;
import util.ScreenUtils;

import java.util.List;

import media.gallery.videomaker.slideshow.R;

public class PickAddressAlbumActivity extends BaseGalleryActivity implements Runnable {
    private Toolbar toolbar;
    private AlbumGroupAdapter albumAdapter;
    private GalleryRecyclerView recyclerView;
    private String title;

    /**
     * Request code 5 is the one onActivityResult forwards.
     */
    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, PickAddressAlbumActivity.class);
        activity.startActivityForResult(intent, 5);
    }

    /**
     * One column on portrait phones, two on portrait tablets and landscape phones, three on
     * landscape tablets.
     */
    private int spanCount() {
        boolean isLand = ScreenUtils.isLandscape(this);
        if (isLand) {
            if (ScreenUtils.isTablet(this)) {
                return 3;
            } else {
                return 2;
            }
        } else {
            if (ScreenUtils.isTablet(this)) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    private void showSelection(List<GroupEntity> selection) {
        // Replaces the shown groups and puts their count in parentheses after the address title.
        albumAdapter.setGroups(selection);
        title = "(" + getString(R.string.selected_count, selection.size()) + ")";
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.address) + title);
        }
    }

    /** Lets ShowSelectionRunnable hand the loaded albums over on the UI thread. */
    static void deliverAlbums(PickAddressAlbumActivity activity, List<GroupEntity> albums) {
        activity.showSelection(albums);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        recyclerView = (GalleryRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(findViewById(R.id.empty_layout));
        recyclerView.setHasFixedSize(true);
        int padding = DensityUtil.dp2px(this, 2.0f);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.addItemDecoration(new SpaceItemDecoration(4));
        // The span count is fixed here; onConfigurationChanged builds a new layout manager when
        // orientation changes.
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount()));
        albumAdapter = new AlbumGroupAdapter(this);
        albumAdapter.setPickMode(true);
        recyclerView.setAdapter(albumAdapter);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        WindowInsetsHelper.applyTopInset(view.findViewById(R.id.action_bar_margin_top));
        initViews();
        // Loading runs off the main thread; results reach the adapter through runOnUiThread in
        // run.
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_address_album;
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the child's result data straight back to this screen's caller and closes.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves multi-select mode and ends the screen only when not selecting.
        if (albumAdapter.getSelector().isSelecting()) {
            albumAdapter.exitSelectMode();
        } else {
            AndroidUtil.end(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new layout manager is the only way the column count changes after rotation.
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount()));
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        // Any data change reloads every address group on the background executor.
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Subscribe
    public void onDataChange(RefreshEvent event) {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    public void run() {
        // Runs on the executor thread; only the posted runnable touches views.
        final List<GroupEntity> addressGroup = MediaDbManager.getInstance().getAddressGroups();
        runOnUiThread(new ShowSelectionRunnable(this, addressGroup));
    }
}
