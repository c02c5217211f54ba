/*
 * Displays a group's images and videos as checkable cells and drives multi-selection, drag range
 * selection and opening the preview. Items live in an internal list that setItems replaces, and
 * selection state sits in an ImageSelection that cells read whenever they refresh. A "check"
 * payload, sent by refreshCheckState or setChecked, makes onBindDataItem skip reloading the image
 * and only call refreshState. Drag selection needs setSlidingLayout to be called first.
 * SlidingSelectLayout then calls onSlideStart, which fixes the anchor and the value to apply,
 * followed by onRangeSelected, which uses the RecyclerView stored there.
 */
package app.gallery.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MemoryManagerActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SectionNameProvider;

import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;
import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.FileUtils;
import util.ToastUtil;
import app.resources.StringIds;
import app.resources.ViewIds;
import loader.ImageLoader;
import util.FileUtil;
import widget.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends HeaderAdapter
        implements SectionNameProvider, SlidingSelectLayout.SlidingListener {
    private final List items;
    private final ImageSelection selectionManager;
    private final BaseActivity activity;
    private final GroupEntity group;
    /**
     * Selected state applied to positions on the drag side of the anchor. onSlideStart sets it to
     * the opposite of the anchor cell's current state.
     */
    private boolean dragSelectValue;
    private SlidingSelectLayout slidingLayout;
    private RecyclerView recyclerView;
    private int anchorPosition;
    /**
     * Set by a long press that starts selection mode and cleared at each slide start; while it is
     * set, onRangeSelected leaves the anchor cell unchanged.
     */
    private boolean rangeSelecting;


    public ImageAdapter(BaseActivity activity, GroupEntity group) {
        this.items = new ArrayList<>();
        this.dragSelectValue = false;
        this.activity = activity;
        this.group = group;
        this.selectionManager = new ImageSelection();
    }


    /**
     * Turns selection mode on if needed, so select-all and clear-all also work from browsing mode.
     * Every cell is refreshed afterwards.
     */
    public void setSelectAll(boolean b) {
        if (!selectionManager.isSelecting()) {
            selectionManager.setSelecting(true);
        }
        if (b) {
            selectionManager.setSelected(items);
        } else {
            selectionManager.clearSelection();
        }
        refreshCheckState();
    }


    /**
     * Linear scan by equals. The counter is raised before each test, so the first item yields 0,
     * and -1 means no match.
     */
    public int indexOfImage(ImageEntity image) {
        int i = -1;
        for (ImageEntity entity : (List<ImageEntity>) this.items) {
            i++;
            if (entity.equals(image)) {
                return i;
            }
        }
        return -1;
    }

    public List getItems() {
        return items;
    }

    public ImageSelection getSelectionManager() {
        return this.selectionManager;
    }

    public void refreshCheckState() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void recycleHolder(HeaderViewHolder holder) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            ImageLoader.clear(activity, viewHolder.itemView);
        }
    }

    /**
     * The adapter keeps its own list, so later changes to newList do not show. While selecting,
     * retainSelected drops selections of images that are no longer in the list.
     */
    public void setItems(List newList) {
        items.clear();
        items.addAll(newList);
        if (selectionManager.isSelecting()) {
            selectionManager.retainSelected(newList);
        }
        notifyDataSetChanged();
    }

    public void enterSelectMode() {
        selectionManager.setSelecting(true);
        refreshCheckState();
    }

    public void exitSelectMode() {
        selectionManager.setSelecting(false);
        refreshCheckState();
    }


    @Override
    public void onRangeSelected(int startPos, int endPos) {
        if (selectionManager.isSelecting()) {
            RecyclerView.LayoutManager lm = this.recyclerView.getLayoutManager();
            if (lm != null) {
                // Covers the span from the lower to the higher position in either drag direction.
                // For example, anchor 5 with startPos 8 and endPos 3 covers 3 to 8; since startPos
                // > endPos, positions 6, 7 and 8 get the inverse of dragSelectValue, and 3, 4 and
                // 5 get dragSelectValue.
                int min = Math.min(startPos, endPos);
                int max = Math.max(startPos, endPos);
                boolean newSelected;

                for (int i = min; i <= max; i++) {
                    // 位于锚点另一侧（与拖动方向相反）的位置取相反的选中状态
                    if (i < anchorPosition && startPos < endPos) {
                        newSelected = !dragSelectValue;
                    } else if (i > anchorPosition && startPos > endPos) {
                        newSelected = !dragSelectValue;
                    } else {
                        newSelected = dragSelectValue;
                    }
                    if (rangeSelecting && i == anchorPosition) {
                        continue;
                    }
                    // Only cells currently laid out are changed; positions without a view are
                    // skipped. Each change goes through setChecked, which updates the selection
                    // and the cell together.
                    View childView = lm.findViewByPosition(i);
                    if (childView != null) {
                        RecyclerView.ViewHolder itemHolder = this.recyclerView.getChildViewHolder(childView);
                        if (itemHolder instanceof ImageViewHolder) {
                            ((ImageViewHolder) itemHolder).setChecked(newSelected);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSlideEnd() {
    }

    @Override
    public void onSlideStart(int position) {
        // Clearing rangeSelecting lets range updates in this slide touch the anchor cell.
        // Inverting the anchor's state means a drag that starts on a selected cell deselects. If
        // the anchor has no visible cell, dragSelectValue keeps the value from the previous slide.
        this.rangeSelecting = false;
        this.anchorPosition = position;
        RecyclerView.LayoutManager lm = this.recyclerView.getLayoutManager();
        if (lm != null) {
            View childView = lm.findViewByPosition(position);
            if (childView != null) {
                RecyclerView.ViewHolder itemHolder = this.recyclerView.getChildViewHolder(childView);
                if (itemHolder instanceof ImageViewHolder) {
                    this.dragSelectValue = !((ImageViewHolder) itemHolder).itemView.isSelected();
                }
            }
        }
    }

    @Override
    public String getSectionName(int position) {
        // Label for the scroll section indicator: the item's title, or an empty string when the
        // list or the title is empty.
        if (!this.items.isEmpty()) {
            String str = ((ImageEntity) this.items.get(position)).getTitle();
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return "";
    }

    @Override
    public void onSlide(int i) {
    }


    @Override
    protected int getDataCount() {
        return this.items.size();
    }

    @Override
    public void onBindDataItem(HeaderViewHolder holder2, int position, List payload) {
        ImageViewHolder holder = (ImageViewHolder) holder2;
        // A full bind happens only without a payload, but refreshState runs in both cases, so a
        // payload-only update still brings the check state up to date.
        if (payload == null || payload.isEmpty()) {
            holder.bind((ImageEntity) this.items.get(position));
        }
        holder.refreshState();

    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((HeaderViewHolder) holder);
    }


    @Override
    public HeaderViewHolder createDataHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(new CheckableImageView(parent.getContext()));
    }

    public void setSlidingLayout(SlidingSelectLayout slidingLayout2, RecyclerView recyclerView) {
        if (slidingLayout2 != null) {
            this.slidingLayout = slidingLayout2;
            slidingLayout2.setSlidingListener(this);
            this.selectionManager.setSlidingLayout(slidingLayout);
        }
        // With no RecyclerView argument, one is looked up by id inside the sliding layout, so a
        // sliding layout must come from this call or an earlier one.
        if (recyclerView == null) {
            this.recyclerView = (RecyclerView) this.slidingLayout.findViewById(ViewIds.recyclerView);
            return;
        }
        this.recyclerView = recyclerView;
    }

    private class ImageViewHolder extends HeaderViewHolder implements CheckableImageView.CheckListener {
        public CheckableImageView itemView;
        public ImageEntity image;

        ImageViewHolder(View view) {
            super(view);
            itemView = (CheckableImageView) view;
            itemView.setCheckListener(this);
        }

        @Override
        public void onLongPress(boolean z) {
            itemView.resetTouchState();
            // A long press only acts outside selection mode. It starts selecting with this image
            // selected, sets rangeSelecting and refreshes all cells, then 500 ms later scrolls to
            // the position captured now; a position of -1 (no position) skips the scroll.
            if (!selectionManager.isSelecting()) {
                selectionManager.setSelecting(true);
                rangeSelecting = true;
                selectionManager.setItemSelected(image, true);
                refreshCheckState();
                int adapterPosition = getAdapterPosition();
                if (recyclerView != null && adapterPosition >= 0) {
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(adapterPosition), 500);
                }
            }
        }


        @Override
        public void onItemClick(boolean z) {
            itemView.resetTouchState();
            // In selection mode, a click with z false scrolls to this cell and toggles it. With z
            // true it opens the preview with the selection manager, and the group is added when
            // the host is MemoryManagerActivity. Outside selection mode, the preview opens only if
            // the path is non-empty and the file exists; otherwise a toast is shown. Any preview
            // requires the host to be a BasePreviewActivity.
            if (selectionManager.isSelecting() && !z) {
                int adapterPosition = getAdapterPosition();
                if (recyclerView != null && adapterPosition >= 0) {
                    recyclerView.smoothScrollToPosition(adapterPosition);
                }
                setChecked(!itemView.isSelected());
                return;
            }

            if (selectionManager.isSelecting()) {
                if ((activity instanceof MemoryManagerActivity)) {
                    ((BasePreviewActivity) activity).showPreviewWithCallbackAndGroup(items, getAdapterPosition(), selectionManager, group);
                } else {
                    ((BasePreviewActivity) activity).showPreviewWithCallback(items, getAdapterPosition(), selectionManager);
                }
            } else {
                if (TextUtils.isEmpty(image.getPath()) || !FileUtil.exists(image.getPath())) {
                    ToastUtil.show(activity, StringIds.imageNotFound);
                } else {
                    ((BasePreviewActivity) activity).showPreviewAtPosition(items, getAdapterPosition(), group);

                }

            }
        }

        void bind(ImageEntity image) {
            this.image = image;
            ImageLoader.loadImage(activity, image, itemView);
            // Non-image items show their formatted duration. Images get an empty text, so a reused
            // cell does not keep a video's duration.
            if (!image.isImage()) {
                itemView.setDurationText(DateTimeUtils.formatDuration(image.getDuration()));
            } else {
                itemView.setDurationText("");
            }
            itemView.setMediaTag(FileUtils.getMediaTag(image));
            refreshState();
        }

        void setChecked(boolean z) {
            // In MemoryManagerActivity the image used as the group's cover cannot be deselected: a
            // toast is shown, and neither the selection nor the cell changes.
            if (!z && (activity instanceof MemoryManagerActivity) && image.getPath() != null && image.getPath().equals(group.getCoverPath())) {
                ToastUtil.show(activity, StringIds.coverCannotDeselect);
                return;
            }
            selectionManager.setItemSelected(image, z);
            itemView.setSelected(z);
            // The notified position is the adapter position minus the image's group index minus
            // one; for adapter position 10 and group index 2 that is position 7, rebound with the
            // check payload.
            notifyItemChanged((getAdapterPosition() - image.getGroupIndex()) - 1, "check");
        }

        void refreshState() {
            // The duration label shows only while ThreadConfig reports fewer than 5 threads.
            // Outside selection mode the cell is neither checkable nor selected, whatever the
            // selection manager holds.
            itemView.setDurationVisible(ThreadConfig.getInstance().getThreadCount() < 5);
            if (selectionManager.isSelecting()) {
                itemView.setCheckable(true);
                itemView.setSelected(selectionManager.isSelected(image));
                return;
            }
            itemView.setCheckable(false);
            itemView.setSelected(false);
        }
    }
}
