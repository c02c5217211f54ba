/*
 * Shows albums as grid cells under the header that HeaderAdapter adds. Selection lives in a
 * SelectionManager passed in by the caller, so both sides see the same state. Outside selection
 * mode a tap opens the album with AppState.albumDataType, and while selecting it toggles the
 * check; a long press starts selection. Check changes go out through refreshCheckState as a
 * "check" payload, and onBindDataItem answers it by updating only the lock and check views.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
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
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.ClickAnimImageView;

import gallery.album.AlbumListHelper;
import gallery.album.SelectionManager;

import java.util.ArrayList;
import java.util.List;

import loader.ImageLoader;

import util.FileUtil;

public class AlbumListAdapter extends HeaderAdapter {
    private final BaseActivity activity;
    /**
     * Null until setGroups is called; getDataCount and getGroups treat null as empty.
     */
    private List<GroupEntity> groups;
    private final LayoutInflater inflater;
    private final SelectionManager selectionManager;
    private final RecyclerView recyclerView;

    public AlbumListAdapter(BaseActivity activity, RecyclerView recyclerView, SelectionManager selectionManager) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        this.recyclerView = recyclerView;
        this.selectionManager = selectionManager;
    }

    /**
     * Only album cells hold a cover load to clear; other holders pass through untouched.
     */
    public void releaseHolder(HeaderAdapter.HeaderViewHolder viewHolder) {
        if (viewHolder instanceof GroupViewHolder) {
            GroupViewHolder holder = (GroupViewHolder) viewHolder;
            ImageLoader.clear(activity, holder.coverView);
        }
    }

    public void setGroups(List<GroupEntity> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return this.groups != null ? this.groups.size() : 0;
    }

    @Override
    public void onBindDataItem(HeaderAdapter.HeaderViewHolder dataHolder, int position, List<Object> payloads) {
        GroupViewHolder holder = (GroupViewHolder) dataHolder;

        if (payloads != null && !payloads.isEmpty()) {
            holder.updateState();
            return;
        }

        holder.bind(groups.get(position));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((HeaderAdapter.HeaderViewHolder) holder);
    }

    @Override
    public HeaderViewHolder createDataHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the layout file are dropped
        // and RecyclerView supplies defaults.
        return new GroupViewHolder(this.inflater.inflate(LayoutIds.item_album_cell, null));
    }

    public List<GroupEntity> getGroups() {
        // Returns a fresh empty list when nothing is set, otherwise the adapter's own list rather
        // than a copy.
        return groups == null ? new ArrayList<>() : groups;
    }

    public int getSelectableCount() {
        // Needs groups to be set, because copying a null list throws NullPointerException. For
        // example, 6 groups that include album ids 2 and 10 give 6 − 2 = 4.
        List<GroupEntity> currentGroups = new ArrayList<>(this.groups);
        int hiddenCount = 0;

        for (GroupEntity group : currentGroups) {
            if (isHiddenAlbum(group.getAlbumId())) {
                hiddenCount++;
            }
        }

        return this.groups.size() - hiddenCount;
    }

    boolean isHiddenAlbum(int groupId) {
        // Album ids 2 and 10 are left out of getSelectableCount.
        return groupId == 2 || groupId == 10;
    }

    public void refreshCheckState() {
        // Every position from 0 to getItemCount gets the "check" payload. Bound album cells
        // therefore run updateState instead of a full bind, and covers are not reloaded.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    private class GroupViewHolder extends HeaderViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ClickAnimImageView coverView;
        TextView nameView;
        TextView countView;
        ImageView lockIcon;
        GroupEntity group;
        ColorImageView checkView;

        GroupViewHolder(View view) {
            super(view);
            coverView = view.findViewById(ViewIds.album_cover);
            checkView = view.findViewById(ViewIds.album_check);
            checkView.setLinkedView(view.findViewById(ViewIds.album_check_bg));
            lockIcon = view.findViewById(ViewIds.album_lock);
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
            updateState();
        }

        @Override
        public void onClick(View v) {
            coverView.startClickAnim();
            if (!selectionManager.isSelecting()) {
                AlbumImageActivity.startWithDataType(activity, group, AppState.albumDataType);
            } else {
                // getAdapterPosition returns -1 while the holder has no position, and scrolling is
                // skipped then.
                int adapterPosition = getAdapterPosition();
                if (recyclerView != null && adapterPosition >= 0) {
                    recyclerView.smoothScrollToPosition(adapterPosition);
                }
                boolean isSelected = !checkView.isSelected();
                selectionManager.setItemSelected(group, isSelected);
                refreshCheckState();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            coverView.startClickAnim();
            if (!selectionManager.isSelecting()) {
                selectionManager.setSelecting(true);
                selectionManager.setItemSelected(group, true);
                refreshCheckState();
                // The position is captured now and the scroll runs 500 ms after the check refresh.
                // If rows move in between, the scroll still targets the captured index.
                final int pos = getAdapterPosition();
                if (recyclerView != null && pos >= 0) {
                    recyclerView.postDelayed(() -> {
                        recyclerView.smoothScrollToPosition(pos);
                    }, 500L);
                }
            }
            return true;
        }

        void updateState() {
            boolean isLockedAlbum = AppState.lockEnabled && !AlbumListHelper.isSystemAlbum(group) && FileUtil.isSpecialPath(group.getPath());
            lockIcon.setVisibility(isLockedAlbum ? View.VISIBLE : View.GONE);
            if (selectionManager.isSelecting()) {
                checkView.setVisibility(View.VISIBLE);
                boolean isSelected = selectionManager.isSelected(group);
                checkView.setSelected(isSelected);
                // The item view's selected state mirrors the check, and leaving selection clears
                // it.
                itemView.setSelected(isSelected);
            } else {
                checkView.setVisibility(View.GONE);
                itemView.setSelected(false);
            }
        }
    }
}
