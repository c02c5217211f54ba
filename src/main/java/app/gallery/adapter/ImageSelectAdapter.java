/*
 * Shows images grouped under header rows in a RecyclerView and lets the user pick them, recording
 * picks in a shared ImageSelection. Header rows (FolderHolder) toggle every image of their group
 * at once, and image cells (ImageHolder) toggle one image or open a preview. Every change repaints
 * rows with a "check" payload, so bindImage and bindNonImage only refresh checkmarks. A
 * SlidingSelectLayout attached through setLayout reports slide gestures. onSlideStart records the
 * start cell and whether the slide checks or unchecks, and onRangeSelected applies that to each
 * laid-out cell in the swept range.
 */
package app.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import java.util.List;

import loader.ImageLoader;

import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.FileUtils;
import widget.CheckableImageView;
import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * The inherited items list mixes ImageGroupEntity headers with ImageEntity cells, as the casts in
 * the bind methods require.
 */
public class ImageSelectAdapter extends BaseImageAdapter implements SlidingSelectLayout.SlidingListener {

    private final BaseActivity activity;

    private final ImageSelection selectionManager;

    private SlidingSelectLayout slidingLayout;

    /**
     * Position where the current slide began; onRangeSelected compares each swept position with
     * it.
     */
    private int lastPosition;

    /**
     * State the slide applies on its forward side: the inverse of the start cell's checkmark,
     * captured in onSlideStart.
     */
    private boolean selectTarget = false;

    /**
     * Cleared at each slide start; while true, onRangeSelected leaves the start position
     * untouched.
     */
    private boolean skipFirst;

    private RecyclerView recyclerView;

    public ImageSelectAdapter(BaseActivity activity, RecyclerView recyclerView, ImageSelection selectionManager) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.selectionManager = selectionManager;
    }

    /**
     * Registers this adapter as the slide listener and passes the layout to the selection manager.
     * With a null recyclerView, the list is looked up inside slidingLayout, so a layout must
     * already be set, now or earlier.
     */
    public void setLayout(SlidingSelectLayout layout, RecyclerView recyclerView) {
        if (layout != null) {
            slidingLayout = layout;
            slidingLayout.setSlidingListener(this);
            selectionManager.setSlidingLayout(slidingLayout);
        }
        if (recyclerView == null) {
            this.recyclerView = (RecyclerView) slidingLayout.findViewById(ViewIds.recyclerView);
        } else {
            this.recyclerView = recyclerView;
        }
    }

    /**
     * Copies into the inherited list and rebinds everything.
     */
    public void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder createImageHolder(ViewGroup parent, int viewType) {
        // createImageHolder builds the group header row, and createNonImageHolder builds the image
        // cell.
        return new FolderHolder(activity.getLayoutInflater().inflate(LayoutIds.imageGroupHeader, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createNonImageHolder(ViewGroup parent, int viewType) {
        // The cell view is built in code, with no layout inflation.
        return new ImageHolder(new CheckableImageView(parent.getContext()));
    }

    @Override
    public void bindImage(RecyclerView.ViewHolder holder, int position, List payloads) {
        FolderHolder folderHolder = (FolderHolder) holder;
        if (payloads != null && !payloads.isEmpty()) {
            folderHolder.updateCheck();
        } else {
            folderHolder.bind((ImageGroupEntity) items.get(position));
        }
    }

    @Override
    public void bindNonImage(RecyclerView.ViewHolder holder, int position, List payloads) {
        ImageHolder imageHolder = (ImageHolder) holder;
        if (payloads != null && !payloads.isEmpty()) {
            imageHolder.updateCheck();
        } else {
            imageHolder.bind((ImageEntity) items.get(position));
        }
    }

    @Override
    public void refreshItems() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    private class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageGroupEntity group;

        TextView nameText;

        ColorImageView checkBox;

        FolderHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(ViewIds.groupTitle);
            checkBox = itemView.findViewById(ViewIds.groupCheck);
            checkBox.setLinkedView(itemView.findViewById(ViewIds.groupCheckLayout));
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnClickListener(this);
        }

        void bind(ImageGroupEntity group) {
            this.group = group;
            nameText.setText(group.getTitle());
            updateCheck();
        }

        void updateCheck() {
            // Checked only when containsAllSelected reports that every image of the group is
            // selected.
            boolean checked = selectionManager.containsAllSelected(group.getImages());
            checkBox.setSelected(checked);
        }

        @Override
        public void onClick(View v) {
            // Toggles the whole group based on the checkbox's current state, then repaints every
            // row so each image cell follows.
            boolean checked = !v.isSelected();
            selectionManager.setItemsSelected(group.getImages(), checked);
            v.setSelected(checked);
            refreshItems();
        }
    }

    private class ImageHolder extends RecyclerView.ViewHolder implements CheckableImageView.CheckListener {

        ImageEntity entity;

        CheckableImageView thumbView;

        ImageHolder(View itemView) {
            super(itemView);
            thumbView = (CheckableImageView) itemView;
            thumbView.setCheckable(true);
            thumbView.setCheckListener(this);
        }

        @Override
        public void onItemClick(boolean isPreview) {
            // A non-preview tap toggles this image. A preview tap opens the previewer on
            // getImageList at this entity's index and passes the selection manager along, which
            // requires the activity to be a BasePreviewActivity.
            thumbView.resetTouchState();
            if (!isPreview) {
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                setChecked(!thumbView.isSelected());
            } else {
                List list = getImageList();
                ((BasePreviewActivity) activity).showPreviewWithCallback(list, list.indexOf(entity), selectionManager);
            }
        }

        @Override
        public void onLongPress(boolean checked) {
        }

        void bind(ImageEntity entity) {
            this.entity = entity;
            ImageLoader.loadImage(activity, entity, thumbView);
            if (!entity.isImage()) {
                thumbView.setDurationText(DateTimeUtils.formatTime(entity.getDuration()));
                // A non-image entry shows its duration only when the thread count is below 5: a
                // count of 4 shows it and 5 hides it.
                thumbView.setDurationVisible(ThreadConfig.getInstance().getThreadCount() < 5);
            } else {
                thumbView.setDurationText("");
            }
            thumbView.setBadgeVisible(FileUtils.hasBadge(entity));
            updateCheck();
        }

        void setChecked(boolean checked) {
            selectionManager.setItemSelected(entity, checked);

            // The group's header row is repainted so its all-selected checkbox follows this
            // change.
            ImageGroupEntity group = entity.getGroup();
            int position = items.indexOf(group);
            notifyItemChanged(position, "check");

            thumbView.setSelected(checked);
        }

        void updateCheck() {
            boolean checked = selectionManager.isSelected(entity);
            thumbView.setSelected(checked);
        }
    }

    @Override
    public int getPinnedHeaderHeight(RecyclerView parent, int position) {
        // header rows have a fixed height, image cells are square
        if (isImageViewType(position)) {
            // Adds the first child's decoration height to the header dimension; the addition is 0
            // when nothing is laid out.
            int height = 0;
            if (parent.getChildCount() > 0) {
                View childView = parent.getChildAt(0);
                RecyclerView.LayoutManager manager = parent.getLayoutManager();
                if (childView != null && manager != null) {
                    height = manager.getTopDecorationHeight(childView) + manager.getBottomDecorationHeight(childView);
                }
            }
            return (int) (activity.getResources().getDimension(DimenIds.groupHeaderHeight) + height);
        }
        // For example, a 1080 px wide list with a thread count of 4 gives 270.
        return parent.getWidth() / ThreadConfig.getInstance().getThreadCount();
    }

    @Override
    public void onSlide(int position) {
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof ImageHolder) {
            ImageHolder viewholder = (ImageHolder) holder;
            ImageLoader.clear(activity, viewholder.thumbView);
        }
    }

    @Override
    public void onSlideStart(int position) {
        // Resets the per-slide state before the start cell is looked up; a missing layout manager
        // or an off-screen start returns early.
        skipFirst = false;
        lastPosition = position;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View view = layoutManager.findViewByPosition(position);
        if (view == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder instanceof ImageHolder) {
            ImageHolder viewholder = (ImageHolder) holder;
            // Sliding from an unchecked cell checks and sliding from a checked one unchecks.
            // Starting on a header keeps the previous selectTarget.
            selectTarget = !viewholder.thumbView.isSelected();
        }
    }

    @Override
    public void onSlideEnd() {

    }

    @Override
    public void onRangeSelected(int from, int to) {
        // Ignored unless selection mode is on.
        if (!selectionManager.isSelecting()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // Walks the range inclusively in ascending order, whichever way the slide runs.
        for (int position = Math.min(from, to); position <= Math.max(from, to); position++) {
            boolean checked;
            // Cells on the far side of the start from the slide direction get the opposite state.
            // With lastPosition 10, selectTarget true, from 12 and to 8, positions 8 to 10 are
            // checked and 11 to 12 are unchecked.
            if (position < lastPosition && from < to) {
                checked = !selectTarget;
            } else if (position > lastPosition && from > to) {
                checked = !selectTarget;
            } else {
                checked = selectTarget;
            }
            if (skipFirst && position == lastPosition) {
                // 跳过一下
                continue;
            }
            // Only laid-out cells change; off-screen positions and header rows are skipped.
            View view = layoutManager.findViewByPosition(position);
            if (view == null) {
                continue;
            }
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof ImageHolder) {
                ImageHolder viewholder = (ImageHolder) holder;
                viewholder.setChecked(checked);
            }
        }
    }
}
