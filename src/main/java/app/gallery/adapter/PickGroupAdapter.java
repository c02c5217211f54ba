/*
 * Binds album rows from a list kept by reference, which is null until setItems is called, so the
 * count is 0 until then. Each row loads its cover through ImageLoader and shows the album's name
 * and count. A click looks up the album by the holder's current position and opens
 * PickImageActivity for it.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import com.prisario.gallery.activity.PickImageActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import loader.ImageLoader;

import java.util.List;

/**
 * Lists the albums on the photo picker's albums tab. A tap opens the album's photos in
 * PickImageActivity (request 5), whose pick the picker hands back to the calling app.
 */
public class PickGroupAdapter extends RecyclerView.Adapter<PickGroupAdapter.GroupHolder> {
    private final BaseActivity activity;
    /**
     * Only the caller's reference is kept; changes the caller makes later appear after the next
     * setItems or notify call.
     */
    private List items;

    public PickGroupAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(LayoutInflater.from(activity).inflate(LayoutIds.item_album_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, int position) {
        GroupEntity group = (GroupEntity) items.get(position);
        ImageLoader.loadGroup(activity, group, holder.thumbnail);
        holder.nameText.setText(group.getBucketName());
        // The count is formatted through collage_group_count with getCount as its argument, not
        // through a plural resource.
        holder.countText.setText(activity.getString(StringIds.collage_group_count, group.getCount()));
    }

    class GroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView thumbnail;
        final TextView nameText;
        final TextView countText;

        GroupHolder(View view) {
            super(view);
            thumbnail = view.findViewById(ViewIds.album_cover);
            nameText = view.findViewById(ViewIds.album_name);
            countText = view.findViewById(ViewIds.album_count);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so the album is the one the row shows now;
            // NO_POSITION, when the row is being removed or has not been laid out yet, is ignored.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                PickImageActivity.start(activity, (GroupEntity) items.get(position));
            }
        }
    }
}
