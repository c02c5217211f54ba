/*
 * Binds the album grid from a GroupEntity list that is kept by reference, and adds one extra trash
 * cell at index groups.size() when the trash is not hidden. SelectionManager holds the shared
 * selection state: the cells read it on every bind, taps and long presses change it, and
 * refreshSelection redraws only the checks through a payload. While selecting, touching a movable
 * cell starts an ItemTouchHelper drag. onItemMove then reorders the shared list in place, saves
 * the order to MediaDbManager and switches the album sort to type 4.
 */
package app.gallery.adapter;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AddressAlbumActivity;
import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.GroupListActivity;
import com.prisario.gallery.activity.TrashActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.GroupCoverView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.ItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.MediaDbManager;
import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;
import app.resources.ViewIds;
import gallery.album.SelectionManager;
import loader.ImageLoader;
import permission.PermissionUtil;

/**
 * The album tab as a grid: one cell per album or album group, in the order of the list form
 * (GroupAdapter), with the trash cell after them unless AppState.trashHidden. A tap opens the album
 * (videos and places have their own screens), the group or the trash; a long press starts
 * selection and drag; a drag saves the new order.
 */
public class AlbumGroupAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
    /**
     * View-type codes returned by getItemViewType, which onCreateViewHolder uses to choose the
     * layout and holder.
     */
    private static final int TYPE_ALBUM = 1;
    private static final int TYPE_TRASH = 4;
    private static final int TYPE_GROUP = 5;

    private final BaseActivity activity;
    private final SelectionManager selectionManager;
    private final ItemTouchHelper touchHelper;
    private final GalleryRecyclerView recyclerView;
    /**
     * Starts empty so the adapter can bind before setGroups is called; after that it is the
     * caller's own list, which onItemMove reorders in place.
     */
    private List groups = new ArrayList();
    private int trashCount;

    public AlbumGroupAdapter2(BaseActivity activity, SelectionManager selectionManager, ItemTouchHelper touchHelper, GalleryRecyclerView recyclerView) {
        this.activity = activity;
        this.selectionManager = selectionManager;
        this.touchHelper = touchHelper;
        this.recyclerView = recyclerView;
    }

    /**
     * The list is kept by reference; selected albums that are gone are dropped from the selection.
     * The trash count is the number the trash cell shows.
     */
    public void setGroups(List groups, int trashCount) {
        // Only the reference is stored, so later changes the caller makes to the list appear after
        // the next notify call.
        this.groups = groups;
        this.trashCount = trashCount;
        // Done before notifying, so no cell is redrawn as checked for an album that has
        // disappeared.
        selectionManager.retainSelected(groups);
        notifyDataSetChanged();
    }

    public List getGroups() {
        return groups;
    }

    /** Counts every album except the ones with album id 10. */
    public int countNormalGroups() {
        int count = 0;
        for (Object object : groups) {
            if (((GroupEntity) object).getAlbumId() != 10) {
                count++;
            }
        }
        return count;
    }

    /** Pinned albums and album id 13 stay where they are, as does any position outside the list. */
    public boolean isFixedPosition(int position) {
        // Out-of-range positions, including the trash cell and NO_POSITION (-1), count as fixed,
        // so onTouch never starts a drag on them.
        if (position < 0 || position >= groups.size()) {
            return true;
        }
        GroupEntity group = (GroupEntity) groups.get(position);
        return group.isPin() || group.getAlbumId() == 13;
    }

    /** Redraws only the check marks (payload "check"), leaving covers as they are. */
    public void refreshSelection() {
        // Any non-empty payload makes onBindViewHolder take its light path for album cells; the
        // trash cell is always rebound in full.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onItemMove(int from, int to) {
        // Bounds are checked against the album list only, so a move onto or off the trash cell is
        // ignored.
        if (from < 0 || to < 0 || from >= groups.size() || to >= groups.size()) {
            return;
        }
        // Adjacent swaps shift the album instead of exchanging two albums: moving from 1 to 4
        // swaps (1,2), (2,3) and (3,4), so the album ends at 4 and the albums that were at 2 to 4
        // each move up by one.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(groups, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(groups, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
        // The whole order is saved on every move step of a drag, so the stored order always
        // matches what the list shows.
        MediaDbManager.getInstance().saveAlbumOrder(groups);
        // Sort type 4 is set so the saved manual order is the one in use from now on.
        GallerySettings.getInstance().setAlbumSortType(4);
    }

    @Override
    public int getItemCount() {
        // The trash cell adds one item after the albums unless AppState.trashHidden is set.
        return AppState.trashHidden ? groups.size() : groups.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Index groups.size() is only reachable when the trash cell is counted, so it always means
        // the trash.
        if (position == groups.size()) {
            return TYPE_TRASH;
        }
        return ((GroupEntity) groups.get(position)).isGroup() ? TYPE_GROUP : TYPE_ALBUM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TRASH) {
            return new TrashHolder(activity.getLayoutInflater().inflate(LayoutIds.item_trash, parent, false));
        }
        int layout = viewType == TYPE_GROUP ? LayoutIds.groupGridCell : LayoutIds.albumGridCell;
        return new CellHolder(activity.getLayoutInflater().inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The trash holder falls through to a full bind because its dimming and clickability
        // depend on the selection state too.
        if (!payloads.isEmpty() && holder instanceof CellHolder) {
            ((CellHolder) holder).updateState();
            return;
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TrashHolder) {
            ((TrashHolder) holder).bind();
        } else {
            ((CellHolder) holder).bind((GroupEntity) groups.get(position));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Cancels the cover load for a recycled cell so a late result cannot show the old album's
        // cover in the reused view; group cells are not cleared here.
        if (holder instanceof CellHolder && ((CellHolder) holder).coverImage != null) {
            ImageLoader.clear(activity, ((CellHolder) holder).coverImage);
        }
    }

    /** The trash cell, as the list form's trash row: dimmed and not clickable while selecting. */
    class TrashHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView countText;
        final ImageView icon;

        TrashHolder(View view) {
            super(view);
            countText = view.findViewById(ResourceIds2.item_count);
            icon = view.findViewById(ResourceIds2.item_check);
            view.setOnClickListener(this);
        }

        void bind() {
            countText.setText(activity.getResources().getQuantityString(ResourceIds3.album_item_count, trashCount, trashCount));
            boolean selecting = selectionManager.isSelecting();
            // INVISIBLE keeps the check's space while selecting so the cell's layout matches the
            // album cells, and GONE frees that space otherwise.
            icon.setVisibility(selecting ? View.INVISIBLE : View.GONE);
            itemView.setAlpha(selecting ? 0.4f : 1.0f);
            // Turning off clickability while selecting goes with the early return in onClick, so
            // the trash cannot be opened in selection mode.
            itemView.setClickable(!selecting);
        }

        @Override
        public void onClick(View v) {
            if (selectionManager.isSelecting()) {
                return;
            }
            // On API 30 and later the trash needs all-files access, so the first tap requests it
            // with code 2001 and a later tap opens the trash once it is granted.
            if (Build.VERSION.SDK_INT >= 30 && !PermissionUtil.hasAllFilesAccess()) {
                PermissionUtil.requestAllFilesAccess(activity, 2001);
            } else {
                TrashActivity.start(activity);
            }
        }
    }

    /** One album or group cell. */
    class CellHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        final ImageView coverImage;
        final GroupCoverView groupCover;
        final ColorImageView checkIcon;
        final ImageView pinIcon;
        final TextView nameText;
        final TextView countText;
        /**
         * Set on every bind; the listeners registered once in the constructor read it, so they
         * always act on the album currently shown in the cell.
         */
        GroupEntity group;

        CellHolder(View view) {
            super(view);
            coverImage = view.findViewById(ViewIds.grid_cell_cover);
            groupCover = view.findViewById(ViewIds.grid_cell_group_cover);
            checkIcon = view.findViewById(ViewIds.grid_cell_check);
            pinIcon = view.findViewById(ViewIds.grid_cell_pin);
            nameText = view.findViewById(ViewIds.grid_cell_name);
            countText = view.findViewById(ViewIds.grid_cell_count);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            view.setOnTouchListener(this);
        }

        void bind(GroupEntity group) {
            this.group = group;
            if (group.isGroup()) {
                groupCover.setCovers(activity, group.getCoverAlbumList());
            } else {
                ImageLoader.loadGroup(activity, group, coverImage);
            }
            nameText.setText(group.getBucketName());
            countText.setText(activity.getResources().getQuantityString(ResourceIds3.album_item_count, group.getCount(), group.getCount()));
            updateState();
        }

        void updateState() {
            pinIcon.setVisibility(group.isPin() ? View.VISIBLE : View.GONE);
            if (selectionManager.isSelecting()) {
                checkIcon.setVisibility(View.VISIBLE);
                // The selected state set here is what onClick reads to toggle, so the check mark
                // and the selection stay in step.
                checkIcon.setSelected(selectionManager.isSelected(group));
            } else {
                checkIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Outside selection mode a tap opens a screen: groups go to GroupListActivity, album
            // id 3 to videos, album id 6 to places, and every other album to its images.
            if (!selectionManager.isSelecting()) {
                if (group.isGroup()) {
                    GroupListActivity.start(activity, group, AppState.groupListMode);
                } else if (group.getAlbumId() == 3) {
                    VideoAlbumActivity.start(activity);
                } else if (group.getAlbumId() == 6) {
                    AddressAlbumActivity.start(activity);
                } else {
                    AlbumImageActivity.start(activity, group);
                }
                return;
            }
            // The check mark's current state decides the new one, so a tap inverts the selection;
            // all cells are then redrawn, so the trash dimming updates as well.
            selectionManager.setItemSelected(group, !checkIcon.isSelected());
            refreshSelection();
        }

        @Override
        public boolean onLongClick(View v) {
            // Only the first long press starts selection and checks this album; later long presses
            // do nothing but are still consumed.
            if (!selectionManager.isSelecting()) {
                selectionManager.setSelecting(true);
                selectionManager.setItemSelected(group, true);
                refreshSelection();
            }
            // Returning true consumes the long press, so no click follows it and the album is not
            // toggled straight back.
            return true;
        }

        /** In selection mode a press on a movable cell picks it up for dragging. */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A drag starts only while selecting, when a touch helper was supplied, when the
            // recycler view reports no thumb press, and on a movable position.
            if (event.getAction() == MotionEvent.ACTION_DOWN && selectionManager.isSelecting()
                    && touchHelper != null && !recyclerView.isThumbPress() && !isFixedPosition(getAdapterPosition())) {
                touchHelper.startDrag(this);
            }
            // Returning false lets the click and long-click listeners still receive the touch.
            return false;
        }
    }
}
