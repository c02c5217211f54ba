/*
 * Drives the album list screen: each row is an album, an album group or a trailing trash entry,
 * with a long-press selection mode and drag reordering. setData installs the list, and
 * getItemViewType and createDataHolder map each position to TrashHolder, GroupHolder or
 * AlbumHolder. Holders read the shared SelectionManager while binding and write to it from click
 * handlers, then call updateCheckState so every row re-reads it. onItemMove reorders the list in
 * memory, saves that order to the database and switches the sort setting.
 */
package app.gallery.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.database.MediaDbManager;
import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;
import gallery.album.AlbumListHelper;
import gallery.album.SelectionManager;
import loader.ImageLoader;
import permission.PermissionUtil;
import util.FileUtil;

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

public class GroupAdapter extends HeaderAdapter implements ItemMoveListener {
    /**
     * Value from the second argument of setData, shown in the trash row title through
     * item_count_format.
     */
    private int selectedCount;
    private final BaseActivity activity;
    private final SelectionManager selectionManager;
    /**
     * Holds the list reference passed to setData, not a copy, so the caller and the adapter share
     * one list that onItemMove reorders in place.
     */
    private List items = new ArrayList<>();
    private final ItemTouchHelper touchHelper;
    private final GalleryRecyclerView recyclerView;

    public GroupAdapter(BaseActivity baseActivity, ItemTouchHelper itemTouchHelper, GalleryRecyclerView recyclerView, SelectionManager selectionManager) {
        this.activity = baseActivity;
        this.selectionManager = selectionManager;
        this.touchHelper = itemTouchHelper;
        this.recyclerView = recyclerView;
    }

    /**
     * Checks bounds against getItemCount() rather than items.size(), so a position equal to
     * items.size() passes while the trash row is counted.
     */
    private boolean isValidPosition(int position) {
        return position < this.getItemCount() && position > -1;
    }

    /**
     * Static accessors through which the inner holders reach the adapter's final collaborators.
     */
    static BaseActivity getActivity(GroupAdapter adapter) {
        return adapter.activity;
    }

    static SelectionManager getSelectionManager(GroupAdapter adapter) {
        return adapter.selectionManager;
    }

    static ItemTouchHelper getTouchHelper(GroupAdapter adapter) {
        return adapter.touchHelper;
    }

    static GalleryRecyclerView getRecyclerView(GroupAdapter adapter) {
        return adapter.recyclerView;
    }

    /**
     * Rebinds every row with the "check" payload; onBindDataItem sees a non-empty payload list and
     * calls only updateState, so covers and names are not reloaded.
     */
    public void updateCheckState() {
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    /**
     * Only AlbumHolder loads its cover through ImageLoader, so only its load is cleared; otherwise
     * a reused view could show an earlier album's cover.
     */
    public void releaseHolder(HeaderViewHolder holder) {
        if (holder instanceof AlbumHolder) {
            ImageLoader.clear(activity, ((AlbumHolder) holder).coverImage);
        }
    }

    /**
     * Order matters: the selection is trimmed to the new list before the full refresh, so rows
     * redrawn by notifyDataSetChanged do not show stale selections.
     */
    public void setData(List list, int selectedItemId) {
        this.items = list;
        if (this.selectionManager != null) {
            // Skipped when the adapter was built with a null SelectionManager, but the bind and
            // click paths call it without a null check.
            this.selectionManager.retainSelected(this.items);
        }
        this.selectedCount = selectedItemId;
        notifyDataSetChanged();
    }

    /**
     * Moves the entry at from to to with adjacent swaps, shifting the entries in between by one;
     * from=1, to=3 on [A,B,C,D] swaps 1↔2 then 2↔3, giving [A,C,D,B]. An invalid index on either
     * side changes nothing and saves nothing.
     */
    @Override
    public void onItemMove(int from, int to) {
        if (this.isValidPosition(from) && this.isValidPosition(to)) {
            if (from < to) {
                for (int position = from; position < to; ++position) {
                    Collections.swap(this.items, position, position + 1);
                }
            } else if (from > to) {
                for (int position = from; position > to; --position) {
                    Collections.swap(this.items, position, position - 1);
                }
            }
            // The new order is written to the database on every move, then the sort type is set to
            // 4 so the saved order is used.
            MediaDbManager.getInstance().saveAlbumOrder(this.items);
            GallerySettings.getInstance().setAlbumSortType(4);
            // Refreshes check and drag-handle state for every row after the swap.
            this.updateCheckState();
        }
    }

    /**
     * The id is the position, so a row keeps its id when items move rather than following its
     * album.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The index goes straight into items. With items empty, or at index items.size(), the trash
     * row (type 4) is returned unless AppState.trashHidden; groups give 5, pinned albums 3, and
     * others 1.
     */
    @Override
    public int getItemViewType(int i) {
        if ((this.items.isEmpty() || i == this.items.size()) && !AppState.trashHidden) {
            return 4;
        }
        if (((GroupEntity) this.items.get(i)).isGroup()) {
            return 5;
        }
        if (((GroupEntity) this.items.get(i)).isPin()) {
            return 3;
        }
        return 1;
    }

    /**
     * Adds one row for trash unless it is hidden; five albums give six rows, with trash at index
     * 5.
     */
    @Override
    public int getDataCount() {
        if (AppState.trashHidden) {
            return this.items.size();
        }
        return 1 + this.items.size();
    }

    /**
     * Type 0 rows get no binding here. The trash row is handled first because its index equals
     * items.size() and must not reach items.get.
     */
    @Override
    public void onBindDataItem(HeaderViewHolder headerViewHolder, int i, List list) {
        if (headerViewHolder.getItemViewType() == 0) {
            return;
        }
        if (headerViewHolder.getItemViewType() == 4) {
            TrashHolder trashHolder = (TrashHolder) headerViewHolder;
            TextView textView = TrashHolder.getTitleView(trashHolder);
            textView.setText(this.activity.getString(ResourceIds3.item_count_format, this.selectedCount));
            // In selection mode the trash row is dimmed to 0.4 and made unclickable; INVISIBLE
            // keeps the icon's space, while GONE outside selection removes it.
            if (this.selectionManager.isSelecting()) {
                trashHolder.icon.setVisibility(View.INVISIBLE);
                trashHolder.itemView.setAlpha(0.4f);
                trashHolder.itemView.setClickable(false);
            } else {
                trashHolder.icon.setVisibility(View.GONE);
                trashHolder.itemView.setAlpha(1.0f);
                trashHolder.itemView.setClickable(true);
            }
            return;
        }
        if (headerViewHolder instanceof GroupHolder) {
            GroupHolder albumHolder = (GroupHolder) headerViewHolder;
            // A non-empty payload (the "check" refresh) only updates state; an empty or null
            // payload does a full bind.
            if (list != null && !list.isEmpty()) {
                albumHolder.updateState();
                return;
            }
            albumHolder.bind((GroupEntity) this.items.get(i));
            return;
        }
        // Types 1 and 3 both reach this AlbumHolder branch, matching createDataHolder's default
        // case.
        AlbumHolder albumHolder = (AlbumHolder) headerViewHolder;
        if (list != null && !list.isEmpty()) {
            albumHolder.updateState();
            return;
        }
        albumHolder.bind((GroupEntity) this.items.get(i));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        this.releaseHolder((HeaderViewHolder) holder);
    }

    /**
     * Types other than 4 and 5, including pinned type 3, get the ordinary album layout.
     */
    @Override
    public HeaderViewHolder createDataHolder(ViewGroup viewGroup, int n) {
        if (n == 4) {
            return new TrashHolder(this.activity.getLayoutInflater().inflate(LayoutIds.item_trash, viewGroup, false));
        }
        if (n == 5) {
            return new GroupHolder(this.activity.getLayoutInflater().inflate(LayoutIds.item_album_group, viewGroup, false));
        }
        return new AlbumHolder(this.activity.getLayoutInflater().inflate(LayoutIds.item_album, viewGroup, false));
    }


    public List getItems() {
        return this.items;
    }

    /**
     * Counts entries whose album id is 10 and subtracts them; seven items with two such entries
     * give 5. A null list gives 0.
     */
    public int getVisibleCount() {
        if (this.items == null) {
            return 0;
        }
        int vidCount = 0;
        // Iterates over a copy, so the loop works on a snapshot rather than the live list.
        for (GroupEntity albumEntity : new ArrayList<GroupEntity>(this.items)) {
            if (albumEntity.getAlbumId() != 10) continue;
            ++vidCount;
        }
        return this.items.size() - vidCount;
    }

    /**
     * True for pinned albums and album id 13, and also for any index outside items, such as the
     * trash row position.
     */
    public boolean isFixed(int i) {
        if (i < this.items.size() && i >= 0) {
            GroupEntity albumEntity = (GroupEntity) this.items.get(i);
            if (albumEntity.isPin()) {
                return true;
            }
            return albumEntity.getAlbumId() == 13;
        }
        return true;
    }

    /**
     * Trash entry row; it has no selection of its own and only opens the trash screen.
     */
    private class TrashHolder extends HeaderViewHolder implements View.OnClickListener {
        private final TextView title;
        ImageView icon;

        TrashHolder(View view) {
            super(view);
            this.title = view.findViewById(ResourceIds2.item_count);
            this.icon = view.findViewById(ResourceIds2.item_check);
            this.itemView.setOnClickListener(this);
        }

        static TextView getTitleView(TrashHolder titleViewHolder) {
            return titleViewHolder.title;
        }

        /**
         * Clicks in selection mode are ignored. On API 30 or later without all-files access, the
         * permission request (request code 2001) is shown instead of the trash screen.
         */
        @Override
        public void onClick(View view) {
            if (!getSelectionManager(GroupAdapter.this).isSelecting()) {
                if (Build.VERSION.SDK_INT >= 30 && !PermissionUtil.hasAllFilesAccess()) {
                    PermissionUtil.requestAllFilesAccess(getActivity(GroupAdapter.this), 2001);
                } else {
                    TrashActivity.start(getActivity(GroupAdapter.this));
                }
            }
        }
    }

    /**
     * Row for an album group; shows a multi-cover preview and supports selection and drag like
     * album rows.
     */
    private class GroupHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        GroupEntity group;
        GroupCoverView cover;
        ImageView pinIcon;
        ColorImageView pinColorIcon;
        ColorImageView checkIcon;
        TextView nameText;
        ImageView menuIcon;

        GroupHolder(View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(ResourceIds2.group_cover);
            this.pinIcon = itemView.findViewById(ResourceIds2.item_pin);
            this.pinColorIcon = itemView.findViewById(ResourceIds2.item_pin_color);
            this.checkIcon = itemView.findViewById(ResourceIds2.item_check);
            this.checkIcon.setLinkedView(itemView.findViewById(ResourceIds2.item_check_background));
            this.nameText = itemView.findViewById(ResourceIds2.item_name);
            this.menuIcon = itemView.findViewById(ResourceIds2.item_drag);
            this.menuIcon.setOnTouchListener(this);
            this.itemView.setOnClickListener(this);
            this.itemView.setOnLongClickListener(this);
        }

        /**
         * The group is stored before updateState runs, because updateState reads this.group for
         * pin and selection state.
         */
        public void bind(GroupEntity group) {
            this.group = group;
            this.cover.setCovers(getActivity(GroupAdapter.this), group.getCoverAlbumList());
            this.updateState();
            this.nameText.setText(group.getBucketName());
        }

        /**
         * Outside selection it opens the group list in AppState.groupListMode. Inside selection it
         * scrolls the row into view and flips its selection based on the check icon's current
         * state, not the manager's.
         */
        @Override
        public void onClick(View view) {
            if (!getSelectionManager(GroupAdapter.this).isSelecting()) {
                GroupListActivity.start(getActivity(GroupAdapter.this), this.group, AppState.groupListMode);
                return;
            }
            // getAdapterPosition() can be negative while the row is being laid out or removed;
            // then no scroll is done.
            int position = this.getAdapterPosition();
            if (getRecyclerView(GroupAdapter.this) != null && position >= 0) {
                getRecyclerView(GroupAdapter.this).smoothScrollToPosition(position);
            }
            boolean selected = !this.checkIcon.isSelected();
            getSelectionManager(GroupAdapter.this).setItemSelected(this.group, selected);
            GroupAdapter.this.updateCheckState();
        }

        /**
         * Starts a drag when the touch helper exists and no item animation runs, so drag and
         * select mode can begin from one press. The first long press also enters selection with
         * this group selected. Returns true so no click follows.
         */
        @Override
        public boolean onLongClick(View view) {
            if (getTouchHelper(GroupAdapter.this) != null && !getRecyclerView(GroupAdapter.this).getItemAnimator().isRunning()) {
                getTouchHelper(GroupAdapter.this).startDrag(this);
            }
            if (!getSelectionManager(GroupAdapter.this).isSelecting()) {
                getSelectionManager(GroupAdapter.this).setSelecting(true);
                getSelectionManager(GroupAdapter.this).setItemSelected(this.group, true);
                GroupAdapter.this.updateCheckState();
                // The position is captured now; after the 500 ms delay the scroll targets that
                // position even if the row has since moved.
                final int finalPosition = this.getAdapterPosition();
                if (finalPosition >= 0) {
                    final GroupHolder finalGroupHolder = this;
                    getRecyclerView(GroupAdapter.this).postDelayed(() -> getRecyclerView(finalGroupHolder.getOuterAdapter()).smoothScrollToPosition(finalPosition), 500L);
                }
            }
            return true;
        }

        /**
         * Pressing the drag handle (ACTION_DOWN) starts a drag at once unless the fast-scroll
         * thumb is pressed or an animation runs.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == 0 && !getRecyclerView(GroupAdapter.this).isThumbPress() && !getRecyclerView(GroupAdapter.this).getItemAnimator().isRunning()) {
                getTouchHelper(GroupAdapter.this).startDrag(this);
            }
            // Returns false, leaving the touch event to other handlers.
            return false;
        }

        /**
         * The drag handle appears only in selection mode; pinned groups get it disabled and faded
         * to 0.3.
         */
        void updateState() {
            this.pinIcon.setVisibility(this.group.isPin() ? View.VISIBLE : View.GONE);
            this.pinColorIcon.setVisibility(this.group.isPin() ? View.VISIBLE : View.GONE);
            this.menuIcon.setVisibility(getSelectionManager(GroupAdapter.this).isSelecting() ? View.VISIBLE : View.GONE);
            this.menuIcon.setEnabled(!this.group.isPin());
            this.menuIcon.setAlpha(this.group.isPin() ? 0.3f : 1.0f);
            if (getSelectionManager(GroupAdapter.this).isSelecting()) {
                this.checkIcon.setVisibility(View.VISIBLE);
                boolean selected = getSelectionManager(GroupAdapter.this).isSelected(this.group);
                this.checkIcon.setSelected(selected);

            } else {
                this.checkIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Lets the delayed lambda reach the adapter through the captured holder.
         */
        private GroupAdapter getOuterAdapter() {
            return GroupAdapter.this;
        }
    }

    /**
     * Row for a single album, pinned or not, with cover, item count and optional path mark.
     */
    private class AlbumHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
        GroupEntity group;
        ColorImageView checkIcon;
        ImageView coverImage;
        ImageView pinIcon;
        ColorImageView pinColorIcon;
        ImageView playIcon;
        TextView nameText;
        TextView countText;
        ImageView menuIcon;

        AlbumHolder(View view) {
            super(view);
            this.coverImage = view.findViewById(ResourceIds2.item_cover);
            this.pinIcon = view.findViewById(ResourceIds2.item_pin);
            this.pinColorIcon = view.findViewById(ResourceIds2.item_pin_color);
            this.checkIcon = view.findViewById(ResourceIds2.item_check);
            this.checkIcon.setLinkedView(view.findViewById(ResourceIds2.item_check_background));
            this.playIcon = view.findViewById(ResourceIds2.item_path_mark);
            this.nameText = view.findViewById(ResourceIds2.item_name);
            this.countText = view.findViewById(ResourceIds2.item_count);
            this.menuIcon = view.findViewById(ResourceIds2.item_drag);
            this.menuIcon.setOnTouchListener(this);
            this.itemView.setOnClickListener(this);
            this.itemView.setOnLongClickListener(this);
        }

        /**
         * The cover load starts before the text is set; the group is assigned before updateState
         * reads it.
         */
        public void bind(GroupEntity groupEntity) {
            ImageLoader.loadGroup(getActivity(GroupAdapter.this), groupEntity, this.coverImage);
            this.countText.setText(getActivity(GroupAdapter.this).getString(ResourceIds3.item_count_format, groupEntity.getCount()));
            this.nameText.setText(groupEntity.getBucketName());
            this.group = groupEntity;
            this.updateState();
        }

        /**
         * Outside selection, album id 3 opens the video album screen, id 6 the address album
         * screen, and any other id the album's image screen.
         */
        @Override
        public void onClick(View view) {
            if (!getSelectionManager(GroupAdapter.this).isSelecting()) {
                // Compared by id, so these two ids open their own screens instead of
                // AlbumImageActivity.
                if (this.group.getAlbumId() == 3) {
                    VideoAlbumActivity.start(getActivity(GroupAdapter.this));
                    return;
                }
                if (this.group.getAlbumId() == 6) {
                    AddressAlbumActivity.start(getActivity(GroupAdapter.this));
                    return;
                }
                AlbumImageActivity.start(getActivity(GroupAdapter.this), this.group);
                return;
            }
            int position = this.getAdapterPosition();
            if (getRecyclerView(GroupAdapter.this) != null && position >= 0) {
                getRecyclerView(GroupAdapter.this).smoothScrollToPosition(position);
            }
            boolean selected = !this.checkIcon.isSelected();
            getSelectionManager(GroupAdapter.this).setItemSelected(this.group, selected);
            GroupAdapter.this.updateCheckState();
        }

        /**
         * Same flow as GroupHolder.onLongClick: optional drag start, then entering selection with
         * this album selected and a delayed scroll.
         */
        @Override
        public boolean onLongClick(View view) {
            if (getTouchHelper(GroupAdapter.this) != null && !getRecyclerView(GroupAdapter.this).getItemAnimator().isRunning()) {
                getTouchHelper(GroupAdapter.this).startDrag(this);
            }
            if (!getSelectionManager(GroupAdapter.this).isSelecting()) {
                getSelectionManager(GroupAdapter.this).setSelecting(true);
                getSelectionManager(GroupAdapter.this).setItemSelected(this.group, true);
                GroupAdapter.this.updateCheckState();
                int finalPosition = this.getAdapterPosition();
                if (finalPosition >= 0) {
                    final AlbumHolder finalAlbumHolder = this;
                    getRecyclerView(GroupAdapter.this).postDelayed(() -> getRecyclerView(finalAlbumHolder.getOuterAdapter()).smoothScrollToPosition(finalPosition), 500L);
                }
            }
            return true;
        }

        /**
         * Unlike GroupHolder, ACTION_DOWN is consumed (true) even when no drag starts, and other
         * actions return false.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() != 0) {
                return false;
            }
            if (!getRecyclerView(GroupAdapter.this).isThumbPress() && !getRecyclerView(GroupAdapter.this).getItemAnimator().isRunning()) {
                getTouchHelper(GroupAdapter.this).startDrag(this);
            }
            return true;
        }

        /**
         * Pinned albums keep an enabled handle faded to 0.4. The item view alpha is reset to 1
         * only when leaving selection.
         */
        void updateState() {
            this.pinIcon.setVisibility(this.group.isPin() ? View.VISIBLE : View.GONE);
            this.pinColorIcon.setVisibility(this.group.isPin() ? View.VISIBLE : View.GONE);
            this.menuIcon.setAlpha(this.group.isPin() ? 0.4f : 1.0f);

            // The path mark needs all four tests: the AppState flag, not a system album, a
            // non-empty path, and FileUtil.isSpecialPath on that path.
            boolean playing = AppState.showPathMark && !AlbumListHelper.isSystemAlbum(this.group) && !TextUtils.isEmpty(this.group.getPath()) && FileUtil.isSpecialPath(this.group.getPath());
            this.playIcon.setVisibility(playing ? View.VISIBLE : View.GONE);
            this.menuIcon.setVisibility(getSelectionManager(GroupAdapter.this).isSelecting() ? View.VISIBLE : View.GONE);
            if (getSelectionManager(GroupAdapter.this).isSelecting()) {
                this.checkIcon.setVisibility(View.VISIBLE);
                boolean selected = getSelectionManager(GroupAdapter.this).isSelected(this.group);
                this.checkIcon.setSelected(selected);
            } else {
                this.checkIcon.setVisibility(View.GONE);
                this.itemView.setAlpha(1.0f);
            }
        }

        /**
         * Gives the delayed lambda in onLongClick access to the adapter.
         */
        private GroupAdapter getOuterAdapter() {
            return GroupAdapter.this;
        }
    }

}
