/*
 * Lets the user pick one group from a RecyclerView list that has an extra row at position 0. The
 * inner adapter reads the dialog's copy of the groups and the shared selectedGroup field. Group
 * rows toggle that field and repaint their check marks through a payload rebind, and OK hands the
 * field to the listener. The list height is set once, when the content view is built.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.lb.library.DensityUtil;
import util.ScreenUtils;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery.adapter.HeaderAdapter;

import app.gallery.ops.AppState;

import loader.ImageLoader;

import callback.ItemListener;

import app.gallery2.BaseDialog;

/**
 * Lists groups under an "all" row. OK reports selectedGroup, which may be null. Tapping the all
 * row asks the listener for a new group at once.
 */
public class GroupSelectDialog extends BaseDialog {
    private final List groups;
    private final ItemListener listener;
    private GalleryRecyclerView recyclerView;
    /**
     * Shared with the adapter's holders. Null means no group is selected, which is the starting
     * state.
     */
    private GroupEntity selectedGroup;

    public GroupSelectDialog(BaseActivity baseActivity, List list, ItemListener listener) {
        super(baseActivity);
        // Copied into a new ArrayList, so later changes to the caller's list do not reach the
        // adapter. A null list throws here.
        this.groups = new ArrayList(list);
        this.listener = listener;
    }

    /**
     * Sizes the list to show at most 4.5 rows in portrait or 2.5 in landscape, at 80dp per row,
     * and fewer rows when there are fewer groups. The height is capped by the screen height in
     * portrait or the screen width in landscape. For example, 2 groups in portrait give 3 rows
     * (240dp), and 10 groups give 4.5 rows (360dp).
     */
    private void updateHeight(boolean isLandScape) {
        float size = isLandScape ? 2.5f : 4.5f;
        if (groups != null) {
            if (groups.size() + 1 < size) {
                size = groups.size() + 1;
            }
            // The cast assumes the recycler's parent in dialog_group_select is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = Math.min(DensityUtil.dp2px(context, size * 80.0f), isLandScape ? ScreenUtils.getScreenWidth(context) : ScreenUtils.getScreenHeight(context));
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected View createContentView() {
        final View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_group_select, null);
        final TextView cancel = contentView.findViewById(ResourceIds2.cancel_text);
        final TextView ok = contentView.findViewById(ResourceIds2.ok_text);
        cancel.setOnClickListener(v -> {
            dismiss();
        });
        ok.setOnClickListener(v -> {
            // The dialog is dismissed before the listener receives the selection.
            dismiss();
            listener.onGroupSelected(selectedGroup);
        });
        recyclerView = contentView.findViewById(ResourceIds2.group_recycler);
        GroupAdapter adapter = new GroupAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setEmptyViewEnabled(false);
        recyclerView.setAdapter(adapter);
        // Runs after the recycler is looked up, because updateHeight reads and replaces its layout
        // params.
        updateHeight(ScreenUtils.isLandscape(context));
        return contentView;
    }

    public class GroupAdapter extends HeaderAdapter {

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the extra row. Every other position maps to groups[position - 1].
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getDataCount() {
            // One more than the group count, to make room for the extra first row.
            return groups != null ? groups.size() + 1 : 0;
        }

        @Override
        public void onBindDataItem(HeaderViewHolder holder, int position, List payloades) {
            if (holder instanceof GroupViewHolder) {
                GroupEntity group = (GroupEntity) groups.get(position - 1);
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                // A non-empty payload comes from the check refresh in GroupViewHolder.onClick.
                // Only the check mark is updated, so names and thumbnails are not reloaded.
                if (payloades != null && !payloades.isEmpty()) {
                    groupViewHolder.checkImage.setSelected(selectedGroup == group);
                    return;
                }
                groupViewHolder.nameText.setText(group.getBucketName());
                // Thumbnails are loaded only while AppState.thumbnailsEnabled is true.
                if (AppState.thumbnailsEnabled) {
                    ImageLoader.loadGroup(context, group, groupViewHolder.thumbImage);
                }
                // Selection is compared by reference, so only the exact GroupEntity instance held
                // in selectedGroup is checked.
                groupViewHolder.checkImage.setSelected(selectedGroup == group);
            }
        }

        @Override
        public HeaderViewHolder createDataHolder(ViewGroup viewGroup, int type) {
            return type == 0 ? new AllItemHolder(LayoutInflater.from(context).inflate(LayoutIds.item_group_select_all, viewGroup, false))
                    : new GroupViewHolder(LayoutInflater.from(context).inflate(LayoutIds.item_group_select, viewGroup, false));
        }

        class GroupViewHolder extends HeaderViewHolder implements View.OnClickListener {
            ImageView thumbImage;
            TextView nameText;
            ImageView checkImage;

            public GroupViewHolder(View itemView) {
                super(itemView);
                thumbImage = itemView.findViewById(ResourceIds2.group_thumb);
                nameText = itemView.findViewById(ResourceIds2.group_name);
                checkImage = itemView.findViewById(ResourceIds2.group_check);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Subtracting one skips the extra first row. Tapping the selected group again
                // clears the selection, so at most one group is selected at a time.
                GroupEntity group = (GroupEntity) groups.get(getAdapterPosition() - 1);
                if (group == selectedGroup) {
                    selectedGroup = null;
                } else {
                    selectedGroup = group;
                }
                // Every row is rebound with the "check" payload, so the row that was checked
                // before is cleared as well.
                notifyItemRangeChanged(0, getItemCount(), "check");
            }
        }

        class AllItemHolder extends HeaderViewHolder implements View.OnClickListener {
            public AllItemHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Closes without reporting selectedGroup. The listener only receives
                // onNewGroupRequested.
                dismiss();
                listener.onNewGroupRequested();
            }
        }
    }
}
