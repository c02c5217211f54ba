/*
 * Shows trashed media in a RecyclerView, each cell with a thumbnail, a days-left label, type icons
 * and a check box whose state lives in one ImageSelection. Selecting mode starts with a long press
 * or with setAllSelected or selectAllItems. After that, clicks on the check container toggle a
 * cell, and sliding across cells goes through onSlideStart and then onRangeSelected. Other clicks
 * open PhotoPreviewTrashActivity, which gets the selection manager while selecting. attach has to
 * set recyclerView before slide callbacks arrive, and refresh rebinds every row with a "check"
 * payload.
 */
package app.gallery.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import loader.ImageLoader;
import app.gallery.ops.AppState;
import app.gallery.ops.FileUtils;
import util.ToastUtil;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import util.FileUtil;

import com.prisario.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import gallery.album.ImageSelection;

import java.util.ArrayList;
import java.util.List;

public class TrashImageAdapter extends RecyclerView.Adapter implements SlidingSelectLayout.SlidingListener {
    private final BaseGalleryActivity activity;
    private final List items = new ArrayList<>();
    private final ImageSelection selectionManager;
    private SlidingSelectLayout slidingLayout;
    private RecyclerView recyclerView;
    /**
     * Position, target state and long-press flag for the current slide, used the same way as in
     * the grouped grid: onSlideStart sets the first two and onLongClick sets the flag.
     */
    private int downPosition;
    private boolean downSelected = false;
    private boolean dragStarted;

    public TrashImageAdapter(BaseGalleryActivity activity) {
        this.activity = activity;
        this.selectionManager = new ImageSelection();
    }

    /**
     * A null recyclerView is looked up inside slidingLayout, so that case needs a non-null
     * slidingLayout.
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
     * Selecting all marks every entry of items, not a filtered list; selecting mode is switched on
     * first either way.
     */
    public void setAllSelected(boolean selected) {
        if (!selectionManager.isSelecting()) {
            selectionManager.setSelecting(true);
        }
        if (!selected) {
            selectionManager.clearSelection();
        } else {
            selectionManager.setSelected(items);
        }
        refresh();
    }

    public List getItemList() {
        return items;
    }

    public ImageSelection getSelectionManager() {
        return selectionManager;
    }

    /**
     * Since only the two-argument onBindViewHolder is overridden, RecyclerView passes these
     * "check" notifications on to it, so each row is fully rebound, including its image load.
     */
    public void refresh() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * retainSelected gets the caller's list, which holds the same entries just copied into items.
     */
    public void setItems(List list) {
        items.clear();
        items.addAll(list);
        if (selectionManager.isSelecting()) {
            selectionManager.retainSelected(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Only switches on selecting mode and refreshes; no item is marked here.
     */
    public void selectAllItems() {
        selectionManager.setSelecting(true);
        refresh();
    }

    public void clearSelection() {
        selectionManager.setSelecting(false);
        refresh();
    }

    /**
     * For positions min to max, those before the down cell in a forward slide or after it in a
     * backward slide get the inverse of downSelected, and the rest get downSelected. Example: with
     * downPosition 2, downSelected true, startPos 6 and endPos 0, positions 0 to 2 become true and
     * 3 to 6 become false.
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
            // Leaves the long-pressed cell as the long press marked it.
            if (dragStarted && min == downPosition) {
                continue;
            }
            // Positions with no attached view are skipped and keep their prior state.
            View view = layoutManager.findViewByPosition(min);
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof TrashImageHolder) {
                    ((TrashImageHolder) holder).setSelected(selected);
                }
            }
        }
    }

    @Override
    public void onSlideEnd() {

    }

    /**
     * downSelected comes from the check view of the cell under the slide start; if that cell is
     * not laid out, the previous value stays.
     */
    @Override
    public void onSlideStart(int position) {
        dragStarted = false;
        downPosition = position;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        View itemView;
        if (layoutManager != null && (itemView = layoutManager.findViewByPosition(position)) != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
            if (holder instanceof TrashImageHolder) {
                downSelected = !((TrashImageHolder) holder).checkView.isSelected();
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onSlide(int i) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrashImageHolder trashImageHolder = (TrashImageHolder) holder;
        ImageEntity item = (ImageEntity) items.get(position);
        ImageLoader.loadImage(activity, item, trashImageHolder.photoView);
        trashImageHolder.dateText.setText(formatDaysAgo(item.getTrashTime()));
        // INVISIBLE rather than GONE keeps the label's space when trashKeepDays is negative.
        trashImageHolder.dateText.setVisibility(AppState.trashKeepDays < 0 ? View.INVISIBLE : View.VISIBLE);
        // The bottom icon marks non-image entries; the top icon marks entries
        // FileUtils.isSpecialFormat accepts.
        if (!item.isImage()) {
            trashImageHolder.bottomIcon.setVisibility(View.VISIBLE);
        } else {
            trashImageHolder.bottomIcon.setVisibility(View.GONE);
        }
        trashImageHolder.topIcon.setVisibility(FileUtils.isSpecialFormat(item) ? View.VISIBLE : View.GONE);
        trashImageHolder.bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrashImageHolder(activity.getLayoutInflater().inflate(LayoutIds.gallery_item_trash_image, parent, false));
    }

    // days left before the item is removed from the trash
    private String formatDaysAgo(long date) {
        // Whole days since trashing, truncated by integer division, so 5.9 days count as 5.
        int diff = (int) ((System.currentTimeMillis() - date) / 86400000L);
        // Example: trashKeepDays 30 and diff 5 give |30 - 5 - 1| = 24, while a diff of 30 or more
        // gives 0.
        int daysAgo = (diff >= AppState.trashKeepDays ? 0 : Math.abs(AppState.trashKeepDays - diff - 1));
        // Counts below 2 (0 or 1) use trash_day_left; larger counts use trash_days_left, and the
        // number fills the string.
        return activity.getString(daysAgo < 2 ? StringIds.trash_day_left : StringIds.trash_days_left, String.valueOf(daysAgo));
    }

    /**
     * Clears the thumbnail load of a recycled cell so it cannot land in a reused view.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof TrashImageHolder) {
            TrashImageHolder imageHolder = (TrashImageHolder) holder;
            ImageLoader.clear(activity, imageHolder.photoView);
        }
    }

    /**
     * Trash cell whose check container and whole item view share one click handler and one
     * long-click handler, told apart by view id.
     */
    class TrashImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ClickAnimImageView photoView;
        ColorImageView checkView;
        ImageEntity entity;
        ImageView topIcon;
        ImageView bottomIcon;
        TextView dateText;

        TrashImageHolder(View view) {
            super(view);
            photoView = view.findViewById(ViewIds.photo);
            checkView = view.findViewById(ViewIds.photo_check);
            checkView.setLinkedView(view.findViewById(ViewIds.photo_check_bg));
            topIcon = view.findViewById(ViewIds.photo_top);
            bottomIcon = view.findViewById(ViewIds.photo_bottom);
            dateText = view.findViewById(ViewIds.photo_text);
            view.findViewById(ViewIds.photo_check_container).setOnClickListener(this);
            view.findViewById(ViewIds.photo_check_container).setOnLongClickListener(this);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        /**
         * A check-container click while selecting scrolls to the cell and toggles it. Any other
         * click opens the trash preview: with the selector while selecting, otherwise only when
         * the entity's file exists.
         */
        @Override
        public void onClick(View v) {
            photoView.startClickAnim();
            if (selectionManager.isSelecting() && v.getId() == ViewIds.photo_check_container) {
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                setSelected(!checkView.isSelected());
            } else {
                if (selectionManager.isSelecting()) {
                    // Uses the adapter position as the start index here, while the branch below
                    // uses items.indexOf(entity).
                    PhotoPreviewTrashActivity.startWithSelector(activity, items, selectionManager, getAdapterPosition());
                } else if (TextUtils.isEmpty(entity.getPath()) || !FileUtil.exists(entity.getPath())) {
                    ToastUtil.show(activity, StringIds.operation_not_supported);
                } else {
                    PhotoPreviewTrashActivity.startFromGallery(activity, items, items.indexOf(entity));
                }
            }
        }

        /**
         * Returning true consumes the long press in every case, so no click is delivered for it.
         */
        @Override
        public boolean onLongClick(View v) {
            photoView.startClickAnim();
            if (!selectionManager.isSelecting()) {
                final int position = getAdapterPosition();
                // Without an adapter position, selecting mode is not entered at all.
                if (position < 0) {
                    return true;
                }
                selectionManager.setSelecting(true);
                dragStarted = true;
                selectionManager.setItemSelected((ImageEntity) items.get(position), true);
                refresh();
                if (recyclerView != null && position >= 0) {
                    // Scrolls to the captured position after 500 ms, after refresh has been
                    // issued.
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(position), 500);
                }
            }
            return true;
        }

        /**
         * In selecting mode the check view is shown and reflects the manager; otherwise it is
         * hidden and the item view is unselected.
         */
        void bind(ImageEntity imageEntity) {
            this.entity = imageEntity;
            if (selectionManager.isSelecting()) {
                setCheckedState(selectionManager.isSelected(imageEntity));
            } else {
                itemView.setSelected(false);
                checkView.setVisibility(View.GONE);
            }
        }

        private void setCheckedState(boolean checked) {
            checkView.setVisibility(View.VISIBLE);
            itemView.setSelected(checked);
            checkView.setSelected(checked);
        }

        /**
         * Does nothing without an adapter position. Otherwise it looks the entity up in items by
         * position, updates the manager and check view, and notifies the row with a "check"
         * payload, which leads to a full rebind through onBindViewHolder.
         */
        void setSelected(boolean z) {
            if (getAdapterPosition() < 0) {
                return;
            }
            selectionManager.setItemSelected((ImageEntity) items.get(getAdapterPosition()), z);
            checkView.setSelected(z);
            notifyItemChanged(getAdapterPosition(), "check");
        }
    }
}
