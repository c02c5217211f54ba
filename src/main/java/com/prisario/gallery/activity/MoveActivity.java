/*
 * Lists the device's albums so that a batch of images can be moved or copied into one of them. The
 * images travel through DataHolder under the key "move_or_cpoy_list": start and startPreview store
 * the list, and initViews reads it back, finishing the screen when it is gone. loadAlbums then
 * fills the adapter and, when every image comes from the same bucket, marks that album as the
 * current one. A new-album row sits above the albums. Tapping it opens the create dialog, and
 * tapping any other album hands the images and that album's folder to
 * ImageActions.moveOrCopyToAlbum.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.prisario.gallery.adapter.AlbumListAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.dialog.NewAlbumTask;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.helper.ConfirmDialogUtil;
import com.prisario.gallery.helper.GroupLoader;
import com.prisario.gallery.module.data.GroupManager;
import com.prisario.gallery.util.DataHolder;
import com.prisario.gallery.util.GalleryInitializer;
import com.prisario.gallery.util.ImageActions;
import util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

/**
 * 移动图片
 */
public class MoveActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<GroupEntity> groupList = new ArrayList<>();
    private AlbumListAdapter albumAdapter;
    List<ImageEntity> imageList = new ArrayList<>();
    /**
     * List index of the album all images already belong to, or -1 when there is none; onItemClick
     * ignores taps on that row.
     */
    private int selectedIndex = -1;

    public static void start(Context context, List<ImageEntity> imageList) {
        if (context instanceof MainActivity) {
            // Only launches from MainActivity set this flag in ConfirmDialogUtil; other callers
            // leave it as it is.
            ConfirmDialogUtil.setLaunchedFromMain(true);
        }
        Intent intent = new Intent(context, MoveActivity.class);
        DataHolder.put("move_or_cpoy_list", imageList);
        context.startActivity(intent);
    }

    public static void startPreview(Context context, List<ImageEntity> imageList) {
        Intent intent = new Intent(context, MoveActivity.class);
        intent.putExtra("is_in_preview", true);
        DataHolder.put("move_or_cpoy_list", imageList);
        context.startActivity(intent);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new MoveNavigationListener(this));

        ListView listView = (ListView) findViewById(R.id.move_listview);
        albumAdapter = new AlbumListAdapter(this);

        // The header becomes list position 0, so album i of the adapter sits at position i + 1;
        // onItemClick subtracts 1 to get back to the adapter index.
        listView.addHeaderView(getLayoutInflater().inflate(R.layout.layout_new_album_item, null));
        listView.setAdapter(albumAdapter);
        listView.setOnItemClickListener(this);

        imageList = (List<ImageEntity>) DataHolder.get("move_or_cpoy_list", true);
        // Without the shared list there is nothing to move, so the user sees a toast and the
        // screen closes.
        if (imageList == null) {
            ToastUtil.show(this, R.string.toast_change_setting_reoperation);
            this.finish();
        }
    }

    private void loadAlbums() {
        groupList.clear();
        GalleryInitializer.initialize();
        // The list cleared above is replaced here by the one GroupManager returns.
        groupList = GroupManager.getInstance().getGroups(false);
        int commonBucketId = getCommonBucketId();
        // A result of 0 means the images have no single shared bucket, so no album is marked as
        // current.
        if (commonBucketId != 0) {
            albumAdapter.setCurrentBucketId(commonBucketId);
        }
        GroupLoader.getInstance().prepareGroups(groupList, false);
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getBucketId() == commonBucketId) {
                selectedIndex = i;
                break;
            }
        }
        albumAdapter.setGroups(groupList);
    }

    private void showNewAlbumDialog() {
        NewAlbumTask task = new NewAlbumTask(MoveActivity.this, new MoveNewAlbumListener(this));
        try {
            task.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initContentView(View view, Bundle bundle) {
        StatusBarHelper.applyStatusBarMargin(view.findViewById(R.id.action_bar_margin_top));
        initViews();
        loadAlbums();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_move;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    private int getCommonBucketId() {
        // A single image simply returns its own bucket; the loop below gives the same answer for
        // longer lists.
        if (imageList != null && imageList.size() == 1) {
            return imageList.get(0).getBucketId();
        }

        if (imageList != null && !imageList.isEmpty()) {
            int bucketId = imageList.get(0).getBucketId();
            for (ImageEntity image : imageList) {
                if (bucketId != image.getBucketId()) {
                    // Buckets [5, 5, 5] give 5, while [5, 7] stops here with 0; a null or empty
                    // list also gives 0.
                    return 0;
                }
            }
            return bucketId;
        } else {
            return 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {//新建
            showNewAlbumDialog();
            return;
        }

        // A tap on the album the images already live in does nothing; for example, with
        // selectedIndex 2, a tap on row 3 is dropped.
        if (position == selectedIndex + 1) {
            return;
        }
        String pathString = albumAdapter.getGroup(position - 1).getPath();
        // The move target is the parent directory of the path reported by the group; it is passed
        // both as a File and as an absolute path string.
        File file = new File(pathString).getParentFile();

        String to = file.getAbsolutePath();
        ImageActions.moveOrCopyToAlbum(this, imageList, file, to, albumAdapter.getGroup(position - 1).getBucketName());
    }
}
