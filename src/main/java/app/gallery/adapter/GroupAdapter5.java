/*
 * Shows photo albums (GroupEntity objects) as list or grid rows and hands a tapped album back to
 * the host activity. The host fills the adapter through setGroups, which stores the list to
 * display plus a second list that is only returned by getSourceGroups, and forces a full rebind.
 * HeaderAdapter routes data rows to createDataHolder and onBindDataItem. Each GroupViewHolder
 * fills its views in bind and, when clicked, looks its album up again in the displayed list by
 * adapter position. Cover images set in bind are cleared through clearHolder when RecyclerView
 * recycles the row.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AddSelectPrivacyActivity;
import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;

import java.util.List;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import gallery.album.AlbumListHelper;
import loader.ImageLoader;
import util.FileUtil;

public class GroupAdapter5 extends HeaderAdapter {

    private final BaseActivity activity;
    private final LayoutInflater inflater;
    /**
     * Read once from GallerySettings at construction, so a later change of list mode only shows in
     * a new adapter; it picks both the row layout and the count format.
     */
    private final boolean useAltLayout;
    private final int viewType;
    private List groups;
    private List sourceGroups;

    public GroupAdapter5(BaseActivity activity, int viewType) {
        this.activity = activity;
        this.viewType = viewType;
        this.inflater = activity.getLayoutInflater();
        this.useAltLayout = GallerySettings.getInstance().isViewAsList();
    }


    /**
     * Ids equal positions, so an album's id changes whenever its place in the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getDataCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public void onBindDataItem(HeaderViewHolder holder2, int position, List payload) {

        // Rows of type 0 get no binding here. Any other type is an album row, rebuilt only on a
        // full bind, so a call with a non-empty payload leaves the row as it is.
        switch (holder2.getItemViewType()) {
            case 0:
                break;

            default:
                GroupViewHolder holder = (GroupViewHolder) holder2;
                if (payload == null || payload.isEmpty()) {
                    holder.bind((GroupEntity) groups.get(position));
                    break;
                }
        }
    }

    /**
     * Passes the row to clearHolder before RecyclerView reuses it, which clears the cover image
     * view through ImageLoader.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        clearHolder((HeaderViewHolder) holder);
    }

    @Override
    public HeaderViewHolder createDataHolder(ViewGroup parent, int viewType) {
        // The viewType argument plays no part; only the list-mode flag chooses the layout.
        View view = this.useAltLayout ? inflater.inflate(LayoutIds.groupListItem, parent, false) : inflater.inflate(LayoutIds.groupGridItem, parent, false);
        return new GroupViewHolder(view);
    }

    public List getSourceGroups() {
        return sourceGroups;
    }

    public void clearHolder(HeaderViewHolder holder) {
        if (holder instanceof GroupViewHolder) {
            GroupViewHolder viewHolder = (GroupViewHolder) holder;
            ImageLoader.clear(activity, viewHolder.cover);
        }
    }

    /**
     * Both lists are kept by reference, and notifyDataSetChanged rebinds every row.
     */
    public void setGroups(List groups, List sourceGroups) {
        this.groups = groups;
        this.sourceGroups = sourceGroups;
        notifyDataSetChanged();
    }


    private class GroupViewHolder extends HeaderViewHolder implements View.OnClickListener {
        ImageView cover;
        TextView nameText;
        TextView countText;
        ImageView pinIcon;
        ColorImageView pinColorIcon;
        ColorImageView selectIcon;
        ImageView privateIcon;
        GroupEntity group;

        GroupViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(ViewIds.groupCover);
            pinIcon = (ImageView) view.findViewById(ViewIds.groupPin);
            pinColorIcon = (ColorImageView) view.findViewById(ViewIds.groupPinColor);
            selectIcon = (ColorImageView) view.findViewById(ViewIds.groupSelect);
            // The selection mark is linked to its frame view and then hidden, and nothing in this
            // adapter makes it visible again.
            selectIcon.setLinkedView(view.findViewById(ViewIds.groupSelectFrame));
            privateIcon = (ImageView) view.findViewById(ViewIds.groupPrivate);
            selectIcon.setVisibility(View.GONE);
            nameText = (TextView) view.findViewById(ViewIds.groupName);
            countText = (TextView) view.findViewById(ViewIds.groupCount);
            itemView.setOnClickListener(this);
        }


        public void bind(GroupEntity group) {

            pinIcon.setVisibility(group.isPin() ? View.VISIBLE : View.GONE);
            pinColorIcon.setVisibility(group.isPin() ? View.VISIBLE : View.GONE);
            // The lock badge needs all three: the global flag, an album that AlbumListHelper does
            // not treat as a system album, and a path that FileUtil marks as special.
            boolean b = AppState.privateIconEnabled && !AlbumListHelper.isSystemAlbum(group) && FileUtil.isSpecialPath(group.getPath());
            privateIcon.setVisibility(b ? View.VISIBLE : View.GONE);
            // List rows show the bare number, while grid rows fill the groupCountFormat string
            // with it; the cover loads the same way in both modes.
            if (useAltLayout) {
                countText.setText(String.valueOf(group.getCount()));
                ImageLoader.loadGroup(activity, group, cover);
            } else {
                countText.setText(activity.getString(StringIds.groupCountFormat, group.getCount()));
                ImageLoader.loadGroup(activity, group, cover);
            }
            nameText.setText(group.getBucketName());
            this.group = group;
        }

        @Override
        public void onClick(View view) {

            // The host must be either AddSelectPrivacyActivity, which receives the album through
            // onGroupSelected, or AddSelectPictureActivity, which opens it through loadGroup; any
            // other activity fails the second cast. The album is read from the displayed list at
            // the current adapter position, not from the group field.
            if (activity instanceof AddSelectPrivacyActivity) {
                ((AddSelectPrivacyActivity) activity).onGroupSelected((GroupEntity) groups.get(getAdapterPosition()));
            } else {
                ((AddSelectPictureActivity) activity).loadGroup((GroupEntity) groups.get(getAdapterPosition()));
            }
        }
    }
}
