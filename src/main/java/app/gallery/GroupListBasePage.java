/*
 * Base for pages that list the groups inside one directory, with a selection mode held in a
 * SelectionManager that reports back to this page. The four-argument constructor stores the
 * directory, page type and source type, then inflates the views and builds the touch helper,
 * selection manager and adapter through subclass hooks. Data is loaded through AlbumListHelper for
 * the directory's entity and source type. onDataLoaded binds it, trims the selection and restores
 * the scroll position. Count and selecting changes go to the host only when it is a
 * GroupListActivity or a GroupOperationActivity.
 */
package app.gallery;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.prisario.gallery.activity.GroupListActivity;
import com.prisario.gallery.activity.GroupOperationActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGroupActivity;
import com.prisario.gallery.entity.GroupDirectory;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SelectDragCallback;

import gallery.album.AlbumListHelper;
import gallery.album.SelectionManager;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.util.List;

public abstract class GroupListBasePage extends ViewPage implements SelectionManager.SelectionListener {
    /**
     * Type 0 shows the add button and trims the selection to the loaded groups. Type 1 starts in
     * selection mode and makes the add button fully transparent.
     */
    protected int pageType;
    protected GroupDirectory directory;
    protected SelectionManager selectionManager;
    protected GalleryRecyclerView recyclerView;
    protected View emptyView;
    protected ItemTouchHelper touchHelper;
    protected LottieAnimationView loadingView;
    protected int sourceType;

    public GroupListBasePage(BaseActivity baseActivity, GroupDirectory groupDirectory, int sourceType) {
        this(baseActivity, groupDirectory, 0, sourceType);
    }

    private void initAdapter() {
        SelectDragCallback callback = new SelectDragCallback(new SelectDragCallback.Selectable() {
            @Override
            public boolean isSelectable(int i) {
                return GroupListBasePage.this.isSelectable(i);
            }
        });
        touchHelper = new ItemTouchHelper(callback);
        callback.setLongPressDragEnabled(false);
        touchHelper.attachToRecyclerView(recyclerView);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
        selectionManager = new SelectionManager();
        selectionManager.setListener(this);
        setupAdapter();
        // Must run after the selection manager and the subclass adapter exist, because
        // startSelection uses the manager and refreshUi uses the adapter.
        if (pageType == 1) {
            startSelection();
        }
    }

    private void initViews() {
        rootView = activity.getLayoutInflater().inflate(LayoutIds.layoutGroupList, null);
        loadingView = rootView.findViewById(ViewIds.resourceIdLoadingView);
        recyclerView = rootView.findViewById(ViewIds.resourceIdRecyclerView);
        setupRecyclerView();
        recyclerView.setSelectEnabled(false);
        emptyView = rootView.findViewById(ViewIds.resourceIdEmptyView);
        View findViewById = rootView.findViewById(ViewIds.resourceIdAddButton);
        findViewById.setOnClickListener(this);
        // An alpha of 0 only hides the button from sight. It stays in the layout and keeps its
        // click listener.
        findViewById.setAlpha(pageType == 0 ? 1.0f : 0.0f);
    }

    /**
     * Both cases enter selection mode first. true selects everything getItems returns, false
     * clears the selection, and the UI is redrawn either way.
     */
    public void updateSelection(boolean z) {
        if (!selectionManager.isSelecting()) {
            selectionManager.setSelecting(true);
        }
        if (!z) {
            selectionManager.clearSelection();
        } else {
            selectionManager.setSelected(getItems());
        }
        refreshUi();
    }

    public void setDirectory(GroupDirectory groupDirectory) {
        directory = groupDirectory;
        loadData();
    }

    public List<GroupEntity> getSelectedItems() {
        return selectionManager.getSelected();
    }

    public void setItems(List list) {
        updateList(list);
    }

    public void startSelection() {
        selectionManager.setSelecting(true);
        refreshUi();
    }

    @Override
    public void onCountChanged(int i) {
        if (activity instanceof GroupListActivity) {
            ((GroupListActivity) activity).updateSelectedCount(i);
        } else if (activity instanceof GroupOperationActivity) {
            ((GroupOperationActivity) activity).updateSelectedCount(i);
        }
    }

    @Override
    public void onSelectingChanged(boolean z) {
        if (activity instanceof GroupListActivity) {
            ((GroupListActivity) activity).showDisplayMode(z);
        } else if (activity instanceof GroupOperationActivity) {
            ((GroupOperationActivity) activity).showDisplayMode(z);
        }
    }

    protected abstract void bindItems(List list);

    @Override
    protected Object prepareData() {
        return AlbumListHelper.getAlbumsForGroup(activity, directory.getEntity(), sourceType);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == ViewIds.resourceIdAddButton) {
            GroupOperationActivity.start(activity, directory.getEntity(), sourceType);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (selectionManager.isSelecting()) {
            release();
            return true;
        }
        return false;
    }

    @Override
    protected void onDataLoaded(Object result) {
        //noinspection unchecked
        List<GroupEntity> groups = (List<GroupEntity>) result;
        loadingView.cancelAnimation();
        loadingView.setVisibility(View.GONE);
        bindItems(groups);
        // Only type 0 pages drop selected groups that were not loaded again, and they leave
        // selection mode if the list came back empty.
        if (selectionManager.isSelecting() && pageType == 0) {
            selectionManager.retainSelected(groups);
            if (groups.isEmpty()) {
                release();
            }
        }
        if (activity instanceof GroupListActivity) {
            ((GroupListActivity) activity).onSelectStateChanged(!groups.isEmpty());
            ((GroupListActivity) activity).onPageChanged(groups.size());
        }
        recyclerView.setEmptyView(emptyView);
        // The host must be a BaseGroupActivity. A group the host asks for is scrolled to and then
        // cleared, so this happens once. Only when there is no such group is a pending directory
        // show handled, and its flag is cleared so it also runs once.
        GroupEntity groupEntity = ((BaseGroupActivity) activity).getGroupEntity();
        if (groupEntity != null) {
            int idx = groups.indexOf(groupEntity);
            if (idx > -1) {
                recyclerView.scrollToPosition(idx);
            }
            ((BaseGroupActivity) activity).setGroupEntity(null);
        } else if (directory.needsShow()) {
            showDirectory();
            directory.clearNeedsShow();
        }
    }

    @Override
    public boolean isBackIntercepted() {
        return selectionManager != null && selectionManager.isSelecting();
    }

    @Override
    public void release() {
        // Does nothing outside selection mode, so refreshUi runs only on a real change of mode.
        if (selectionManager.isSelecting()) {
            selectionManager.setSelecting(false);
            refreshUi();
        }
    }

    protected abstract void setupRecyclerView();

    protected abstract void setupAdapter();

    protected abstract boolean isSelectable(int position);

    public abstract void refreshUi();

    public abstract List getItems();

    protected abstract void updateList(List list);

    public abstract void showDirectory();

    public abstract void updateTitle();

    /**
     * The fields are set before initViews and initAdapter because both read pageType. The hooks
     * setupRecyclerView and setupAdapter run inside this constructor, before any subclass field
     * initializers, so they must not rely on those fields.
     */
    public GroupListBasePage(BaseActivity baseActivity, GroupDirectory groupDirectory, int i, int sourceType) {
        super(baseActivity);
        directory = groupDirectory;
        pageType = i;
        this.sourceType = sourceType;
        initViews();
        initAdapter();
    }
}
