/*
 * Backs an album list with GroupEntity albums. Groups whose album id is 99 become title rows, and
 * every other group becomes a cover cell, or a row in pick mode. A SelectionManager created here
 * holds the selection, and holders read it in refreshState to show their check marks. It is
 * changed by setSelectMode, enterSelectMode, exitSelectMode, a long press and a tap while
 * selecting. Outside selection mode a tap opens PickImageActivity or AlbumImageActivity.
 */
package app.gallery.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ops.AppState;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.PickImageActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.ClickAnimImageView;

import gallery.album.AlbumListHelper;
import gallery.album.SelectionManager;
import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

import loader.ImageLoader;

import util.FileUtil;

public class AlbumGroupAdapter extends BaseImageAdapter {
    private final BaseGalleryActivity activity;
    private List<GroupEntity> groups = new ArrayList<>();
    private final SelectionManager selectionManager;
    /**
     * Sent as the data type to AlbumImageActivity when a tapped album is opened.
     */
    private int mode;
    // In pick mode a tap opens the album's photos to pick one (PickImageActivity, request 5).
    private boolean pickMode;
    public AlbumGroupAdapter(BaseGalleryActivity activity) {
        this.activity = activity;
        this.selectionManager = new SelectionManager();
    }

    /**
     * Selection mode is always switched on first, so both values leave the adapter selecting.
     * false empties the selection while check marks stay visible, and true selects every group
     * from getSelectableGroups.
     */
    public void setSelectMode(boolean selectMode) {
        if (!this.selectionManager.isSelecting()) {
            this.selectionManager.setSelecting(true);
        }

        if (!selectMode) {
            this.selectionManager.clearSelection();
        } else {
            this.selectionManager.setSelected(getSelectableGroups());
        }

        refreshItems();
    }

    /**
     * Builds a new list on each call and loops over a copy of groups, so the loop works on a fixed
     * snapshot. For album ids [99, 4, 99, 7] it returns the groups with ids 4 and 7, and an empty
     * list gives an empty result.
     */
    public List<GroupEntity> getSelectableGroups() {
        List<GroupEntity> selectableGroups = new ArrayList<>();
        List<GroupEntity> currentGroups = new ArrayList<>(this.groups);

        for (GroupEntity group : currentGroups) {
            // album 99 is shown as a title row and cannot be selected
            if (group.getAlbumId() != 99) {
                selectableGroups.add(group);
            }
        }

        return selectableGroups;
    }

    public SelectionManager getSelector() {
        return selectionManager;
    }

    /** Pick mode lists the albums in rows; a tap opens the album's photos to pick one. */
    public void setPickMode(boolean pickMode) {
        // pickMode is read only when holders are created and when a cell is tapped. Holders built
        // before a change keep the layout they were inflated with.
        this.pickMode = pickMode;
    }


    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an album's id changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        GroupEntity group = groups.get(position);
        // Type 1 rows are handled by createImageHolder and bindImage as title rows. Type 2 rows go
        // to the non-image methods as album cells.
        return group.getAlbumId() == 99 ? 1 : 2;
    }

    @Override
    public int getPinnedHeaderHeight(RecyclerView rv, int position) {
        // For a title row the height is the first attached child's top plus bottom item
        // decoration, or 0 if there are no children or no layout manager. The natural height of a
        // freshly inflated header layout is added to that.
        if (isImageViewType(position))  {
            int totalHeight = 0;

            if (rv.getChildCount() > 0) {
                View child = rv.getChildAt(0);

                RecyclerView.LayoutManager rvLayoutManager = rv.getLayoutManager();
                if (child != null && rvLayoutManager != null) {
                    int topDecorationHeight = rvLayoutManager.getTopDecorationHeight(child);
                    int bottomDecorationHeight = rvLayoutManager.getBottomDecorationHeight(child);
                    totalHeight = topDecorationHeight + bottomDecorationHeight;
                }
            }

            View header = activity.getLayoutInflater().inflate(LayoutIds.item_image_header, null);
            // UNSPECIFIED specs let the view take its natural size. Inflating with a null root
            // drops the layout file's root layout params.
            header.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            return totalHeight + header.getMeasuredHeight();

        } else {
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            View view = activity.getLayoutInflater().inflate(LayoutIds.item_album_cell, null);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            // This is integer division: a 1080 px wide list with a sample mode of 4 gives 270 plus
            // the measured cell height. A sample mode of 0 would throw ArithmeticException.
            return rv.getWidth() / ThreadConfig.getInstance().getSampleMode() + view.getMeasuredHeight();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder viewHolder = (GroupViewHolder) holder;
            // Clears the cover through ImageLoader before the holder is reused for another album.
            ImageLoader.clear(activity, viewHolder.coverView);
        }
    }

    @Override
    public void bindNonImage(RecyclerView.ViewHolder rawHolder, int position, List<Object> payloads) {
        if (rawHolder instanceof GroupViewHolder) {
            GroupViewHolder viewHolder = (GroupViewHolder) rawHolder;
            // A non-empty payload redraws only the pin, lock and check marks, and the cover is not
            // reloaded. This uses the group kept from an earlier full bind, so the holder must
            // have been bound once.
            if (payloads != null && !payloads.isEmpty()) {
                viewHolder.refreshState();
                return;
            }
            viewHolder.bind(groups.get(position));
        }
    }

    @Override
    public void bindImage(RecyclerView.ViewHolder rawHolder, int position, List<Object> payloads) {
        if (rawHolder instanceof GroupTitleViewHolder) {
            GroupTitleViewHolder viewHolder = (GroupTitleViewHolder) rawHolder;
            if (payloads != null && !payloads.isEmpty()) {
                return;
            }
            viewHolder.bind(groups.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder createNonImageHolder(ViewGroup parent, int viewType) {
        // item_album is the pick-mode row and item_album_cell the grid cell. Both must contain
        // every id GroupViewHolder looks up, because checkView is used right after lookup.
        return new GroupViewHolder(activity.getLayoutInflater().inflate(pickMode ? LayoutIds.item_album : LayoutIds.item_album_cell, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createImageHolder(ViewGroup parent, int viewType) {
        return new GroupTitleViewHolder(activity.getLayoutInflater().inflate(LayoutIds.item_image_header, parent, false));
    }

    public void setGroups(List<GroupEntity> groups) {
        // Keeps the caller's list itself, not a copy. While selecting, the selection is handed the
        // new selectable groups through retainSelected before the full redraw.
        this.groups = groups;
        if (selectionManager.isSelecting()) {
            this.selectionManager.retainSelected(getSelectableGroups());
        }
        notifyDataSetChanged();
    }

    public void enterSelectMode() {
        selectionManager.setSelecting(true);
        refreshItems();
    }

    public void exitSelectMode() {
        selectionManager.setSelecting(false);
        refreshItems();
    }

    private static class GroupTitleViewHolder extends RecyclerView.ViewHolder  {
        TextView titleView;

        GroupTitleViewHolder(View view) {
            super(view);
            titleView = view.findViewById(ViewIds.image_header_title);
        }

        void bind(GroupEntity group) {
            this.titleView.setText(group.getBucketName());
        }
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView pinIcon;
        ColorImageView colorPinView;
        ClickAnimImageView coverView;
        TextView nameView;
        TextView countView;
        ImageView videoIcon;
        GroupEntity group;
        ColorImageView checkView;

        GroupViewHolder(View view) {
            super(view);
            coverView = view.findViewById(ViewIds.album_cover);
            pinIcon = view.findViewById(ViewIds.album_pin);
            colorPinView = view.findViewById(ViewIds.album_pin_color);
            checkView = view.findViewById(ViewIds.album_check);
            checkView.setLinkedView(view.findViewById(ViewIds.album_check_bg));
            videoIcon = view.findViewById(ViewIds.album_lock);
            nameView = view.findViewById(ViewIds.album_name);
            countView = view.findViewById(ViewIds.album_count);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(GroupEntity group) {
            ImageLoader.loadGroup(activity, group, coverView);
            countView.setText(activity.getString(StringIds.album_number, group.getCount()));
            nameView.setText(group.getBucketName());
            this.group = group;
            refreshState();
        }

        void refreshState() {
            pinIcon.setVisibility(group.isPin() ? View.VISIBLE : View.GONE);
            colorPinView.setVisibility(group.isPin() ? View.VISIBLE : View.GONE);
            // Locked means the lock feature is on, the album is not a system album, its path is
            // non-empty and FileUtil marks the path special. The empty check comes before
            // isSpecialPath.
            boolean isLockedAlbum = AppState.lockEnabled && !AlbumListHelper.isSystemAlbum(group) && !TextUtils.isEmpty(group.getPath()) && FileUtil.isSpecialPath(group.getPath());
            videoIcon.setVisibility(isLockedAlbum ? View.VISIBLE : View.GONE);
            if (selectionManager.isSelecting()) {
                boolean isSelected = selectionManager.isSelected(group);
                checkView.setVisibility(View.VISIBLE);
                checkView.setSelected(isSelected);
            } else {
                checkView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            coverView.startClickAnim();
            // Pick mode applies only outside selection mode, so while selecting, a tap in pick
            // mode still toggles the check.
            if (pickMode && !selectionManager.isSelecting()) {
                PickImageActivity.start(activity, group);
                return;
            }
            if (!selectionManager.isSelecting()) {
                AlbumImageActivity.startWithDataType(activity, group, mode);
            } else {
                // The new state is the inverse of what the check view shows, which refreshState
                // keeps equal to the SelectionManager's state.
                boolean isSelected = !checkView.isSelected();
                selectionManager.setItemSelected(group, isSelected);
                refreshItems();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            coverView.startClickAnim();
            // Starts selection with this album already selected. While already selecting it
            // changes nothing but still returns true, so the press is consumed and no click
            // follows.
            if (!selectionManager.isSelecting()) {
                selectionManager.setSelecting(true);
                selectionManager.setItemSelected(group, true);
                refreshItems();
            }
            return true;
        }
    }
}
