/*
 * Shows the non-private part of the gallery as one grid of album groups and loose images, and
 * feeds selection, the privacy button and the empty views of its privacy base page. prepareData
 * gathers all images, keeps those with no privacy folder, sorts them by the privacy grid settings
 * and loads the albums into a holder. onDataLoaded hands that holder to the adapter and updates
 * the views around it. The adapter holds two selection models, one for groups and one for images,
 * and several methods combine them. The page registers on the event bus in attach and unregisters
 * in detach, and most events just reload the data.
 */
package app.gallery;

import org.greenrobot.eventbus.Subscribe;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.gallery.adapter.AlbumGroupAdapter3;
import app.gallery.ops.GallerySettings;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.DragSelectDecoration;
import com.prisario.gallery.view.recyclerview.SelectDragCallback;

import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.SelectionManager;
import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

import event.AlbumChangeEvent;
import app.event.PrivacyChangeEvent;
import app.event.ColumnsEvent;
import events.ColumnsChangeEvent;
import app.event.DataChangeEvent;
import event.DateViewChangeEvent;
import event.EventBus;
import event.ImageListChangeEvent;
import event.ImageSortEventFactory;
import event.SecuritySetFinishEvent;
import event.SlidingSelectEvent;
import event.SortEventFactory;

import store.EntityStore;

import adapter.GroupAdapter;

public class AlbumListPage extends AbstractPrivacyPage {

    /**
     * Created once in initData and reused after that. Every method except getPosition uses it
     * without a null check, so they need initData to have run first.
     */
    private AlbumGroupAdapter3 albumAdapter;

    public AlbumListPage(BaseGalleryActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    protected void setAllSelected(boolean z) {
        albumAdapter.setSelectMode(z);
    }

    @Override
    protected List getSelectedGroups() {
        return albumAdapter.getSelectedList();
    }

    @Override
    protected List getSelectedImages() {
        return albumAdapter.getImageList();
    }

    @Override
    protected SelectionManager getAdapter() {
        return albumAdapter.getSelectState();
    }

    @Override
    protected ImageSelection getSelectionModel() {
        return albumAdapter.getSelectionManager();
    }

    @Override
    protected List getSelectedEntities() {
        // Starts from the images selected one by one, then adds every image in the bucket of each
        // selected group, read from the entity store. Nothing removes repeats, so an image that is
        // selected on its own and also sits in a selected group is listed twice.
        List<ImageEntity> arrayList = new ArrayList<>(albumAdapter.getSelectionManager().getSelected());
        if (!getAdapter().getSelected().isEmpty()) {
            for (GroupEntity groupEntity : (List<GroupEntity>) getAdapter().getSelected()) {
                arrayList.addAll(EntityStore.getInstance().getImagesByBucket(groupEntity.getBucketName(), false));
            }
        }
        return arrayList;
    }

    @Override
    protected void initData() {
        // Only the first call builds the adapter and wires its two selection listeners. The touch
        // helper, grid and decoration below are built on every call.
        if (albumAdapter == null) {
            albumAdapter = new AlbumGroupAdapter3(activity);
            albumAdapter.attachSelectLayout(slidingSelectLayout);
            recyclerView.setAdapter(albumAdapter);
            albumAdapter.getSelectionManager().setListener(toolbarListener);
            albumAdapter.getSelectState().setListener(selectionListener);
        }
        SelectDragCallback callback = new SelectDragCallback(new SelectDragCallback.Selectable() {
            @Override
            public boolean isSelectable(int position) {
                return albumAdapter.isSelectableItem(position);
            }
        });
        ItemTouchHelper touchManager = new ItemTouchHelper(callback);
        touchManager.attachToRecyclerView(recyclerView);
        // Long-press dragging is off. The callback only asks the adapter whether a position can be
        // picked.
        callback.setLongPressDragEnabled(false);
        albumAdapter.attachRecyclerView(recyclerView, touchManager);
        // The total span count is threadCount times sampleMode, so both kinds of item can split a
        // row evenly. With threadCount 4 and sampleMode 2 there are 8 spans. Image-type rows take
        // 8, selectable items take 8 / 2 = 4 (two per row), and other items take 8 / 4 = 2 (four
        // per row).
        layoutManager = new GridLayoutManager(activity, ThreadConfig.getInstance().getThreadCount() * ThreadConfig.getInstance().getSampleMode());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int n2) {
                if (albumAdapter.isImageType(n2)) {
                    return layoutManager.getSpanCount();
                }
                // Image-type rows get the span count. Selectable items get it divided by
                // sampleMode, and every other item divided by threadCount, in integer division.
                if (albumAdapter.isSelectableItem(n2)) {
                    return layoutManager.getSpanCount() / ThreadConfig.getInstance().getSampleMode();
                }
                return layoutManager.getSpanCount() / ThreadConfig.getInstance().getThreadCount();
            }
        });
        recyclerView.addItemDecoration(new com.prisario.gallery.view.recyclerview.DragSelectDecoration(activity, albumAdapter));
    }

    @Override
    protected void onDataChanged() {
        albumAdapter.refreshItems();
    }

    @Override
    protected void showPrivacyDialog() {
        albumAdapter.selectAll();
    }

    @Override
    public void attach(ViewGroup relativeLayout) {
        super.attach(relativeLayout);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
        super.detach();
    }

    @Override
    protected Object prepareData() {
        ListHolder listHolder = new ListHolder();
        // allImages keeps every image, private ones included, and later becomes the page's items.
        // images is the filtered list that the grid shows.
        listHolder.allImages = EntityStore.getInstance().getImages(false);
        listHolder.images = new ArrayList<>();
        for (ImageEntity next : (List<ImageEntity>) listHolder.allImages) {
            // TextUtils.isEmpty is true for null and for an empty string, so an image whose
            // privacy folder is either of these is kept.
            if (TextUtils.isEmpty(next.getPrivacyFolder())) {
                listHolder.images.add(next);
            }
        }
        int privateGridSortType = GallerySettings.getInstance().getPrivateGridSortType();
        boolean isPrivacyGridSortReverse = GallerySettings.getInstance().isPrivacyGridSortReverse();
        AlbumListHelper.sortImages((List<?>) listHolder.images, privateGridSortType, isPrivacyGridSortReverse);
        listHolder.groups = AlbumListHelper.loadAlbums();
        return listHolder;
    }

    @Subscribe
    public void onAlbumChange(AlbumChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onPrivacyChange(PrivacyChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onAlbumColumnsChange(ColumnsEvent event) {
        if (layoutManager != null) {
            // Rebuilds the span count from the current thread config, then refreshes the items so
            // the span lookup sizes them again. The null check skips the event if initData has not
            // yet made the grid. onColumnsChange does the same for the other columns event.
            layoutManager.setSpanCount(ThreadConfig.getInstance().getThreadCount() * ThreadConfig.getInstance().getSampleMode());
            albumAdapter.refreshItems();
        }
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        if (layoutManager != null) {
            layoutManager.setSpanCount(ThreadConfig.getInstance().getThreadCount() * ThreadConfig.getInstance().getSampleMode());
            albumAdapter.refreshItems();
        }
    }

    @Subscribe
    public void onDataChange(ImageListChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onDateViewChange(DateViewChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        loadData();
    }


    @Subscribe
    public void onPrivacySortChange(ImageSortEventFactory event) {
        loadData();
    }

    @Subscribe
    public void onSecuritySetFinish(SecuritySetFinishEvent event) {
        if (privacyTipView != null) {
            privacyTipView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onSlidingSelect(SlidingSelectEvent event) {
        if (headerBehavior != null) {
            headerBehavior.scrollHeader(event.getOffset(), event.isDragging());
        }
    }

    @Override
    public boolean onBackPressed() {
        // While selecting, back clears the selection and is consumed. Otherwise it is passed on to
        // the host.
        if (albumAdapter.getSelectionManager().isSelecting()) {
            albumAdapter.deselectAll();
            return true;
        }
        return false;
    }

    @Override
    protected void onDataLoaded(Object obj) {
        ListHolder listHolder = (ListHolder) obj;
        items = listHolder.allImages;
        albumAdapter.updateData(listHolder.groups, listHolder.images);
        emptyAnimation.cancelAnimation();
        emptyAnimation.setVisibility(View.GONE);
        // Publishes the loaded groups in a static field of the helper.
        AlbumListHelper.tempGroups = listHolder.groups;
        recyclerView.setEmptyView(emptyGroupView);
        // The privacy button is hidden when there is neither a group nor an image. It is shown
        // when there is content and no selection is running, and left unchanged while selecting.
        if (listHolder.groups.isEmpty() && listHolder.images.isEmpty()) {
            addPrivacyButton.setVisibility(View.GONE);
        } else if (!albumAdapter.getSelectionManager().isSelecting()) {
            addPrivacyButton.setVisibility(View.VISIBLE);
        }
        // Removing the decoration first keeps repeated loads from stacking it. It is added back
        // only when exactly one of images and groups has content: 3 images and 0 groups adds it,
        // while 3 and 2, or 0 and 0, do not.
        recyclerView.removeItemDecoration(itemDecoration);
        if ((!listHolder.images.isEmpty() && listHolder.groups.isEmpty()) || (listHolder.images.isEmpty() && !listHolder.groups.isEmpty())) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // The GroupAdapter is created the first time it is needed, then refreshed on every load.
        if (adapter == null) {
            adapter = new GroupAdapter(activity);
        }
        adapter.refresh();
    }

    @Override
    public int getPosition(ImageEntity target) {
        // Returns 0 before the views exist. Otherwise it returns the adapter index and scrolls
        // there only when that index is not negative.
        if (albumAdapter == null || recyclerView == null) return 0;
        int pos = albumAdapter.indexOfImage(target);
        if (pos >= 0) recyclerView.scrollToPosition(pos);
        return pos;
    }

    @Override
    public void release() {
        albumAdapter.deselectAll();
    }
}
