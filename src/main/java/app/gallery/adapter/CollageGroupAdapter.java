/*
 * Lists image groups for a collage picker in a RecyclerView. setItems swaps the list and rebinds
 * every row, onCreateViewHolder inflates one row per group, and each GroupHolder fills its views
 * from the GroupEntity at its position. Tapping a row hands that entity back to the hosting
 * CollageSelectActivity through openGroup. Recycled rows release their thumbnail load through
 * ImageLoader.clear. Binding and click handling read the same list, so it should only be replaced
 * through setItems.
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
import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import gallery.album.AlbumListHelper;
import loader.ImageLoader;
import util.FileUtil;

import java.util.List;

public class CollageGroupAdapter extends RecyclerView.Adapter {
    private final CollageSelectActivity activity;
    /**
     * Raw list whose elements are cast to GroupEntity on bind and click. It stays null until
     * setItems runs, and getItemCount counts null as zero rows.
     */
    private List items;


    public CollageGroupAdapter(CollageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }


    public void bindItem(GroupHolder groupHolder, int position) {
        groupHolder.bind((GroupEntity) this.items.get(position));
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new GroupHolder(LayoutInflater.from(this.activity).inflate(LayoutIds.item_collage_group, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GroupHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((GroupHolder) holder);
    }

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView thumbnail;
        ImageView pinIcon;
        ColorImageView selectedMark;
        ImageView typeIcon;
        TextView nameText;
        TextView countText;


        public GroupHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(ViewIds.collage_group_thumbnail);
            this.pinIcon = (ImageView) view.findViewById(ViewIds.collage_group_pin);
            this.selectedMark = (ColorImageView) view.findViewById(ViewIds.collage_group_selected);
            this.typeIcon = (ImageView) view.findViewById(ViewIds.collage_group_type);
            this.nameText = (TextView) view.findViewById(ViewIds.collage_group_name);
            this.countText = (TextView) view.findViewById(ViewIds.collage_group_count);
            // The whole row is the click target. onClick looks the group up by the live adapter
            // position rather than keeping a reference from bind.
            view.setOnClickListener(this);
        }

        public void bind(GroupEntity groupEntity) {
            boolean showTypeIcon = true;
            // The pin icon and the selected mark both follow isPin, so they always appear and
            // disappear together.
            this.pinIcon.setVisibility(groupEntity.isPin() ? View.VISIBLE : View.GONE);
            this.selectedMark.setVisibility(groupEntity.isPin() ? View.VISIBLE : View.GONE);
            ImageView imageView = this.typeIcon;
            // The type icon shows only when all three hold: the showPathIcon flag is on, the group
            // is not a system album, and FileUtil treats its path as special.
            if (!AppState.showPathIcon || AlbumListHelper.isSystemAlbum(groupEntity) || !FileUtil.isSpecialPath(groupEntity.getPath())) {
                showTypeIcon = false;
            }
            imageView.setVisibility(showTypeIcon ? View.VISIBLE : View.GONE);
            ImageLoader.loadGroup(CollageGroupAdapter.this.activity, groupEntity, this.thumbnail);
            this.nameText.setText(groupEntity.getBucketName());
            // The count string takes the group's count as its single format argument.
            this.countText.setText(CollageGroupAdapter.this.activity.getResources().getString(StringIds.collage_group_count, new Object[]{Integer.valueOf(groupEntity.getCount())}));
        }


        @Override
        public void onClick(View view) {
            CollageGroupAdapter.this.activity.openGroup((GroupEntity) CollageGroupAdapter.this.items.get(getAdapterPosition()));
        }
    }

    public void recycleHolder(GroupHolder groupHolder) {
        ImageLoader.clear(this.activity, groupHolder.thumbnail);
    }

    public void setItems(List list) {
        // notifyDataSetChanged rebinds every row because no difference between the old and new
        // lists is computed.
        this.items = list;
        notifyDataSetChanged();
    }
}
