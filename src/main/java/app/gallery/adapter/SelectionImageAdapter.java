/*
 * Adds to BaseImageAdapter the row layout, selection state and reordering shared by grouped
 * gallery adapters. Rows are a title and the group rows (only when groups exist), then a second
 * title and the remaining rows. It keeps two selection objects, selectState for the groups in
 * selectedItems and selectionManager for images. It also keeps the drag-selection anchor fields
 * that subclasses' listeners read. recyclerView and itemTouchHelper stay null until
 * attachRecyclerView runs, and moving a group row reorders selectedItems and saves the order on a
 * background executor.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.view.recyclerview.ItemMoveListener;
import com.prisario.gallery.view.recyclerview.PinnedHeaderProvider;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import gallery.album.ImageSelection;
import gallery.album.SelectionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import store.EntityStore;

import executor.BackgroundExecutor;

import app.gallery.ops.GallerySettings;

public abstract class SelectionImageAdapter extends BaseImageAdapter implements
        PinnedHeaderProvider, SlidingSelectLayout.SlidingListener, ItemMoveListener {

    /**
     * 视图组生成
     */
    protected LayoutInflater inflater;

    /**
     * 分组数据
     */
    protected final List selectedItems = new ArrayList();

    /**
     * Selection of group rows; selectionManager below holds the image selection.
     */
    protected SelectionManager selectState;
    protected ImageSelection selectionManager;

    protected BaseActivity activity;
    protected RecyclerView recyclerView;

    protected ItemTouchHelper itemTouchHelper;
    /**
     * Drag-selection anchor position, the checked state the drag applies, and the long-press flag;
     * subclasses read these in onSlideStart and onRangeSelected.
     */
    protected int selectIndex;
    protected boolean lastSelected = false;
    protected boolean rangeMode;

    public void attachSelectLayout(SlidingSelectLayout selectLayout) {
        if (selectLayout != null) {
            selectLayout.setSlidingListener(this);
            selectionManager.setSlidingLayout(selectLayout);
        }

    }

    /**
     * Turns both selections on. false then clears both; true selects every group and every image
     * from getImageList. It then refreshes the check state of all rows.
     */
    public void setSelectMode(boolean selectMode) {

        if (!selectState.isSelecting()) {
            selectState.setSelecting(true);
        }

        if (!selectMode) {
            selectState.clearSelection();
        } else {
            selectState.setSelected(selectedItems);
        }

        if (!selectionManager.isSelecting()) {
            selectionManager.setSelecting(true);
        }
        if (!selectMode) {
            selectionManager.clearSelection();
        } else {
            selectionManager.setSelected(getImageList());

        }

        refreshItems();
    }

    public List getSelectedList() {
        return selectedItems;
    }

    public SelectionManager getSelectState() {
        return selectState;
    }

    public ImageSelection getSelectionManager() {
        return selectionManager;
    }

    /**
     * 判断该位置是否为分组项
     *
     * @param position 当前位置
     */
    public boolean isSelectableItem(int position) {
        return getItemViewType(position) == 1;
    }

    /**
     * 判断位置的合法性
     *
     * @param position 当前位置
     */
    protected boolean isValidPosition(int position) {
        // Valid group-list indices run from 0 to size - 1.
        return position < selectedItems.size() && position > -1;
    }

    public void attachRecyclerView(RecyclerView recyclerView,
                                   ItemTouchHelper itemTouchHelper) {
        this.recyclerView = recyclerView;
        this.itemTouchHelper = itemTouchHelper;
    }

    /**
     * Only turns selection mode on for both selections and refreshes; no items are added to either
     * selection.
     */
    public void selectAll() {
        selectionManager.setSelecting(true);
        selectState.setSelecting(true);
        refreshItems();
    }

    public void deselectAll() {
        selectionManager.setSelecting(false);
        selectState.setSelecting(false);
        refreshItems();
    }

    @Override
    public void onItemMove(int fromPos, int toPos) {
        // Adapter position 0 is the group title row, so group rows start at 1. Example: adapter 1
        // to 3 becomes list 0 to 2.
        fromPos = fromPos - 1;
        toPos = toPos - 1;

        if (!isValidPosition(fromPos) || !isValidPosition(toPos)) {
            // invalid position
            return;
        }

        /**
         * 往前走from小，to大，往后走相反
         */
        if (fromPos < toPos) {
            // Adjacent swaps move one group while the others keep their order: [A, B, C] moving 0
            // to 2 becomes [B, C, A].
            for (int i = fromPos; i < toPos; i++) { // items从前到后
                Collections.swap(selectedItems, i, i + 1);
            }
        } else if (fromPos > toPos) {
            for (int i = fromPos; i > toPos; i--) { // items从后到前
                Collections.swap(selectedItems, i, i - 1);
            }
        }

        // The new order is saved and the private folder sort type is set to 4 off the calling
        // thread.
        BackgroundExecutor.getExecutor().execute(() -> {
            EntityStore.getInstance().saveSortOrder(selectedItems);
            GallerySettings.getInstance().setPrivateFolderSortType(4);
        });

    }

    @Override
    public boolean isImageType(int position) {
        // Types 2 and 3 are the title rows, so BaseImageAdapter sends titles to bindImage and
        // createImageHolder.
        return getItemViewType(position) == 2 || getItemViewType(position) == 3;
    }

    /**
     * With groups, 0 is the group title (2) and 1 to size are groups (1). Past those, the position
     * is shifted by size + 1, giving the image title (3) and then image cells (4). Example: with 3
     * groups, position 4 gives 3 and 5 gives 4; with no groups, 0 gives 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (!selectedItems.isEmpty()) { // Album集合不为空
            if (position == 0) {
                return 2;
            } else if (position <= selectedItems.size()) {
                return 1;
            }
            position -= (selectedItems.size() + 1);
        }
        return position - 0 == 0 ? 3 : 4;
    }

    @Override
    public boolean isImageViewType(int viewType) {
        return viewType == 2 || viewType == 3;
    }

    @Override
    public abstract List getImageList();

}
