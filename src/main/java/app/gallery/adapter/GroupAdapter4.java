/*
 * Turns a list of GroupEntity records into RecyclerView rows of two kinds: single albums drawn by
 * AlbumHolder and groups drawn by GroupHolder, picked per row by isGroup. The adapter owns its
 * items list, which replaceItems fills and onItemMove reorders and saves after each step. Both
 * holders share one SelectionManager. A long press turns selecting on and a tap then toggles an
 * entry. After each change notifySelectionChanged repaints all rows with a "check" payload, so
 * onBindDataItem only calls updateState instead of rebinding. Drags start from a row's handle
 * through the ItemTouchHelper, and the int mode decides which rows are dimmed, tappable or
 * draggable.
 */
package app.gallery.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AddressAlbumActivity;
import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.GroupListActivity;
import com.prisario.gallery.activity.GroupOperationActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.GroupCoverView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.ItemMoveListener;
import com.prisario.gallery.view.recyclerview.ItemTouchViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.StringHelper;
import app.database.MediaDbManager;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import gallery.album.AlbumListHelper;
import gallery.album.SelectionManager;

import app.event.AlbumDragEvent;
import event.EventBus;

import com.prisario.gallery.view.recyclerview.PinnedHeaderProvider;

import loader.ImageLoader;

import util.FileUtil;
import util.ToastUtil;

/**
 * Positions given to getItemViewType, onBindDataItem and isMovable are used directly as indexes
 * into items.
 */
public class GroupAdapter4 extends HeaderAdapter implements ItemMoveListener, PinnedHeaderProvider {

    /**
     * Returned by getItemViewType when isGroup is false; createDataHolder also builds an
     * AlbumHolder for any type other than TYPE_GROUP.
     */
    public static final int TYPE_ITEM = 1;

    public static final int TYPE_GROUP = 5;

    private final BaseActivity activity;

    private final ItemTouchHelper touchHelper;

    private final GalleryRecyclerView recyclerView;

    private final SelectionManager selectionManager;

    /**
     * Null until setGroups is called; GroupHolder.isHidden dims any group that
     * AlbumListHelper.containsGroupId finds in this list.
     */
    private List groups;

    /**
     * Fixed at construction. The drag handle can appear only in mode 0, mode 1 selects the
     * private-mode tip and fades group checkboxes, and mode 2 blocks long-press selection on both
     * holders and taps on album rows.
     */
    private final int mode;

    /**
     * getItems returns this same list instance, not a copy; every data row reads its entity from
     * here by position.
     */
    private final List items = new ArrayList<>();

    public GroupAdapter4(BaseActivity activity, ItemTouchHelper touchHelper, GalleryRecyclerView recyclerView, SelectionManager selectionManager, int mode) {
        this.activity = activity;
        this.touchHelper = touchHelper;
        this.recyclerView = recyclerView;
        this.selectionManager = selectionManager;
        this.mode = mode;
    }

    /**
     * Accepts 0 through getItemCount() - 1; with 5 rows, both -1 and 5 are rejected.
     */
    private boolean isValidPosition(int position) {
        return position < getItemCount() && position > -1;
    }

    public List getItems() {
        return items;
    }

    /**
     * The non-empty "check" payload makes onBindDataItem take the updateState path, so covers,
     * names and counts are not reloaded.
     */
    public void notifySelectionChanged() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Releases the image request on an album row's cover; group rows fall through untouched.
     */
    public void clearCover(HeaderViewHolder viewHolder) {
        if (viewHolder instanceof AlbumHolder) {
            AlbumHolder holder = (AlbumHolder) viewHolder;
            ImageLoader.clear(activity, holder.cover);
        }
    }

    /**
     * Copies newList into the existing list rather than keeping newList, so the reference from
     * getItems stays valid across replacements.
     */
    public void replaceItems(List newList) {
        items.clear();
        items.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Row for one album, showing cover, name, count and pin, private and check markers; it handles
     * taps, long presses and touches on the drag handle.
     */
    private class AlbumHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, ItemTouchViewHolder {

        AppCompatImageView cover;

        ImageView pinIcon;

        ColorImageView pinMark;

        ImageView privateIcon;

        ColorImageView checkBox;

        TextView nameText;

        TextView countText;

        ImageView dragHandle;

        /**
         * Set by bind; every handler and updateState read it, so bind must run before any of them.
         */
        GroupEntity album;

        /**
         * Cached from isHidden at bind time; hidden rows are faded to 0.4 and answer taps with a
         * tip.
         */
        boolean hidden;

        AlbumHolder(View itemView) {
            super(itemView);
            cover = (AppCompatImageView) itemView.findViewById(ViewIds.albumCover);
            pinIcon = (ImageView) itemView.findViewById(ViewIds.pinIcon);
            pinMark = (ColorImageView) itemView.findViewById(ViewIds.pinMark);
            privateIcon = (ImageView) itemView.findViewById(ViewIds.privateIcon);
            checkBox = (ColorImageView) itemView.findViewById(ViewIds.checkView);
            checkBox.setLinkedView(itemView.findViewById(ViewIds.checkLayout));
            nameText = (TextView) itemView.findViewById(ViewIds.nameText);
            countText = (TextView) itemView.findViewById(ViewIds.countText);
            dragHandle = (ImageView) itemView.findViewById(ViewIds.dragHandle);
            // Only the handle starts drags, while the whole row takes clicks and long presses.
            dragHandle.setOnTouchListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onItemSelected() {
            EventBus.getInstance().post(new AlbumDragEvent());
        }

        @Override
        public void onItemClear() {

        }

        /**
         * hidden has to be computed before updateState, which reads it to choose the row alpha.
         */
        public void bind(GroupEntity data) {
            this.album = data;
            cover.setBackgroundResource(DrawableIds.albumCoverBackground);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            hidden = isHidden();
            ImageLoader.loadGroup(activity, data, cover);
            updateState();
            nameText.setText(data.getBucketName());
            countText.setText(StringHelper.formatCount(data.getCount()));
        }

        @Override
        public void onClick(View v) {
            // The tip text depends on mode alone. A hidden album, which only exists in mode 1,
            // shows the private-mode tip, and any tap in mode 2 shows the unavailable tip.
            if (hidden || mode == 2) {
                ToastUtil.show(activity, mode == 1 ? StringIds.privateModeTip : StringIds.unavailableTip);
            } else if (selectionManager.isSelecting()) {
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                // The new state is the inverse of what the checkbox shows now, so each tap
                // toggles. The full repaint keeps every row in step with the SelectionManager.
                boolean isChecked = !checkBox.isSelected();
                selectionManager.setItemSelected(album, isChecked);
                notifySelectionChanged();
            } else {
                // Album ids 3 and 6 open their own screens instead of the generic image list.
                if (album.getAlbumId() == 3) {
                    VideoAlbumActivity.start(activity);
                    return;
                }
                if (album.getAlbumId() == 6) {
                    AddressAlbumActivity.start(activity);
                    return;
                }
                AlbumImageActivity.start(activity, album);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Starts selection with this album preselected, unless the row is hidden, mode is 2 or
            // selection is already on. Returning true consumes the long press in every case.
            if (!hidden && mode != 2 && !selectionManager.isSelecting()) {
                selectionManager.setSelecting(true);
                selectionManager.setItemSelected(album, true);
                notifySelectionChanged();

                int position = getAdapterPosition();
                if (position >= 0) {
                    // The scroll runs 500 ms later and uses the position captured at the long
                    // press.
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(position), 500);
                }
            }
            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_DOWN is always consumed, but a drag starts only when isThumbPress is false
            // and no item animation is running. All other actions return false.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!recyclerView.isThumbPress() && !recyclerView.getItemAnimator().isRunning()) {
                    touchHelper.startDrag(this);
                }
                return true;
            }
            return false;
        }

        /**
         * Only album id 6 in mode 1 counts as hidden.
         */
        boolean isHidden() {
            return (mode == 1 && album.getAlbumId() == 6);
        }

        void updateState() {
            // The handle shows only while selecting in mode 0. Pinned albums keep it visible but
            // disabled and faded to 0.4, which matches isMovable refusing pinned entries.
            dragHandle.setVisibility(selectionManager.isSelecting() && mode == 0 ? View.VISIBLE : View.GONE);
            dragHandle.setEnabled(!album.isPin());
            dragHandle.setAlpha(album.isPin() ? 0.4f : 1.0f);

            if (hidden || mode == 2) {
                itemView.setAlpha(0.4f);
            } else {
                itemView.setAlpha(1.0f);
            }
            pinIcon.setVisibility(album.isPin() ? View.VISIBLE : View.GONE);
            pinMark.setVisibility(album.isPin() ? View.VISIBLE : View.GONE);
            // The private icon needs the global AppState flag, a non-system album and a path that
            // FileUtil.isSpecialPath accepts.
            boolean privateGroup = AppState.privateIconEnabled && !AlbumListHelper.isSystemAlbum(album) && FileUtil.isSpecialPath(album.getPath());
            privateIcon.setVisibility(privateGroup ? View.VISIBLE : View.GONE);
            // The checkbox state is read from the SelectionManager on every call rather than
            // stored in the holder, so payload repaints pick up changes made from any row.
            if (selectionManager.isSelecting()) {
                checkBox.setVisibility(View.VISIBLE);
                boolean checked = selectionManager.isSelected(album);
                checkBox.setSelected(checked);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for a group of albums, with a multi-image cover and no count or private icon. Its hidden
     * rule and tap handling differ from AlbumHolder.
     */
    private class GroupHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener, ItemTouchViewHolder {

        GroupCoverView cover;

        ImageView pinIcon;

        ColorImageView pinMark;

        ColorImageView checkBox;

        TextView nameText;

        ImageView dragHandle;

        GroupEntity group;

        boolean hidden;

        GroupHolder(View itemView) {
            super(itemView);
            cover = (GroupCoverView) itemView.findViewById(ViewIds.groupCover);
            pinIcon = (ImageView) itemView.findViewById(ViewIds.pinIcon);
            pinMark = (ColorImageView) itemView.findViewById(ViewIds.pinMark);
            checkBox = (ColorImageView) itemView.findViewById(ViewIds.checkView);
            checkBox.setLinkedView(itemView.findViewById(ViewIds.checkLayout));
            nameText = (TextView) itemView.findViewById(ViewIds.nameText);
            dragHandle = (ImageView) itemView.findViewById(ViewIds.dragHandle);
            dragHandle.setOnTouchListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onItemSelected() {
            EventBus.getInstance().post(new AlbumDragEvent());
        }

        @Override
        public void onItemClear() {
        }

        public void bind(GroupEntity data) {
            this.group = data;
            hidden = isHidden();
            // GroupCoverView receives the group's cover album list and draws the composite cover
            // itself.
            cover.setCovers(activity, data.getCoverAlbumList());
            updateState();
            nameText.setText(data.getBucketName());
        }

        @Override
        public void onClick(View v) {
            // Unlike AlbumHolder, mode 2 does not block taps here; only hidden does.
            if (hidden) {
                ToastUtil.show(activity, mode == 1 ? StringIds.privateModeTip : StringIds.unavailableTip);
            } else if (selectionManager.isSelecting() && mode != 1) {
                int position = getAdapterPosition();
                if (recyclerView != null && position >= 0) {
                    recyclerView.smoothScrollToPosition(position);
                }
                boolean isChecked = !checkBox.isSelected();
                selectionManager.setItemSelected(group, isChecked);
                notifySelectionChanged();
            } else {
                // Opening is handed to the hosting activity; with any other activity type the tap
                // does nothing.
                if (activity instanceof GroupListActivity) {
                    ((GroupListActivity) activity).openGroup(group);
                } else if (activity instanceof GroupOperationActivity) {
                    ((GroupOperationActivity) activity).openGroup(group);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (!hidden && mode != 2 && !selectionManager.isSelecting()) {
                selectionManager.setSelecting(true);
                selectionManager.setItemSelected(group, true);
                notifySelectionChanged();

                int position = getAdapterPosition();
                if (position >= 0) {
                    recyclerView.postDelayed(() -> recyclerView.smoothScrollToPosition(position), 500);
                }
            }
            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!recyclerView.isThumbPress() && !recyclerView.getItemAnimator().isRunning()) {
                    touchHelper.startDrag(this);
                }
                return true;
            }
            return false;
        }

        boolean isHidden() {
            // A group is hidden in mode 1 when its count is 0. In any mode it is also hidden when
            // it appears in the groups list given to setGroups.
            return (mode == 1 && group.getCount() == 0) || AlbumListHelper.containsGroupId(groups, group);
        }

        void updateState() {
            dragHandle.setVisibility(selectionManager.isSelecting() && mode == 0 ? View.VISIBLE : View.GONE);
            dragHandle.setEnabled(!group.isPin());
            dragHandle.setAlpha(group.isPin() ? 0.4f : 1.0f);

            itemView.setAlpha(hidden ? 0.4f : 1.0f);
            // In mode 1 the checkbox is faded to 0.4, which matches onClick ignoring selection
            // taps in that mode.
            checkBox.setAlpha(mode == 1 ? 0.4f : 1.0f);
            pinIcon.setVisibility(group.isPin() ? View.VISIBLE : View.GONE);
            pinMark.setVisibility(group.isPin() ? View.VISIBLE : View.GONE);
            if (selectionManager.isSelecting()) {
                checkBox.setVisibility(View.VISIBLE);
                boolean checked = selectionManager.isSelected(group);
                checkBox.setSelected(checked);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    public void setGroups(List groups) {
        this.groups = groups;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (!isValidPosition(fromPosition) || !isValidPosition(toPosition)) {
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        // The whole list is saved on every move, even when from equals to, and the album sort type
        // is set to 4. This method makes no notify call.
        MediaDbManager.getInstance().saveAlbumOrder(items);
        GallerySettings.getInstance().setAlbumSortType(4);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes when it is dragged.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry is cast to GroupEntity, so items must hold only GroupEntity objects.
        if (((GroupEntity) items.get(position)).isGroup()) {
            return TYPE_GROUP;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getPinnedHeaderHeight(RecyclerView parent, int position) {
        // A MeasureSpec of size 0 with mode 0 is UNSPECIFIED, so the measured row takes its
        // natural height.
        int width = View.MeasureSpec.makeMeasureSpec(0, 0);
        int height = View.MeasureSpec.makeMeasureSpec(0, 0);
        int decorationHeight = 0;
        // Decoration sizes come from the first attached child and stay 0 when nothing is laid out.
        if (parent.getChildCount() > 0) {
            View childView = parent.getChildAt(0);
            RecyclerView.LayoutManager manager = parent.getLayoutManager();
            if (childView != null && manager != null) {
                decorationHeight = manager.getTopDecorationHeight(childView) + manager.getBottomDecorationHeight(childView);
            }
        }
        // measures a freshly inflated album item without constraints
        View view = activity.getLayoutInflater().inflate(LayoutIds.albumItem, null);
        view.measure(width, height);
        // The album layout is measured whatever the position; 8 px top plus 8 px bottom decoration
        // and a 120 px row give 136.
        return decorationHeight + view.getMeasuredHeight();
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public void onBindDataItem(HeaderViewHolder holder, int position, List payloads) {
        // Any non-empty payload, such as "check", only refreshes state through updateState;
        // otherwise the holder is fully rebound from items.
        if (holder instanceof AlbumHolder) {
            AlbumHolder viewholder = (AlbumHolder) holder;
            if (payloads != null && !payloads.isEmpty()) {
                viewholder.updateState();
            } else {
                viewholder.bind((GroupEntity) items.get(position));
            }
        }
        if (holder instanceof GroupHolder) {
            GroupHolder viewholder = (GroupHolder) holder;
            if (payloads != null && !payloads.isEmpty()) {
                viewholder.updateState();
            } else {
                viewholder.bind((GroupEntity) items.get(position));
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // The cast assumes every holder created here is a HeaderViewHolder.
        clearCover((HeaderViewHolder) viewHolder);
    }

    @Override
    public HeaderViewHolder createDataHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            return new GroupHolder(activity.getLayoutInflater().inflate(LayoutIds.groupItem, parent, false));
        } else {
            return new AlbumHolder(activity.getLayoutInflater().inflate(LayoutIds.albumItem, parent, false));
        }
    }

    /**
     * A negative position, such as -1 from getAdapterPosition, is never movable, and a pinned
     * entry can never be dragged.
     */
    public boolean isMovable(int position) {
        if (position < 0) {
            return false;
        }
        return !((GroupEntity) items.get(position)).isPin();
    }
}
