/*
 * Shows a two-section grid in a RecyclerView: a title row and one row per group, then a title row
 * and one cell per image, with a section's rows left out when its list is empty. Row kinds come
 * from the inherited getItemViewType. BaseImageAdapter sends title rows to bindImage and
 * createImageHolder, and sends group and image rows to bindNonImage and createNonImageHolder,
 * which subtract the title and group rows to find list indices. Groups and images are selected
 * through two separate objects, selectState and selectionManager, and a first long press on either
 * kind turns both on. A "check" payload lets bound rows refresh only their selection state, and
 * drag callbacks from SlidingSelectLayout check or uncheck visible image cells.
 */
package app.gallery.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumPrivacyActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.ImageItems;
import com.prisario.gallery.view.recyclerview.PinnedHeaderProvider;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import gallery.album.ImageSelection;
import gallery.album.SelectionManager;
import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

import loader.ImageLoader;

import widget.CheckableImageView;

import util.FileUtil;

import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.FileUtils;
import app.gallery.ops.PrivacyHelper;
import util.ToastUtil;

import res.R;

public class AlbumGroupAdapter3 extends SelectionImageAdapter implements
        ImageItems,
        PinnedHeaderProvider, SlidingSelectLayout.SlidingListener {

    /**
     * Image entities for the second section, held apart from the group list in selectedItems;
     * replaced by updateData and read by getImageList, the binders and indexOfImage.
     */
    private final List images = new ArrayList();


    /**
     * Sets the inherited fields that the holders rely on: selectionManager tracks images and
     * selectState tracks groups. recyclerView and itemTouchHelper stay null until
     * attachRecyclerView is called.
     */
    public AlbumGroupAdapter3(BaseActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        selectionManager = new ImageSelection();
        selectState = new SelectionManager();
    }

    /**
     * Copies both new lists into the adapter's own lists, then redraws every row with
     * notifyDataSetChanged.
     */
    public void updateData(List groups, List images) {
        this.selectedItems.clear();
        this.selectedItems.addAll(groups);
        this.images.clear();
        this.images.addAll(images);
        // While a selection is active, each selection object is given the new list through
        // retainSelected before the rows rebind.
        if (selectionManager.isSelecting()) {
            selectionManager.retainSelected(this.images);
        }

        if (selectState.isSelecting()) {
            selectState.retainSelected(groups);
        }

        notifyDataSetChanged();
    }

    /**
     * Applies a drag-selection range only to cells currently laid out; positions that are
     * off-screen are not touched. It runs only while images are being selected, and only
     * ImageViewHolder rows change, so title and group rows inside the range are skipped.
     */
    @Override
    public void onRangeSelected(int fromPos, int toPos) {
        if (selectionManager.isSelecting()) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
                int startPos = Math.min(fromPos, toPos);
                int endPos = Math.max(fromPos, toPos);

                for (int i = startPos; i <= endPos; i++) {
                    boolean itemChecked;
                    // Rows on the far side of the anchor selectIndex, against the drag direction,
                    // get the inverse of lastSelected. Example: anchor 5, lastSelected true, range
                    // 7 to 3 (fromPos > toPos): positions 3 to 5 become checked and 6 and 7
                    // unchecked.
                    if (i < selectIndex && fromPos < toPos) {
                        itemChecked = !lastSelected;
                    } else if (i > selectIndex && fromPos > toPos) {
                        itemChecked = !lastSelected;
                    } else {
                        itemChecked = lastSelected;
                    }

                    // After a long press, rangeMode is true and onLongPress has already checked
                    // the anchor, so the anchor is skipped; onSlideStart clears rangeMode, and
                    // then the anchor is set along with the rest.
                    if (!rangeMode || i != selectIndex) {
                        View view = layoutManager.findViewByPosition(i);
                        if (view != null) {
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                            if (holder instanceof ImageViewHolder) {
                                ((ImageViewHolder) holder).setItemChecked(itemChecked);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Records the anchor for a new drag. lastSelected becomes the opposite of the anchor's current
     * checked state, so a drag that starts on a checked cell unchecks. If the anchor is off-screen
     * or is not an image cell, lastSelected keeps its previous value.
     */
    @Override
    public void onSlideStart(int index) {
        rangeMode = false;
        selectIndex = index;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            View view = layoutManager.findViewByPosition(index);
            if (view != null) {
                RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(view);
                if (holder instanceof ImageViewHolder) {
                    lastSelected = !((ImageViewHolder) holder).checkableView
                            .isSelected();
                }
            }
        }
    }

    @Override
    public void onSlide(int index) {

    }

    @Override
    public void onSlideEnd() {

    }

    /**
     * Each non-empty section adds one title row. Example: 3 groups and 5 images give (3 + 1) + (5
     * + 1) = 10 rows: 0 title, 1 to 3 groups, 4 title, 5 to 9 images.
     */
    @Override
    public int getItemCount() {
        return (selectedItems.isEmpty() ? 0 : selectedItems.size() + 1)
                + (images.isEmpty() ? 0 : images.size() + 1);
    }

    @Override
    public List getImageList() {
        return images;
    }

    /**
     * Returns one of three heights. When isImageViewType accepts the position, it is the title
     * height plus the first child's decorations. Position 1 gets a group cell height. Any other
     * position gets width divided by the thread count, e.g. 1080 / 4 = 270.
     */
    @Override
    public int getPinnedHeaderHeight(RecyclerView parent, int position) {
        if (isImageViewType(position)) {
            // for header
            int decoratorHeight = 0;
            if (parent.getChildCount() > 0) {
                View child = parent.getChildAt(0);
                RecyclerView.LayoutManager lm = parent.getLayoutManager();
                if (child != null && lm != null) {
                    decoratorHeight = lm.getTopDecorationHeight(child) + lm.getBottomDecorationHeight(child);
                }
            }
            return (int) (activity.getResources().getDimension(R.dimen.gallery_item_name_height) + decoratorHeight);
        } else if (position == 1) {

            // for group item
            View mockView = inflater.inflate(R.layout.gallery_custom_group_thumb_item, null);
            // A detached copy of the group layout is measured with no constraints to get its
            // natural height.
            mockView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Example: parent width 1080 and a sample mode of 3 give 360 plus the measured layout
            // height.
            return parent.getWidth() / ThreadConfig.getInstance().getSampleMode() + mockView.getMeasuredHeight();
        } else {

            // for image item
            return parent.getWidth() / ThreadConfig.getInstance().getThreadCount();
        }
    }

    /**
     * Returns an empty label when only one section exists. Otherwise positions up to the group
     * count (the first title and the groups) read folder and later ones read picture. With 3
     * groups, 0 to 3 give folder and 4 onward give picture.
     */
    @Override
    public String getItemName(int position) {
        if (selectedItems.isEmpty() || images.isEmpty()) {
            return "";
        }
        return position <= selectedItems.size() ? activity.getResources()
                .getString(R.string.folder) : activity.getResources()
                .getString(R.string.picture);
    }

    /**
     * Returns the adapter position of an image, or -1 if it is absent. The count starts after the
     * group section and its title, and the pre-increment skips the image title. Example: with 3
     * groups, the first image returns 5; with no groups it returns 1.
     */
    @Override
    public int indexOfImage(ImageEntity image) {
        int index = selectedItems.isEmpty() ? 0 : selectedItems.size() + 1;
        for (ImageEntity item : (List<ImageEntity>) images) {
            if (image.equals(item)) {
                return ++index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Hands a recycled group cover or image cell to ImageLoader.clear before the view is reused.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            ImageLoader.clear(activity, groupViewHolder.coverView);
        } else if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            ImageLoader.clear(activity, imageViewHolder.checkableView);
        }
    }

    /**
     * Binds group and image rows by turning the adapter position into a list index. A non-empty
     * payload, such as refreshItems' "check", only refreshes selection; the base adapter's plain
     * bind passes an empty list, which causes a full bind.
     */
    @Override
    public void bindNonImage(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            // Skips the first title row, so position 1 is group index 0.
            position -= 1;
            if (payloads != null && !payloads.isEmpty()) {
                groupViewHolder.updateSelection();
            } else {
                groupViewHolder.bind((GroupEntity) selectedItems.get(position));
            }

        } else {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // Skips the image title, plus the groups and their title when groups exist. Example:
            // with 3 groups, position 5 becomes 5 - 1 - 4 = 0, the first image; with no groups,
            // position 1 becomes 0.
            position = position - 1;
            if (!selectedItems.isEmpty()) {
                position = position - selectedItems.size() - 1;
            }

            if (payloads != null && !payloads.isEmpty()) {
                imageViewHolder.refreshSelection();
            } else if (position < images.size()) {
                // Runs only when the index lies inside the image list; positions beyond it are
                // left unbound.
                imageViewHolder.bind((ImageEntity) images.get(position));
            }
        }
    }


    /**
     * Binds the title rows, which this hierarchy counts as image types. Only position 0 with
     * groups present reads folder; every other title, including position 0 when there are no
     * groups, reads picture.
     */
    @Override
    public void bindImage(RecyclerView.ViewHolder holder, int position, List payloads) {
        TitleViewHolder titleViewHolder = (TitleViewHolder) holder;

        if (selectedItems.isEmpty() || position != 0) {
            titleViewHolder.titleView.setText(R.string.picture);
        } else {
            titleViewHolder.titleView.setText(R.string.folder);
        }

        // Both titles are hidden when either section is empty; the divider shows on every title
        // not at position 0, which is the image title below the groups.
        PrivacyHelper.setViewVisibility(titleViewHolder.itemView, selectedItems.isEmpty() || images.isEmpty() ? View.GONE : View.VISIBLE);
        titleViewHolder.dividerView.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * View type 1 is a group row; any other non-title type gets an image cell built around a new
     * CheckableImageView rather than an inflated layout.
     */
    @Override
    public RecyclerView.ViewHolder createNonImageHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new GroupViewHolder(inflater.inflate(R.layout.gallery_custom_group_thumb_item, parent, false));
        }
        return new ImageViewHolder(new CheckableImageView(parent.getContext()));
    }

    @Override
    public RecyclerView.ViewHolder createImageHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(inflater.inflate(R.layout.gallery_item_title_layout, parent, false));
    }

    /**
     * Holder for a group row. A click opens the group, or toggles it while groups are being
     * selected; a long click can start a reorder drag and turns selection on.
     */
    private class GroupViewHolder extends HeaderAdapter.HeaderViewHolder implements
            View.OnClickListener, View.OnLongClickListener {
        ClickAnimImageView coverView;
        ColorImageView checkView;
        TextView titleView, countView;
        GroupEntity group;

        GroupViewHolder(View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.group_check);
            checkView.setLinkedView(itemView.findViewById(R.id.group_check_mask));
            coverView = itemView.findViewById(R.id.group_cover);
            titleView = itemView.findViewById(R.id.group_title);
            countView = itemView.findViewById(R.id.group_count);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Loads the cover, count and name, stores the group for the click handlers, then sets the
         * check mark from the current group selection.
         */
        public void bind(GroupEntity group) {
            ImageLoader.loadGroup(activity, group, coverView);
            countView.setText(activity.getString(R.string.group_count, group.getCount()));
            titleView.setText(group.getBucketName());
            this.group = group;
            updateSelection();
        }

        /**
         * Outside group selection, a click opens AlbumPrivacyActivity for this group. Inside it,
         * the click scrolls the row into view, flips its selected state and sends the check
         * payload to every row.
         */
        @Override
        public void onClick(View v) {
            coverView.startClickAnim();

            if (!selectState.isSelecting()) {
                AlbumPrivacyActivity.start(activity, group);
            } else {

                int index = getAdapterPosition();
                if (recyclerView != null && index >= 0) {
                    recyclerView.smoothScrollToPosition(index);
                }

                boolean selected = !checkView.isSelected();
                selectState.setItemSelected(group, selected);
                refreshItems();
            }
        }

        /**
         * Always consumes the long press. The drag through itemTouchHelper starts only while no
         * item animation runs. The first long press also turns on group and image selection,
         * selects this group and refreshes every row's check state.
         */
        @Override
        public boolean onLongClick(View v) {
            coverView.startClickAnim();
            if (!recyclerView.getItemAnimator().isRunning()) {
                itemTouchHelper.startDrag(this);
            }

            if (!selectState.isSelecting()) {
                selectState.setSelecting(true);
                if (!selectionManager.isSelecting()) {
                    selectionManager.setSelecting(true);
                }
                selectState.setItemSelected(group, true);
                refreshItems();

                final int index = getAdapterPosition();
                if (recyclerView != null && index >= 0) {
                    // Scrolls 500 ms later, using the position captured at press time.
                    recyclerView.postDelayed(
                            () -> recyclerView.smoothScrollToPosition(index),
                            500);
                }
            }
            return true;
        }

        /**
         * Shows the check mark only during group selection, and takes its state from selectState,
         * not from the image selection.
         */
        void updateSelection() {
            if (selectState.isSelecting()) {
                checkView.setVisibility(View.VISIBLE);
                boolean selected = selectState.isSelected(group);
                checkView.setSelected(selected);
            } else {
                checkView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Holder for an image cell. The CheckableImageView is the whole item view and reports presses
     * back through CheckListener.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder implements
            CheckableImageView.CheckListener {
        CheckableImageView checkableView;
        ImageEntity image; // 每一图片

        ImageViewHolder(View itemView) {
            super(itemView);
            checkableView = (CheckableImageView) itemView;
            checkableView.setCheckListener(this);
        }

        /**
         * The first long press turns on image and group selection, checks this image and sets
         * rangeMode so a following drag skips this anchor. Later long presses only reset the
         * view's touch state.
         */
        @Override
        public void onLongPress(boolean checked) {
            checkableView.resetTouchState();

            if (!selectionManager.isSelecting()) {
                selectionManager.setSelecting(true);
                if (!selectState.isSelecting()) {
                    selectState.setSelecting(true);
                }
                rangeMode = true;
                selectionManager.setItemSelected(image, true);
                refreshItems();

                final int index = getAdapterPosition();
                if (recyclerView != null && index >= 0) {
                    recyclerView.postDelayed(
                            () -> recyclerView.smoothScrollToPosition(
                                    index),
                            500);
                }
            }
        }

        /**
         * Previews unless images are being selected and the cell is unchecked; in that case it
         * scrolls to the cell and toggles it. In selection mode the preview receives
         * selectionManager as its callback. Otherwise the path must be non-empty and must exist,
         * or a file_not_exist toast is shown.
         */
        @Override
        public void onItemClick(boolean checked) {
            if (!selectionManager.isSelecting() || checked) {

                List imageList = getImageList();
                if (selectionManager.isSelecting()) {
                    ((BasePreviewActivity) activity).showPreviewWithCallback(
                            imageList, imageList.indexOf(image),
                            selectionManager);
                } else if (!TextUtils.isEmpty(image.getPath())
                        && FileUtil.exists(image.getPath())) {
                    ((BasePreviewActivity) activity).showPreviewAtPosition(
                            images, images.indexOf(image),
                            null);
                } else {
                    ToastUtil.show(activity, R.string.file_not_exist);
                }
            } else {
                int index = getAdapterPosition();
                if (recyclerView != null && index >= 0) {
                    recyclerView.smoothScrollToPosition(index);
                }
                setItemChecked(!checkableView.isSelected());
            }
        }

        /**
         * Loads the thumbnail, shows a formatted duration only for non-image entities, sets the
         * size text, then applies the current selection state.
         */
        public void bind(ImageEntity image) {
            this.image = image;
            ImageLoader.loadImage(activity, image, checkableView);
            if (!image.isImage()) {
                checkableView.setDurationText(DateTimeUtils.formatDuration(image.getDuration()));
                // The duration is visible only while ThreadConfig's thread count is below 5: a
                // count of 4 shows it and 5 hides it.
                checkableView.setDurationVisible(ThreadConfig.getInstance().getThreadCount() < 5);
            } else {
                checkableView.setDurationText("");
            }
            checkableView.setSizeText(FileUtils.formatSize(image));

            refreshSelection();
        }

        /**
         * Stores the new state in selectionManager and updates the view at once; the "check"
         * payload makes the rebind go through refreshSelection rather than a full bind.
         */
        void setItemChecked(boolean b) {
            selectionManager.setItemSelected(image, b);
            checkableView.setSelected(b);
            notifyItemChanged(images.indexOf(image), "check");
        }

        /**
         * Outside image selection, the cell becomes uncheckable and unselected, so old checks
         * clear when selection ends.
         */
        void refreshSelection() {
            if (selectionManager.isSelecting()) {
                checkableView.setCheckable(true);
                boolean selected = selectionManager.isSelected(image);
                checkableView.setSelected(selected);
            } else {
                checkableView.setCheckable(false);
                checkableView.setSelected(false);
            }
        }

    }

    /**
     * Holder for both section titles: the label text and the divider that appears above the image
     * title.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        View dividerView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.group_item_title);
            dividerView = itemView.findViewById(R.id.group_divider);
        }
    }
}
