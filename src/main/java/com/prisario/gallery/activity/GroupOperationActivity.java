/*
 * Runs in one of two modes, chosen by how it was started. With a group_entity extra it picks
 * albums to add to that group; without one it takes albums from DataHolder and moves them into
 * whichever group is open when Done is pressed. Browsing keeps a stack of opened directories in
 * selectedItems, with an empty root group at the bottom: openGroup pushes and back pops. Done
 * hands the albums to addToGroupAsync and closes the screen on its callback.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGroupActivity;
import com.prisario.gallery.entity.GroupDirectory;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.util.DataHolder;

import java.util.ArrayList;
import java.util.List;

import app.gallery.DirectoryGridView;
import app.gallery.DirectoryListView;
import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.resources.StringIds;
import media.gallery.videomaker.slideshow.R;
import util.ToastUtil;

/**
 * Puts albums into an album group. Started with a group, it lists the top-level albums in
 * selection mode and adds the picked ones to that group. Started with albums, it lets the user
 * open the group they go into and moves them there.
 */
public class GroupOperationActivity extends BaseGroupActivity implements View.OnClickListener {
    private static final String KEY_ITEMS = "group_operation_items";

    /** The albums to move; null when albums are picked for the group of the intent. */
    private List movingItems;
    private GroupEntity targetGroup;
    private ViewGroup container;
    private TextView countText;

    public static void start(BaseActivity activity, GroupEntity group, int sourceType) {
        Intent intent = new Intent(activity, GroupOperationActivity.class);
        // Wrapped in GroupDirectory so the group can travel as a parcelable extra.
        intent.putExtra("group_entity", new GroupDirectory(group));
        intent.putExtra("data_type", sourceType);
        activity.startActivity(intent);
    }

    public static void start(BaseActivity activity, List groups) {
        // Passed through DataHolder rather than the intent; having no group_entity extra is what
        // selects moving mode.
        DataHolder.put(KEY_ITEMS, new ArrayList<>(groups));
        Intent intent = new Intent(activity, GroupOperationActivity.class);
        intent.putExtra("data_type", AppState.defaultDataType);
        activity.startActivity(intent);
    }

    public static void startForAlbums(BaseActivity activity, List<GroupEntity> albums) {
        start(activity, (List) albums);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_operation;
    }

    @Override
    protected void initView(View parent, Bundle savedInstanceState) {
        super.initView(parent, savedInstanceState);
        groupIndex = getIntent().getIntExtra("data_type", AppState.defaultDataType);
        GroupDirectory target = getIntent().getParcelableExtra("group_entity");
        if (target == null) {
            // With nothing stored under the key there is nothing to move, so the screen closes
            // before any view is set up.
            movingItems = (List) DataHolder.get(KEY_ITEMS, true);
            if (movingItems == null) {
                finish();
                return;
            }
        } else {
            targetGroup = target.getEntity();
        }
        container = parent.findViewById(R.id.group_operation_container);
        countText = parent.findViewById(R.id.group_operation_count);
        parent.findViewById(R.id.group_operation_done).setOnClickListener(this);

        groupDirectory = new GroupDirectory(new GroupEntity());
        // The root sits at the bottom of the stack, so back has a directory to return to until
        // only the root is left.
        selectedItems.add(groupDirectory);
        if (GallerySettings.getInstance().isViewAsList()) {
            itemAdapter = new DirectoryListView(this, groupDirectory, groupIndex);
        } else {
            itemAdapter = new DirectoryGridView(this, groupDirectory, groupIndex);
        }
        itemAdapter.attach(container);
        // Picking albums for a group starts in selection mode.
        if (movingItems == null) {
            itemAdapter.startSelection();
        }
        updateSelectedCount(0);
    }

    public void updateSelectedCount(int count) {
        countText.setText(getString(StringIds.selectedCount, count));
    }

    public void showDisplayMode(boolean show) {
        updateSelectedCount(0);
    }

    /** Opens a nested group; back returns to the one above. */
    public void openGroup(GroupEntity entity) {
        GroupDirectory directory = new GroupDirectory(entity);
        // Opening the group already shown pushes nothing, so a single back press always leaves it.
        if (!groupDirectory.equals(directory)) {
            itemAdapter.updateTitle();
            groupDirectory = directory;
            selectedItems.add(directory);
            itemAdapter.setDirectory(groupDirectory);
        }
    }

    @Override
    public void onClick(View v) {
        if (movingItems != null) {
            // Moving mode targets the group currently open, which is the empty root when the user
            // has opened none.
            addToGroupAsync(groupDirectory.getEntity(), movingItems, success -> finish());
            return;
        }
        // Copied, so later changes to the adapter's selection do not affect the list being added.
        List selected = new ArrayList<>(itemAdapter.getSelectedItems());
        if (selected.isEmpty()) {
            ToastUtil.show(this, StringIds.noSelection);
            return;
        }
        // The screen closes when the callback arrives, whatever its result.
        addToGroupAsync(targetGroup, selected, success -> finish());
    }

    @Override
    public void onBackPressed() {
        // Example: opening A and then B from the root gives three entries; back drops B and shows
        // A, and back with only the root left leaves the screen.
        if (selectedItems.size() > 1) {
            selectedItems.remove(selectedItems.size() - 1);
            groupDirectory = (GroupDirectory) selectedItems.get(selectedItems.size() - 1);
            itemAdapter.setDirectory(groupDirectory);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // itemAdapter is still null when initView closed early for lack of items.
        if (itemAdapter != null) {
            itemAdapter.detach();
        }
        super.onDestroy();
    }
}
