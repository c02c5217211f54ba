/*
 * Shows one group's images from EntityStore as a selectable grid. The base constructor calls
 * initAdapter, which sets up the grid and adapter and starts loadData; prepareData reads and sorts
 * the group's images, and onDataLoaded either fills the adapter or closes the activity when none
 * remain. Selection requests from the base class go straight to the ImageAdapter's select-mode
 * calls.
 */
package app.gallery;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import java.util.List;

import app.gallery.adapter.ImageAdapter;
import app.gallery.ops.GallerySettings;

import store.EntityStore;

public class PrivacyAlbumPage extends ClickFragmentDialog {
    /**
     * Both fields are assigned inside initAdapter, which runs during the base constructor; giving
     * either an initializer would reset it after that call.
     */
    private GridLayoutManager layoutManager;
    private ImageAdapter adapter;

    public PrivacyAlbumPage(BaseActivity activity, GroupEntity group) {
        super(activity, group);
    }

    @Override
    public void setSelectionMode(boolean enabled) {
        if (adapter != null) {
            adapter.setSelectAll(enabled);
        }
    }

    @Override
    public List getImageList() {
        // This and the next two getters assume the adapter exists, which initAdapter ensures once
        // construction finishes.
        return adapter.getItems();
    }

    @Override
    public ImageSelection getSelectionState() {
        return adapter.getSelectionManager();
    }

    @Override
    public List<ImageEntity> getSelectedItems() {
        return adapter.getSelectionManager().getSelected();
    }

    @Override
    protected void initAdapter() {
        layoutManager = new GridLayoutManager(activity, ThreadConfig.getInstance().getThreadCount());
        recyclerView.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new ImageAdapter(activity, null);
            adapter.setSlidingLayout(slidingSelect, recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.getSelectionManager().setListener(this);
        }
        loadData();
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.refreshCheckState();
        }
    }

    @Override
    public void onColumnsChanged() {
        if (layoutManager != null) {
            layoutManager.setSpanCount(ThreadConfig.getInstance().getThreadCount());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void resetSelection() {
        if (adapter != null) {
            adapter.enterSelectMode();
        }
    }

    @Override
    protected Object prepareData() {
        List<ImageEntity> images = EntityStore.getInstance().getImages(group.getBucketName(), true);
        // the album's own sort order wins over the global setting
        int sortType = group.getImageSortType() > 0 ? group.getImageSortType() : GallerySettings.getInstance().getPrivateGridSortType();
        // The sort flag comes from isImageSortDesc when the group has a positive sort type, else
        // from isPrivacyGridSortReverse, so a group with type 0 follows both global settings.
        boolean ascending = group.getImageSortType() > 0 ? group.isImageSortDesc() : GallerySettings.getInstance().isPrivacyGridSortReverse();
        AlbumListHelper.sortImages(images, sortType, ascending);
        return images;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDataLoaded(Object data) {
        List<ImageEntity> images = (List<ImageEntity>) data;
        // An empty album finishes the host activity instead of showing the empty view.
        if (images.isEmpty()) {
            activity.finish();
            return;
        }
        adapter.setItems(images);
        recyclerView.setEmptyView(headerView);
        // Stops any refresh indicator once data is in.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public int getPosition(ImageEntity currentImage) {
        if (adapter == null || recyclerView == null) {
            return 0;
        }
        int position = adapter.indexOfImage(currentImage);
        if (position >= 0) {
            recyclerView.scrollToPosition(position);
        }
        return position;
    }

    @Override
    public void release() {
        if (adapter != null) {
            // Reached from the base onBackPressed while selecting.
            adapter.exitSelectMode();
        }
    }
}
