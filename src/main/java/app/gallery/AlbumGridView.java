/*
 * Shows albums and images that sit in no privacy folder in one grid, driven by a single
 * MediaGridAdapter that holds two selection objects: one for single images and one for whole
 * groups. The superclass's selection hooks are all answered from those two objects. Loading is
 * split in two steps. prepareData builds a ListHolder from the entity store, and onDataLoaded
 * feeds it to the adapter and sets the empty view, the add button and the decoration. While
 * attached the page listens on the event bus. Most events call loadData again, while the two
 * column events only reset the grid's span count.
 */
package app.gallery;

import org.greenrobot.eventbus.Subscribe;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.DragSelectDecoration;
import com.prisario.gallery.view.recyclerview.SelectDragCallback;

import app.gallery.adapter.MediaGridAdapter;

import gallery.album.AlbumListHelper;
import gallery.album.ImageSelection;
import gallery.album.SelectionManager;
import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

import event.AlbumChangeEvent;
import app.event.PrivacyChangeEvent;
import event.DateViewChangeEvent;
import app.event.ColumnsEvent;
import app.event.DataChangeEvent;
import event.ImageListChangeEvent;
import event.EventBus;
import events.ColumnsChangeEvent;
import event.ImageSortEventFactory;
import event.SecuritySetFinishEvent;
import event.SlidingSelectEvent;
import event.SortEventFactory;

import store.EntityStore;

import adapter.GroupAdapter;

public class AlbumGridView extends AbstractPrivacyPage {

    /**
     * Stays null until the first initData call. Every method except getPosition uses it without a
     * null check, so initData must run before them.
     */
    private MediaGridAdapter mediaAdapter;

    public AlbumGridView(BaseGalleryActivity activity) {
        super(activity);
    }

    @Override
    protected void setAllSelected(boolean selected) {
        mediaAdapter.setSelectMode(selected);
    }

    @Override
    protected List getSelectedGroups() {
        return mediaAdapter.getSelectedList();
    }

    @Override
    protected List getSelectedImages() {
        return mediaAdapter.getImageList();
    }

    @Override
    protected SelectionManager getAdapter() {
        // Returns the group selection state rather than an adapter. getSelectedEntities reads the
        // selected GroupEntity list from it.
        return mediaAdapter.getSelectState();
    }

    @Override
    protected ImageSelection getSelectionModel() {
        // Returns the image selection. Its getSelected yields ImageEntity items, and
        // getSelectedEntities and onBackPressed depend on that.
        return mediaAdapter.getSelectionManager();
    }

    @Override
    protected List getSelectedEntities() {
        // Copies the selected images into a new list, so adding group contents below does not
        // change the selection itself.
        List<ImageEntity> selectedImages = new ArrayList<>(mediaAdapter.getSelectionManager().getSelected());
        List<GroupEntity> groupEntities = getAdapter().getSelected();
        if (!groupEntities.isEmpty()) {
            for (GroupEntity groupEntity : groupEntities) {
                // Each selected group expands to every image in its bucket. Nothing removes
                // duplicates, so with 2 selected images and one selected group of 5 images the
                // list has 7 entries, even if one of those images is in both.
                selectedImages.addAll(EntityStore.getInstance().queryImages(groupEntity.getBucketName(), false));
            }
        }
        return selectedImages;
    }

    @Override
    protected void initData() {
        // initData may run more than once. Only the first call builds the adapter, the listeners,
        // the drag helper and the decoration. Later calls rebuild the layout manager only.
        boolean firstInit = mediaAdapter == null;
        if (firstInit) {
            mediaAdapter = new MediaGridAdapter(activity);
            mediaAdapter.attachSelectLayout(slidingSelectLayout);
            recyclerView.setAdapter(mediaAdapter);
            mediaAdapter.getSelectionManager().setListener(toolbarListener);
            mediaAdapter.getSelectState().setListener(selectionListener);
            // Drag selection only takes items that the adapter reports as selectable.
            SelectDragCallback selectDragCallback = new SelectDragCallback(position -> AlbumGridView.this.mediaAdapter.isSelectableItem(position));
            ItemTouchHelper touchHelper = new ItemTouchHelper(selectDragCallback);
            touchHelper.attachToRecyclerView(recyclerView);
            // With long-press drag off, ItemTouchHelper only starts a drag when startDrag is
            // called on it. That is why the helper is passed to the adapter next.
            selectDragCallback.setLongPressDragEnabled(false);
            mediaAdapter.attachRecyclerView(recyclerView, touchHelper);
        }

        // The span count is a multiple of both column settings so each row type can divide it
        layoutManager = new GridLayoutManager(activity, ThreadConfig.getInstance().getThreadCount() * ThreadConfig.getInstance().getSampleMode());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Image-type rows are tested first and take the full span. Example: with thread
                // count 3 and sample mode 4 the span is 12. Image-type rows take 12. Selectable
                // items take 12 / 4 = 3, which is four per row. All other items take 12 / 3 = 4,
                // which is three per row.
                if (AlbumGridView.this.mediaAdapter.isImageType(position)) {
                    return layoutManager.getSpanCount();
                }
                if (AlbumGridView.this.mediaAdapter.isSelectableItem(position)) {
                    return layoutManager.getSpanCount() / ThreadConfig.getInstance().getSampleMode();
                }
                return layoutManager.getSpanCount() / ThreadConfig.getInstance().getThreadCount();
            }
        });
        // Decorations pile up on a reused RecyclerView, so this one is added only on the first
        // call.
        if (firstInit) {
            recyclerView.addItemDecoration(new DragSelectDecoration(activity, mediaAdapter, mediaAdapter));
        }
    }

    @Override
    protected void onDataChanged() {
        mediaAdapter.refreshItems();
    }

    @Override
    protected void showPrivacyDialog() {
        mediaAdapter.selectAll();
    }

    @Override
    public void attach(ViewGroup container) {
        super.attach(container);
        // The page is registered only while attached, and it unregisters before calling the
        // superclass detach.
        EventBus.getInstance().register(this);
    }

    @Override
    public void detach() {
        EventBus.getInstance().unregister(this);
        super.detach();
    }

    @Override
    protected Object prepareData() {
        // All lists travel in one holder, so onDataLoaded gets them as a single result.
        ListHolder listHolder = new ListHolder();
        listHolder.images = EntityStore.getInstance().getAllImages(false);
        listHolder.unnamedImages = new ArrayList<>();
        // Every image with an empty privacy folder goes into unnamedImages. The full list is still
        // kept in images.
        for (ImageEntity imageEntity : (List<ImageEntity>) listHolder.images) {
            // Images in no private album go to the unnamed list, which is then grouped
            // separately.
            if (TextUtils.isEmpty(imageEntity.getPrivacyFolder())) {
                listHolder.unnamedImages.add(imageEntity);
            }
        }
        listHolder.unnamedGroups = AlbumListHelper.groupImages(listHolder.unnamedImages);
        // Albums are loaded on their own and do not come from the images list above.
        listHolder.albums = AlbumListHelper.loadAlbums();
        return listHolder;
    }

    @Subscribe
    public void onAlbumChange(AlbumChangeEvent albumChangeEvent) {
        loadData();
    }

    @Subscribe
    public void onPrivacyChange(PrivacyChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onAlbumColumnsChange(ColumnsEvent columnsEvent) {
        // A column event can arrive before initData creates the layout manager. In that case it is
        // ignored.
        if (layoutManager != null) {
            // Uses the same product as initData, so both divisions in the span lookup stay exact.
            layoutManager.setSpanCount(ThreadConfig.getInstance().getThreadCount() * ThreadConfig.getInstance().getSampleMode());
            mediaAdapter.refreshItems();
        }
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent columns) {
        if (layoutManager != null) {
            layoutManager.setSpanCount(ThreadConfig.getInstance().getThreadCount() * ThreadConfig.getInstance().getSampleMode());
            mediaAdapter.refreshItems();
        }
    }

    @Subscribe
    public void onDataChange(ImageListChangeEvent eventAlbumFragment) {
        loadData();
    }

    @Subscribe
    public void onDateViewChange(DateViewChangeEvent albumTypes) {
        loadData();
    }

    @Subscribe
    public void onPrivacySortChange(ImageSortEventFactory sortPrivacyEvent) {
        loadData();
    }

    @Subscribe
    public void onSecuritySetFinish(SecuritySetFinishEvent securityFinishEvent) {
        if (privacyTipView != null) {
            privacyTipView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onSlidingSelect(SlidingSelectEvent slideStartEvent) {
        if (headerBehavior != null) {
            headerBehavior.scrollHeader(slideStartEvent.getOffset(), slideStartEvent.isDragging());
        }
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        this.loadData();
    }

    @Override
    public boolean onBackPressed() {
        // While images are being selected, Back clears the selection and consumes the press.
        // Otherwise it returns false and the caller handles the press.
        if (mediaAdapter.getSelectionManager().isSelecting()) {
            mediaAdapter.deselectAll();
            return true;
        }
        return false;
    }

    @Override
    protected void onDataLoaded(Object result) {
        // The result is the ListHolder built by prepareData.
        ListHolder listHolder = (ListHolder) result;
        this.items = listHolder.images;
        mediaAdapter.updateData(listHolder.albums, listHolder.unnamedGroups);
        emptyAnimation.cancelAnimation();
        emptyAnimation.setVisibility(View.GONE);
        // Publishes the loaded albums to a static field on AlbumListHelper.
        AlbumListHelper.tempGroups = listHolder.albums;
        recyclerView.setEmptyView(emptyGroupView);
        // The add button is hidden when both lists are empty. When there is content it is shown
        // only outside selection mode, and during selection it is left as it is.
        if (listHolder.albums.isEmpty() && listHolder.unnamedGroups.isEmpty()) {
            addPrivacyButton.setVisibility(View.GONE);
        } else if (!mediaAdapter.getSelectionManager().isSelecting()) {
            addPrivacyButton.setVisibility(View.VISIBLE);
        }
        // Removing the decoration first means it is never added twice. It is added back only when
        // there are albums and no unnamed groups.
        recyclerView.removeItemDecoration(itemDecoration);
        if (listHolder.unnamedGroups.isEmpty() && !listHolder.albums.isEmpty()) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // The GroupAdapter is created on the first load and refreshed on every load.
        if (adapter == null) {
            adapter = new GroupAdapter(activity);
        }
        adapter.refresh();
    }

    @Override
    public int getPosition(ImageEntity item) {
        if (mediaAdapter != null && recyclerView != null) {
            // A negative index is returned unchanged but does not scroll. Before setup the method
            // returns 0.
            int position = mediaAdapter.indexOfImage(item);
            if (position >= 0) {
                recyclerView.scrollToPosition(position);
            }
            return position;
        }
        return 0;
    }

    @Override
    public void release() {
        mediaAdapter.deselectAll();
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        loadData();
    }
}
