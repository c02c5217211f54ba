/*
 * Drives a grouped media grid in a RecyclerView. Each group entity becomes a header row bound by
 * GroupHeaderHolder, and each media entity becomes a CheckableImageView cell bound by ImageHolder;
 * getItemViewType decides which is which. One ImageSelection holds the selection state for both
 * holder kinds, so toggling a cell notifies its group header and toggling a header refreshes every
 * row. Selecting mode starts from a long press on a cell or from setAllSelected or selectAll.
 * After that, cell clicks can toggle selection, and a slide across cells runs onSlideStart and
 * then onRangeSelected. Both of those read recyclerView, so attach has to run first.
 */
package app.gallery.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import loader.ImageLoader;
import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.FileUtils;
import util.ToastUtil;
import widget.CheckableImageView;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import com.lb.library.DensityUtil;
import util.FileUtil;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.BaseImageEntity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

public class GroupImageAdapter extends BaseImageAdapter implements SlidingSelectLayout.SlidingListener {

    /**
     * Cast to BasePreviewActivity when a cell opens a preview, so a cell click only works if this
     * activity is one.
     */
    private final BaseActivity activity;
    private final ImageSelection selectionManager;
    /**
     * Passed to showPreviewAtPosition when a cell is opened outside selecting mode.
     */
    private GroupEntity group;
    private SlidingSelectLayout slidingLayout;
    private RecyclerView recyclerView;
    /**
     * Adapter position where the current slide began, set by onSlideStart and read by
     * onRangeSelected.
     */
    private int downPosition;
    /**
     * Target state for the current slide, the inverse of the down cell's check state when the
     * slide began. For example, starting on an unchecked cell makes the slide check cells.
     */
    private boolean downSelected = false;
    /**
     * Set true when a long press enters selecting mode and false by onSlideStart, so
     * onRangeSelected leaves the long-pressed cell as the long press marked it.
     */
    private boolean dragStarted;


    public GroupImageAdapter(BaseActivity activity, GroupEntity group) {
        this.activity = activity;
        this.group = group;
        this.selectionManager = new ImageSelection();
    }

    /**
     * A null recyclerView is looked up inside slidingLayout, so that case needs a non-null
     * slidingLayout. Registering as the sliding listener is what routes slide callbacks here.
     */
    public void attach(SlidingSelectLayout slidingLayout, RecyclerView recyclerView) {
        if (slidingLayout != null) {
            this.slidingLayout = slidingLayout;
            this.slidingLayout.setSlidingListener(this);
            this.selectionManager.setSlidingLayout(slidingLayout);
        }
        if (recyclerView == null) {
            this.recyclerView = this.slidingLayout.findViewById(ViewIds.recyclerview);
        } else {
            this.recyclerView = recyclerView;
        }
    }
    /**
     * Enters selecting mode first if needed, so setAllSelected(false) still leaves the grid in
     * selecting mode with nothing marked.
     */
    public void setAllSelected(boolean selected) {
        if (!selectionManager.isSelecting()) {
            selectionManager.setSelecting(true);
        }
        if (!selected) {
            selectionManager.clearSelection();
        } else {
            selectionManager.setSelected(getImageList());
        }
        refreshItems();
    }

    public List getItems() {
        return items;
    }

    /**
     * Counts entries of getImageList() whose isImage() is true; countUnmarked counts the others,
     * so for the same list the two add up to its size.
     */
    public int countMarked() {
        int count = 0;
        for (ImageEntity item : (List<ImageEntity>) getImageList()) {
            if (item.isImage()) {
                count++;
            }
        }
        return count;
    }

    public ImageSelection getSelectionManager() {
        return selectionManager;
    }

    public int countUnmarked() {
        int count = 0;
        for (ImageEntity item : (List<ImageEntity>) getImageList()) {
            if (!item.isImage()) {
                count++;
            }
        }
        return count;
    }

    /**
     * True only for view type 1, a group row after data index 0; the first group row (type 3) and
     * media cells give false.
     */
    public boolean isImageItem(int position) {
        return getItemViewType(position) == 1;
    }

    /**
     * While selecting, the selection is handed the new image list through retainSelected before
     * the full rebind.
     */
    public void setItems(List list) {
        items.clear();
        items.addAll(list);
        if (selectionManager.isSelecting()) {
            selectionManager.retainSelected(getImageList());
        }
        notifyDataSetChanged();
    }

    /**
     * Switches on selecting mode and refreshes so holders show their check state; it does not mark
     * any item itself.
     */
    public void selectAll() {
        selectionManager.setSelecting(true);
        refreshItems();
    }

    /**
     * Leaves selecting mode; on rebind, cells become uncheckable and unselected, and headers hide
     * their check view.
     */
    public void clearSelection() {
        selectionManager.setSelecting(false);
        refreshItems();
    }

    /**
     * Applies one slide step to every position from min to max. Positions before the down cell
     * during a forward slide, or after it during a backward slide, get the inverse of
     * downSelected; the rest get downSelected. Example: with downPosition 5, downSelected true,
     * startPos 3 and endPos 8, positions 3 and 4 become false and 5 to 8 become true.
     */
    @Override
    public void onRangeSelected(int startPos, int endPos) {
        if (!selectionManager.isSelecting()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int min = Math.min(startPos, endPos);
        int max = Math.max(startPos, endPos);
        for (; min <= max; min++) {
            boolean selected;
            if (min < downPosition && startPos < endPos) {
                selected = !downSelected;
            } else if (min > downPosition && startPos > endPos) {
                selected = !downSelected;
            } else {
                selected = downSelected;
            }
            // Skips the down cell when a long press just selected it, so the slide does not flip
            // it back.
            if (dragStarted && min == downPosition) {
                continue;
            }
            // Only cells currently laid out are changed; a position with no attached view is
            // skipped.
            View view = layoutManager.findViewByPosition(min);
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof GroupImageAdapter.ImageHolder) {
                    ((GroupImageAdapter.ImageHolder) holder).setChecked(selected);
                }
            }
        }
    }


    @Override
    public void onSlideEnd() {

    }

    /**
     * Resets dragStarted and records where the slide began. downSelected is only updated when that
     * position has a visible ImageHolder; otherwise it keeps the value from the previous slide.
     */
    @Override
    public void onSlideStart(int position) {
        dragStarted = false;
        downPosition = position;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View itemView;
        if (layoutManager != null && (itemView = layoutManager.findViewByPosition(position)) != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
            if (holder instanceof GroupImageAdapter.ImageHolder) {
                downSelected = !((GroupImageAdapter.ImageHolder) holder).photoView.isSelected();
            }
        }
    }

    @Override
    public boolean isImageType(int position) {
        // True for both group row types (1 and 3); media cells (2) and header rows give false.
        return this.getItemViewType(position) == 1 || this.getItemViewType(position) == 3;
    }

    /**
     * Types: header rows as above, 2 for a non-group entity, 3 for a group or unreadable entry at
     * data index 0, and 1 otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        // view type of the header rows
        if (isHeaderPosition(position)) {
            return 19491001;
        }
        // Converts the adapter position to a data index. For example, with one header row,
        // position 1 maps to index 0.
        int i = position - getHeaderCount();
        BaseImageEntity item = null;
        // An out-of-range index or a non-BaseImageEntity entry is swallowed, leaving item null,
        // which then falls through to type 3 or 1.
        try {
            item = (BaseImageEntity) items.get(i);
        } catch (Exception ignored) {}
        if (item != null && !item.isGroup()) {
            return 2;
        } else if (i == 0) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Group rows get the first child's top and bottom decoration height plus 40 dp for the first
     * group or group_header_height for the others. Any other row gets the list width split by the
     * thread count.
     */
    @Override
    public int getPinnedHeaderHeight(RecyclerView recyclerView, int position) {
        int viewType = getItemViewType(position);
        if (isImageViewType(viewType)) {
            int childCount = recyclerView.getChildCount();
            int height = 0;
            if (childCount > 0) {
                View firstChild = recyclerView.getChildAt(0);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (firstChild != null && layoutManager != null) {
                    height = layoutManager.getTopDecorationHeight(firstChild) + layoutManager.getBottomDecorationHeight(firstChild);
                }
            }
            if (viewType == 3) {
                height += DensityUtil.dp2px(activity, 40.0f);
            } else {
                height += (int) activity.getResources().getDimension(DimenIds.group_header_height);
            }
            return height;
        }
        // Example: width 1080 and thread count 4 give 270.
        return recyclerView.getWidth() / ThreadConfig.getInstance().getThreadCount();
    }

    @Override
    public void onSlide(int i) {
    }

    @Override
    public int getImageCount() {
        int imageCount = 0;
        // Iterates over a copy of items, so the live list is not walked directly.
        for (Object item : new ArrayList<>(items)) {
            if (!((BaseImageEntity) item).isGroup()) {
                imageCount++;
            }
        }
        return imageCount;
    }

    /**
     * Cancels or clears the image load on a recycled cell so a later load does not land in a
     * reused view.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            ImageLoader.clear(activity, imageHolder.photoView);
        }
    }

    @Override
    public boolean isImageViewType(int viewType) {
        return viewType == 1 || viewType == 3;
    }

    /**
     * Binds media cells. An empty payload list means a full bind; any payload, such as "check"
     * from setChecked, only refreshes the check state.
     */
    @Override
    public void bindNonImage(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            if (payloads.isEmpty()) {
                imageHolder.bind((ImageEntity) items.get(position));
            } else {
                imageHolder.updateSelectState();
            }
        }
    }

    /**
     * Binds group rows. A null or empty payload list means a full bind; otherwise only the group
     * check view is updated.
     */
    @Override
    public void bindImage(RecyclerView.ViewHolder holder, int position, List payloads) {
        GroupHeaderHolder groupHeaderHolder = (GroupHeaderHolder) holder;
        if (payloads == null || payloads.isEmpty()) {
            groupHeaderHolder.bind((ImageGroupEntity) items.get(position), position);
        } else {
            groupHeaderHolder.updateCheck();
        }
    }

    @Override
    public RecyclerView.ViewHolder createNonImageHolder(ViewGroup parent, int viewType) {
        // The checkable image view is the whole cell, with no inflated layout.
        return new ImageHolder(new CheckableImageView(parent.getContext()));
    }

    @Override
    public RecyclerView.ViewHolder createImageHolder(ViewGroup parent, int viewType) {
        View groupHeaderView = activity.getLayoutInflater().inflate(LayoutIds.item_image_header, parent, false);
        return new GroupHeaderHolder(groupHeaderView);
    }

    private class ImageHolder extends RecyclerView.ViewHolder implements CheckableImageView.CheckListener {

        CheckableImageView photoView;
        ImageEntity entity;

        ImageHolder(View view) {
            super(view);
            this.photoView = (CheckableImageView) view;
            this.photoView.setCheckListener(this);
        }

        /**
         * A long press outside selecting mode starts it, marks this entity and sets dragStarted so
         * a slide that follows skips this cell; inside selecting mode it only plays the animation.
         */
        @Override
        public void onLongPress(boolean z) {
            photoView.startClickAnim();
            if (!selectionManager.isSelecting()) {
                selectionManager.setSelecting(true);
                dragStarted = true;
                selectionManager.setItemSelected(entity, true);
                refreshItems();
                // getAdapterPosition() is -1 when the holder has no adapter position, so no scroll
                // is scheduled then.
                final int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    // The position is captured now and scrolled to after 500 ms, after
                    // refreshItems has been issued.
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(position), 500);
                }
            }
        }

        /**
         * When not selecting, or when the flag is set, a click opens a preview. Otherwise, in
         * selecting mode, it scrolls to the cell and toggles it.
         */
        @Override
        public void onItemClick(boolean z) {
            photoView.startClickAnim();
            if (!selectionManager.isSelecting() || z) {
                List list = getImageList();
                // In selecting mode the preview gets the full image list, this entity's index in
                // it and the selection manager.
                if (selectionManager.isSelecting()) {
                    ((BasePreviewActivity) activity).showPreviewWithCallback(list, list.indexOf(entity), selectionManager);
                } else if (TextUtils.isEmpty(entity.getPath()) || !FileUtil.exists(entity.getPath())) {
                    // Shown when the entity has no path or the file is absent, instead of opening
                    // a preview.
                    ToastUtil.show(activity, StringIds.operation_not_supported);
                } else {
                    ((BasePreviewActivity) activity).showPreviewAtPosition(list, list.indexOf(entity), group);
                }
            } else {
                // -1 means the holder has no adapter position, so the scroll is skipped but the
                // toggle still runs.
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                setChecked(!this.photoView.isSelected());
            }
        }

        /**
         * Loads the thumbnail and sets a formatted duration for non-image entities, or an empty
         * duration text for images, then applies the media tag and check state.
         */
        void bind(final ImageEntity imageEntity) {
            this.entity = imageEntity;
            ImageLoader.loadImage(activity, imageEntity, this.photoView);
            if (!imageEntity.isImage()) {
                this.photoView.setDurationText(DateTimeUtils.formatDuration(imageEntity.getDuration()));
            } else {
                this.photoView.setDurationText("");
            }
            this.photoView.setMediaTag(FileUtils.getMediaTag(imageEntity));
            updateSelectState();
        }

        /**
         * Writes the new state to the selection manager and the view, then notifies the row
         * computed below.
         */
        void setChecked(boolean checked) {
            selectionManager.setItemSelected(entity, checked);
            photoView.setSelected(checked);
            // refresh the header row of this item's group
            int position = getAdapterPosition() - entity.getGroupIndex() - 1;
            // Example: adapter position 7 and group index 2 give position 4. The "check" payload
            // makes a group row bind run only updateCheck.
            notifyItemChanged(position, "check");
        }

        void updateSelectState() {
            // The duration shows only while the thread count is below 5; for example, 4 shows it
            // and 5 hides it.
            this.photoView.setDurationVisible(ThreadConfig.getInstance().getThreadCount() < 5);
            if (selectionManager.isSelecting()) {
                this.photoView.setCheckable(true);
                boolean selected = selectionManager.isSelected(entity);
                this.photoView.setSelected(selected);
            } else {
                this.photoView.setCheckable(false);
                this.photoView.setSelected(false);
            }
        }
    }

    /**
     * Group row with a title and a check view that marks or unmarks every image of its group at
     * once.
     */
    private class GroupHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleView;
        View checkContainer;
        ColorImageView checkView;
        ImageGroupEntity group;

        GroupHeaderHolder(View view) {
            super(view);
            checkContainer = view.findViewById(ViewIds.image_header_check_container);
            titleView = view.findViewById(ViewIds.image_header_title);
            checkView = view.findViewById(ViewIds.image_header_check);
            checkView.setLinkedView(view.findViewById(ViewIds.image_header_bg));
            checkView.setOnClickListener(this);
        }

        void bind(ImageGroupEntity imageGroupEntity, int position) {
            this.group = imageGroupEntity;
            titleView.setText(imageGroupEntity.getTitle());
            // The check container is hidden on the row at position 0 and shown on every other
            // group row.
            checkContainer.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            updateCheck();
        }

        /**
         * The check view shows as selected only when containsAllSelected holds for all of this
         * group's images.
         */
        void updateCheck() {
            if (selectionManager.isSelecting()) {
                checkView.setVisibility(View.VISIBLE);
                checkView.setSelected(selectionManager.containsAllSelected(group.getImages()));
            } else {
                checkView.setVisibility(View.GONE);
            }
        }

        /**
         * Toggles from the view's current state, applies it to all of the group's images, then
         * refreshes every row so their cells follow.
         */
        @Override
        public void onClick(View v) {
            boolean selected = !v.isSelected();
            selectionManager.setItemsSelected(group.getImages(), selected);
            v.setSelected(selected);
            refreshItems();
        }
    }
}
