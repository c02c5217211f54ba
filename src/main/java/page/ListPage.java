/*
 * Fills a sectioned grid with one private album's images and forwards selection calls to the
 * selection manager of GroupImageAdapter. initAdapter builds the grid, attaches the adapter and
 * starts loadData. prepareData reads and sorts the album's images, and onDataLoaded hands them to
 * the adapter grouped by AlbumListHelper. The column count comes from ThreadConfig, both when the
 * grid is built and when onColumnsChanged is called.
 */
package page;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

import app.gallery.ClickFragmentDialog;
import app.gallery.adapter.GroupImageAdapter;
import app.gallery.ops.GallerySettings;
import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;
import store.EntityStore;

/**
 * The list view of one private album: its images in date sections, each header a full row. The
 * grid view (PrivacyAlbumPage) shows the same images without sections.
 */
public class ListPage extends ClickFragmentDialog {
    private GridLayoutManager layoutManager;
    private GroupImageAdapter adapter;

    public ListPage(BaseActivity activity, GroupEntity group) {
        super(activity, group);
    }

    @Override
    public void setSelectionMode(boolean enabled) {
        if (adapter != null) {
            adapter.setAllSelected(enabled);
        }
    }

    @Override
    public List getImageList() {
        // getImageList, getSelectionState and getSelectedItems use adapter without a null check,
        // so initAdapter must have run first.
        return adapter.getImageList();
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
        // The span lookup reads adapter and layoutManager only when rows are measured, not here,
        // so assigning adapter a few lines below is still in time.
        layoutManager = new GridLayoutManager(activity, ThreadConfig.getInstance().getThreadCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Media cells (type 2) take one cell, date headers the whole row.
                return adapter.getItemViewType(position) == 2 ? 1 : layoutManager.getSpanCount();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GroupImageAdapter(activity, group);
        adapter.attach(slidingSelect, recyclerView);
        recyclerView.setAdapter(adapter);
        // The page hears selection changes from before any data is loaded.
        adapter.getSelectionManager().setListener(this);
        loadData();
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.refreshItems();
        }
    }

    @Override
    public void onColumnsChanged() {
        if (layoutManager != null) {
            layoutManager.setSpanCount(ThreadConfig.getInstance().getThreadCount());
            // A full rebind makes the span lookup run again, so headers stretch over the new
            // column count.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void resetSelection() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    @Override
    protected Object prepareData() {
        List<ImageEntity> images = EntityStore.getInstance().getImages(group.getBucketName(), true);
        // An album sort type above 0 overrides the global private-grid settings for both the sort
        // key and the direction. A value of 0 falls back to both global values.
        int sortType = group.getImageSortType() > 0 ? group.getImageSortType() : GallerySettings.getInstance().getPrivateGridSortType();
        boolean reverse = group.getImageSortType() > 0 ? group.isImageSortDesc() : GallerySettings.getInstance().isPrivacyGridSortReverse();
        AlbumListHelper.sortImages(images, sortType, reverse);
        return images;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDataLoaded(Object data) {
        List<ImageEntity> images = (List<ImageEntity>) data;
        // An album with no images closes its screen, as in the grid view.
        if (images.isEmpty()) {
            activity.finish();
            return;
        }
        // The flat sorted list from prepareData is grouped into sections only at this point.
        adapter.setItems(AlbumListHelper.groupImages(images));
        recyclerView.setEmptyView(headerView);
        // refreshLayout may be null; when it is present, its spinner stops once the data arrives.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void release() {
        if (adapter != null) {
            // Leaves no selection behind when the page is released.
            adapter.clearSelection();
        }
    }
}
