/*
 * Lets the user pick pictures to add into the album whose path arrives in the "key_path" extra. A
 * two-tab pager shows pictures grouped on one tab and albums on the other. The album tab either
 * lists albums or shows the images of one opened album (inAlbumMode), reusing albumView with a
 * different layout manager, adapter and decorations. One ImageSelection is shared by both image
 * adapters and reports back through updateSelectedCount and onSelectionChanged, which update the
 * header text and the select-all and complete buttons. Loading runs on BackgroundExecutor, this
 * activity being the initial task, and results are passed back to the UI thread; the complete
 * button hands the selection to ImageActions.addToAlbum.
 */
package com.prisario.gallery.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.gallery.adapter.AlbumGridAdapter;
import com.prisario.gallery.adapter.ImageGroupAdapter;
import com.prisario.gallery.adapter.TabPagerAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.manager.GroupLoader;
import com.prisario.gallery.manager.ImageSelection;
import com.prisario.gallery.module.data.GroupManager;
import com.prisario.gallery.util.AlbumOrderStore;
import executor.BackgroundExecutor;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.ImageActions;
import com.prisario.gallery.view.viewpager.MyViewPager;
import com.prisario.gallery.view.PagerSlidingTabStrip;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GroupHeaderDecoration;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.DensityUtil;
import util.ScreenUtils;
import com.lb.library.PathUtil;
import util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

public class SelectActivity extends BaseActivity implements View.OnClickListener, ImageSelection.SelectionListener, Runnable {

    /**
     * Target album path from the intent; may be null or empty, and run treats null as "".
     */
    private String path;

    private List<View> pageViews;

    private PagerSlidingTabStrip tabStrip;
    private MyViewPager viewPager;
    private ImageView backButton, selectAllButton, completeButton;
    private TextView selectedText;

    /**
     * Set by openGroup just before loadGroupRunnable is queued.
     */
    GroupEntity selectedGroup;
    /**
     * True while the album tab shows one album's images instead of the album grid; set in
     * showAlbums, cleared in onBackPressed.
     */
    private boolean inAlbumMode;
    /**
     * Both adapters share selectManager, so a pick made in one shows in the other.
     */
    ImageGroupAdapter pictureAdapter, albumAdapter;
    private AlbumGridAdapter groupAdapter;
    GalleryRecyclerView pictureView, albumView;

    private GridLayoutManager groupLayoutManager, albumLayoutManager;
    private LinearLayoutManager listLayoutManager;
    ImageSelection selectManager;

    /**
     * albumDecoration and gridDecoration belong to album mode, spacingDecoration to the album
     * grid; showAlbums and onBackPressed swap the sets so they never stack.
     */
    private GroupHeaderDecoration albumDecoration;
    private SpaceItemDecoration spacingDecoration, gridDecoration;

    /**
     * One instance is reused for every openGroup call.
     */
    private Runnable loadGroupRunnable = new LoadGroupTask(this);

    /**
     * Runs on the UI thread after the background load, filling the picture tab and the album grid.
     */
    private void showLoadedData(LoadResult result) {
        pictureAdapter.setData(result.groups);
        groupAdapter.setData(result.albums);
        pictureView.post(new RefreshPictureViewTask(this));
    }

    /**
     * Switches albumView into album mode, removing the grid spacing before adding the image
     * decorations, then recomputes the count so select-all reflects the opened album.
     */
    private void showAlbums(List<ImageGroupEntity> group) {
        inAlbumMode = true;
        albumAdapter.setData(group);
        albumView.removeItemDecoration(spacingDecoration);
        albumView.addItemDecoration(gridDecoration);
        albumView.addItemDecoration(albumDecoration);
        albumView.setFastScrollVisibility(true);
        albumView.setLayoutManager(albumLayoutManager);
        albumView.setAdapter(albumAdapter);
        if (selectManager != null) {
            updateSelectedCount(selectManager.getSelected().size());
        }
    }

    @Override
    public void refreshAdapters() {
        pictureAdapter.notifyDataSetChanged();
        albumAdapter.notifyDataSetChanged();
    }

    private void setSelectAllState(boolean state) {
        selectAllButton.setSelected(state);
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        selectAllButton = findViewById(R.id.image_to_select_all);
        completeButton = findViewById(R.id.image_to_complete);
        selectedText = findViewById(R.id.image_to_selected_text);
        tabStrip = findViewById(R.id.main_tab_title);
        tabStrip.setTabTextColors(getResources().getColor(R.color.activity_theme), 0xFF999999);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.activity_theme));
        viewPager = findViewById(R.id.main_viewpager);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
    }

    private void initRecyclerViews() {
        // Read before the background load is queued at the end of this method, so run sees it.
        path = getIntent().getStringExtra("key_path");
        if (!TextUtils.isEmpty(path)) {
            selectedText.setText(getString(R.string.add_photos_to, PathUtil.getFileName(path)));
        }
        pictureView = new GalleryRecyclerView(this);
        albumView = new GalleryRecyclerView(this);
        // Index 0 is pictures and index 1 is albums; every getCurrentItem() == 1 check relies on
        // this order.
        pageViews = new ArrayList<>(2);
        pageViews.add(pictureView);
        pageViews.add(albumView);
        List<String> pageTitles = new ArrayList<>(2);
        pageTitles.add(getString(R.string.picture));
        pageTitles.add(getString(R.string.album));
        viewPager.setAdapter(new TabPagerAdapter(pageViews, pageTitles));
        tabStrip.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new SelectPageChangeListener(this));

        selectManager = new ImageSelection();
        selectManager.setListener(this);
        pictureAdapter = new ImageGroupAdapter(this, selectManager);
        // Column count comes from ClickUtil applied to the stored picture-column setting;
        // albumLayoutManager uses the same value.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                ClickUtil.getSpanCount(this, AlbumOrderStore.getInstance().getPictureColumns()));
        gridLayoutManager.setSpanSizeLookup(new PictureSpanSizeLookup(this, gridLayoutManager));
        pictureView.setLayoutManager(gridLayoutManager);
        pictureView.setAdapter(pictureAdapter);
        pictureView.addItemDecoration(new SpaceItemDecoration(2));
        pictureView.addItemDecoration(new GroupHeaderDecoration(this, pictureAdapter));

        groupAdapter = new AlbumGridAdapter(this);
        // The album grid gets 4 columns in landscape and 3 in portrait, fixed when the activity is
        // created.
        int spanCount = ScreenUtils.isLandscape(this) ? 4 : 3;
        groupLayoutManager = new GridLayoutManager(this, spanCount);

        listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The album grid spacing converts 4 dp to pixels, while the image grids pass 2 directly.
        spacingDecoration = new SpaceItemDecoration(DensityUtil.dp2px(this, 4.0F));
        gridDecoration = new SpaceItemDecoration(2);
        albumView.setLayoutManager(groupLayoutManager);
        albumView.setAdapter(groupAdapter);
        albumView.setFastScrollVisibility(false);
        albumView.addItemDecoration(spacingDecoration);

        albumAdapter = new ImageGroupAdapter(this, selectManager);
        albumDecoration = new GroupHeaderDecoration(this, albumAdapter);
        albumLayoutManager = new GridLayoutManager(this,
                ClickUtil.getSpanCount(this, AlbumOrderStore.getInstance().getPictureColumns()));
        albumLayoutManager.setSpanSizeLookup(new AlbumSpanSizeLookup(this));

        // Starts the initial load by running this activity's run method on a background thread.
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected void onViewCreated(View rootView, Bundle savedInstanceState) {
        ViewHelper.fitStatusBarHeight(rootView.findViewById(R.id.action_bar_margin_top));
        initViews();
        initRecyclerViews();
        bindClickListeners();
    }

    public void openGroup(GroupEntity group) {
        selectedGroup = group;
        BackgroundExecutor.getExecutor().execute(loadGroupRunnable);
    }

    @Override
    public void onSelectionChanged(boolean empty) {
        // Resets the header to the add-to text and clears select-all whatever the empty flag says.
        selectedText.setText(getString(R.string.add_photos_to, PathUtil.getFileName(path)));
        selectAllButton.setSelected(false);
    }

    @Override
    public void updateSelectedCount(int count) {
        // With nothing selected, select-all and complete are hidden; otherwise the header shows
        // the count.
        if (count == 0) {
            selectedText.setText(getString(R.string.add_photos_to, PathUtil.getFileName(path)));
            selectAllButton.setVisibility(View.GONE);
            completeButton.setVisibility(View.GONE);
        } else {
            selectedText.setText(getString(R.string.selected_count, count));
            selectAllButton.setVisibility(View.VISIBLE);
            completeButton.setVisibility(View.VISIBLE);
        }
        boolean isSelectAll = false;
        // Compares against the images of the visible context: the opened album, the album grid, or
        // the picture tab. The count check is a cheap precheck before isAllSelected; with 7
        // selected and 10 images, 7 >= 10 is false and select-all stays off.
        if (inAlbumMode && viewPager.getCurrentItem() == 1) {
            isSelectAll = count >= albumAdapter.getImageCount() && selectManager.isAllSelected(albumAdapter.getImages());
        } else if (viewPager.getCurrentItem() == 1) {
            isSelectAll = count >= groupAdapter.getImages().size() && selectManager.isAllSelected(groupAdapter.getImages());
        } else {
            isSelectAll = count >= pictureAdapter.getImageCount() && selectManager.isAllSelected(pictureAdapter.getImages());
        }
        setSelectAllState(isSelectAll);
        pictureAdapter.notifyDataSetChanged();
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select;
    }

    @Override
    public void onBackPressed() {
        // In album mode, back returns to the album grid, undoing each change showAlbums made,
        // instead of closing the activity.
        if (inAlbumMode && viewPager.getCurrentItem() == 1) {
            inAlbumMode = false;
            albumView.removeItemDecoration(albumDecoration);
            albumView.removeItemDecoration(gridDecoration);
            albumView.addItemDecoration(spacingDecoration);
            albumView.setFastScrollVisibility(false);
            albumView.setLayoutManager(groupLayoutManager);
            albumView.setAdapter(groupAdapter);
            if (selectManager != null) {
                updateSelectedCount(selectManager.getSelected().size());
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.image_to_select_all:
                // Select-all toggles per context. In album mode it flips the opened album's
                // images. On the album grid, if all are selected, clear() empties the whole
                // selection, not only those images; otherwise it selects them. The picture tab
                // toggles the same way.
                if (inAlbumMode && viewPager.getCurrentItem() == 1) {
                    selectManager.setSelected(albumAdapter.getImages(), !selectManager.isAllSelected(albumAdapter.getImages()));
                    albumAdapter.notifyDataSetChanged();
                } else if (viewPager.getCurrentItem() == 1 && selectManager.isAllSelected(groupAdapter.getImages())) {
                    selectManager.clear();
                    pictureAdapter.notifyDataSetChanged();
                } else {
                    if (viewPager.getCurrentItem() == 1 && !selectManager.isAllSelected(groupAdapter.getImages())) {
                        selectManager.selectAll(groupAdapter.getImages());
                    } else {
                        if (selectManager.isAllSelected(pictureAdapter.getImages())) {
                            selectManager.clear();
                        } else {
                            selectManager.selectAll(pictureAdapter.getImages());
                        }
                    }
                    pictureAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.image_to_complete:
                // An empty selection only shows a toast; nothing is added.
                if (selectManager.getSelected().isEmpty()) {
                    ToastUtil.show(this, getString(R.string.selected_picture));
                    return;
                }
                ImageActions.addToAlbum((BaseActivity) this, selectManager.getSelected(), (File) null, path, (String) null);
                break;
        }
    }

    /**
     * Carries both loaded lists from the background thread to the UI thread.
     */
    class LoadResult {
        List<ImageGroupEntity> groups;
        List<GroupEntity> albums;
    }

    @Override
    public void run() {
        LoadResult result = new LoadResult();
        // Groups are keyed by the hash of the lower-cased path, so a null path uses the key of "".
        result.groups = GroupManager.getInstance().getImageGroups((path == null ? "" : path).toLowerCase().hashCode());
        result.albums = GroupLoader.loadGroups(this, false, true, false, false);
        // the target album itself is not offered as a source
        int index = -1;
        // Only the first album whose path equals the target is removed.
        for (int i = 0; i < result.albums.size(); i++) {
            if (result.albums.get(i).getAlbumPath().equals(path)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            result.albums.remove(index);
        }
        // Adapters are updated on the UI thread through LoadResultTask.
        runOnUiThread(new LoadResultTask(this, result));
    }
}
