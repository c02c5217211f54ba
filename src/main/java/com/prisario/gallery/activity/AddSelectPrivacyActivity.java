/*
 * Shows a grid of images with all of them preselected, and adds the chosen ones to the private
 * album named in the intent. initView finds the views, then initRecycler reads the extras, builds
 * the grid and adapter, and runs this class's run on BackgroundExecutor. run loads and groups the
 * private images, then posts updateImages to the UI thread; onGroupSelected swaps in one album's
 * images the same way. Callbacks from the adapter's selection manager update the title, the
 * select-all toggle and the add button. Event-bus subscribers finish the screen on CancelLockEvent
 * and show the lock on LockPrivateEvent.
 */
package com.prisario.gallery.activity;

import com.prisario.gallery.base.BaseActivity;
import android.text.TextUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.base.BasePrivacyActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.preview.PreviewLayout;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.DragSelectDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.AndroidUtil;

import org.greenrobot.eventbus.Subscribe;

import app.gallery.adapter.GroupImageAdapter;
import resource.R;

import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import java.util.List;

import event.AlbumChangeEvent;
import event.CancelLockEvent;
import event.EventBus;
import event.LockPrivateEvent;

import store.EntityStore;

import util.ToastUtil;

import executor.BackgroundExecutor;

public class AddSelectPrivacyActivity extends BasePrivacyActivity implements ImageSelection.SelectionListener, Runnable, View.OnClickListener {

    private SlidingSelectLayout slidingSelectLayout;
    private GalleryRecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private GroupImageAdapter adapter;
    private ColorImageView selectView;
    private ImageView addView;
    private TextView titleView;
    private String albumName;
    private boolean isAllSelected;
    private boolean isNewAlbum;
    private View emptyView;

    /**
     * Opens the picker for the private album albumName. A name that no private album has yet
     * marks a new album, created once the images are added.
     */
    public static void start(BaseActivity activity, String albumName) {
        Intent intent = new Intent(activity, AddSelectPrivacyActivity.class);
        intent.putExtra("key_album", albumName);
        // key_new is true only when the name is non-empty and no group in
        // AlbumListHelper.tempGroups has that bucket name; a null or empty name gives false.
        intent.putExtra("key_new", !TextUtils.isEmpty(albumName)
                && !AlbumListHelper.bucketNameExistsIn(albumName, AlbumListHelper.tempGroups));
        activity.startActivity(intent);
    }

    private void initRecycler() {
        albumName = getIntent().getStringExtra("key_album");
        isNewAlbum = getIntent().getBooleanExtra("key_new", false);
        // The column count comes from ThreadConfig's getThreadCount.
        gridLayoutManager = new GridLayoutManager(this, ThreadConfig.getInstance().getThreadCount());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // The adapter and its selection listener are created only once, even if this runs again.
        if (adapter == null) {
            adapter = new GroupImageAdapter(this, null);
            adapter.attach(slidingSelectLayout, recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.getSelectionManager().setListener(this);
        }
        // Positions where adapter.isImageItem is true span the whole row. Every other position
        // takes one column, so with 4 columns, four of them share a row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int pos) {
                if (adapter.isImageItem(pos))
                    return gridLayoutManager.getSpanCount();
                else
                    return 1;
            }
        });


        recyclerView.addItemDecoration(new DragSelectDecoration(this, adapter));
        // run loads the data in the background and hands it back through runOnUiThread, so the
        // adapter is only touched on the UI thread.
        BackgroundExecutor.getExecutor().execute(this);
    }

    private void updateImages(List list) {
        // Each load replaces the items and selects all of them, then rebuilds the options menu to
        // match.
        recyclerView.setEmptyView(emptyView);
        adapter.setItems(list);
        adapter.selectAll();
        invalidateOptionsMenu();
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    /** Called when a group page of this screen leaves its selection: the grid's selection goes too. */
    public void releasePrivateFragment() {
        clearSelection();
    }

    /** A group picked on a group page: the grid shows that album's images, all selected. */
    public void onGroupSelected(GroupEntity group) {
        // Queries and groups the album's images off the UI thread. As with the first load, the
        // grid's items are replaced and all selected.
        BackgroundExecutor.getExecutor().execute(() -> {
            List imageGroups = AlbumListHelper.groupImages(app.database.MediaDbManager.getInstance().getAlbumImages(group));
            runOnUiThread(() -> updateImages(imageGroups));
        });
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        findViewById(R.id.title_back).setOnClickListener(this);
        selectView = findViewById(R.id.gallery_select);
        selectView.setLinkedView(findViewById(R.id.gallery_select_image));
        addView = findViewById(R.id.gallery_add);
        titleView = findViewById(R.id.title_text);
        selectView.setOnClickListener(this);
        addView.setOnClickListener(this);
        slidingSelectLayout = findViewById(R.id.slidingSelectLayout);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        initRecycler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_picture;
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    public void onSelectionDone() {
        adapter.refreshItems();
    }

    @Override
    public void onCountChanged(int selectedCount) {
        // At zero selected, the title shows the album name and both buttons are hidden; otherwise
        // it shows the count.
        if (selectedCount == 0) {
            titleView.setText(getString(R.string.selected_items, albumName));
            selectView.setVisibility(View.GONE);
            addView.setVisibility(View.GONE);
        } else {
            titleView.setText(getString(R.string.selected_count, selectedCount));
            selectView.setVisibility(View.VISIBLE);
            addView.setVisibility(View.VISIBLE);
        }
        // The toggle lights only when the count equals adapter.getImageCount(). For example, 12 of
        // 12 turns it on and 11 of 12 turns it off.
        selectView.setSelected(selectedCount == adapter.getImageCount());
    }

    @Override
    public void onSelectingChanged(boolean isSelecting) {
        // Entering or leaving select mode resets the title to the album name and turns the toggle
        // off.
        titleView.setText(getString(R.string.selected_items, albumName));
        selectView.setSelected(false);
    }

    @Override
    public void onImageChanged(ImageEntity item) {
        if (adapter == null || recyclerView == null)
            return;
        // Keeps the grid in step with the preview. previewPosition takes the index even when it is
        // negative, but the grid scrolls only for index 0 or above.
        int index = adapter.indexOfImage(item);
        previewPosition = index;
        if (index >= 0) recyclerView.scrollToPosition(index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (previewLayout != null && previewLayout.onBackPressed())
            return;
        super.onBackPressed();
    }

    @Subscribe
    public void onCancelLock(CancelLockEvent event) {
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back) {
            AndroidUtil.end(this);
        } else if (view.getId() == R.id.gallery_select) {
            // Flips a flag kept in this class, not read from the adapter, and applies it to every
            // item.
            isAllSelected = !isAllSelected;
            adapter.setAllSelected(isAllSelected);
        } else if (view.getId() == R.id.gallery_add) {
            if (adapter.getSelectionManager().getSelected().isEmpty()) {
                ToastUtil.show(this, getString(R.string.select_nothing));
                return;
            }
            // Whether addImagesToPrivacy succeeds decides everything; on failure only an error
            // toast shows. On success, the plural message is chosen for more than one image, with
            // the count as its argument. The album is created only when isNewAlbum is set, and
            // only after the images were added. Then the album screen opens, an AlbumChangeEvent
            // is posted to subscribers, and this screen finishes.
            if (EntityStore.getInstance().addImagesToPrivacy(adapter.getSelectionManager().getSelected(), albumName)) {
                ToastUtil.show(this, getString(adapter.getSelectionManager().getSelected().size() > 1 ? R.string.add_private_folder_success : R.string.add_private_folder_success_one, adapter.getSelectionManager().getSelected().size()));
                if (isNewAlbum) EntityStore.getInstance().createAlbum(albumName);
                GroupEntity groupEntity = new GroupEntity();
                groupEntity.setBucketName(albumName);
                AlbumPrivacyActivity.start(this, groupEntity);
                EventBus.getDefault().post(new AlbumChangeEvent());
                finish();
            } else {
                ToastUtil.show(this, R.string.add_private_folder_error);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter's selection before the activity is destroyed.
        clearSelection();
        super.onDestroy();
    }

    @Subscribe
    public void onLockPrivate(LockPrivateEvent event) {
        showLockIfNeeded();
    }

    @Override
    public void run() {
        // Runs on the background executor. The private images are grouped by
        // AlbumListHelper.groupImages before being handed to the UI thread.
        final List imageGroups = AlbumListHelper.groupImages(EntityStore.getInstance().getPrivateImages(true));
        runOnUiThread(() -> updateImages(imageGroups));
    }
}
