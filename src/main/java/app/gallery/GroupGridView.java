/*
 * Shows the groups of a GroupDirectory in a grid backed by GroupAdapter3, and also passes an
 * SD-card type id to the base page. The grid's span count equals the sample-mode setting, and
 * items are spaced with a SpacingItemDecoration. updateTitle saves the first visible item and its
 * offset into the directory, and showDirectory scrolls back to that spot. While attached the page
 * listens on the event bus. Data, sort, display and privacy events reload the list, while column
 * and SD-logo events only reset or rebind.
 */
package app.gallery;

import org.greenrobot.eventbus.Subscribe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupDirectory;
import com.prisario.gallery.view.recyclerview.SpacingItemDecoration;

import app.gallery.adapter.GroupAdapter3;
import app.resources.DimenIds;

import gallery.album.ThreadConfig;

import java.util.List;

import app.event.ColumnsEvent;
import app.event.DataChangeEvent;
import app.event.DisplayEventFactory;
import event.EventBus;
import app.event.PrivacyChangeEvent;
import app.event.SdLogoChangeEvent;
import event.SortEventFactory;

public class GroupGridView extends GroupListBasePage {

    private GroupAdapter3 adapter;
    private GridLayoutManager layoutManager;

    public GroupGridView(BaseActivity baseActivity, GroupDirectory groupDirectory, int type, int sdCardTypeId) {
        // The extra sdCardTypeId is passed to the base page as it is.
        super(baseActivity, groupDirectory, type, sdCardTypeId);
    }

    @Override
    protected boolean isSelectable(int position) {
        // Selection is limited to items that the adapter reports as movable.
        return adapter.isMovable(position);
    }

    @Override
    public List getItems() {
        return adapter.getItems();
    }

    @Override
    protected void setupAdapter() {
        adapter = new GroupAdapter3(activity, touchHelper, recyclerView, selectionManager, pageType);
        adapter.setHasStableIds(false);
        // The span is the sample mode alone, with no thread-count factor.
        layoutManager = new GridLayoutManager(activity, ThreadConfig.getInstance().getSampleMode());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshUi() {
        adapter.notifySelectionChanged();
    }

    @Override
    protected void bindItems(List items) {
        adapter.replaceItems(items);
    }

    @Override
    public void showDirectory() {
        // Uses the position and pixel offset stored by updateTitle.
        layoutManager.scrollToPositionWithOffset(directory.getFirstPosition(), directory.getFirstOffset());
    }

    @Override
    public void updateTitle() {
        // Remember the first visible item and its offset
        View firstView = layoutManager.getChildAt(0);
        int firstPosition;
        int firstOffset;
        // If nothing is laid out yet, 0 and 0 are stored, so the restore goes to the top.
        if (firstView != null) {
            firstPosition = layoutManager.getPosition(firstView);
            // The offset can be negative. For example, item 4 at -30 is restored 30 pixels above
            // the top edge.
            firstOffset = firstView.getTop();
        } else {
            firstPosition = 0;
            firstOffset = 0;
        }
        directory.setFirstPosition(firstPosition);
        directory.setFirstOffset(firstOffset);
    }

    @Override
    protected void updateList(List groupList) {
        adapter.setGroups(groupList);
    }

    @Override
    protected void setupRecyclerView() {
        // The float dimension is truncated to whole pixels by the cast.
        recyclerView.addItemDecoration(new SpacingItemDecoration((int) activity.getResources().getDimension(DimenIds.itemSpacing)));
    }

    @Override
    public void attach(ViewGroup container) {
        // The page registers before the superclass attach and unregisters before the superclass
        // detach.
        EventBus.getInstance().register(this);
        super.attach(container);
    }

    @Override
    public void detach() {
        EventBus.getInstance().unregister(this);
        super.detach();
    }

    @Subscribe
    public void onColumnsChange(ColumnsEvent columnsEvent) {
        // Ignored before setupAdapter. After that it resets the span from the current sample mode
        // and rebinds the items.
        if (layoutManager != null) {
            layoutManager.setSpanCount(ThreadConfig.getInstance().getSampleMode());
            adapter.notifySelectionChanged();
        }
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onSDLogoChange(SdLogoChangeEvent event) {
        // Skipped before the adapter exists. It rebinds but does not reload.
        if (null != adapter) {
            adapter.notifySelectionChanged();
        }
    }

    @Subscribe
    public void onSortTypeChange(DisplayEventFactory event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(PrivacyChangeEvent event) {
        loadData();
    }
}
