/*
 * Base page for one album's image grid, hosted by AlbumPrivacyActivity. The constructor inflates
 * the album layout, links the refresh layout to the recycler, adds spacing and fills the empty
 * view, then calls initAdapter, which each subclass implements to build its adapter and start
 * loading. Selection callbacks from the adapter's ImageSelection are forwarded to the activity, so
 * the host must be an AlbumPrivacyActivity or the casts fail.
 */
package app.gallery;

import android.view.View;

import com.prisario.gallery.activity.AlbumPrivacyActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.refresh.AutoRefreshLayout;

import decoration.BottomSpaceDecoration;

import gallery.album.ImageSelection;

import java.util.List;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.gallery.ops.PrivacyHelper;

public abstract class ClickFragmentDialog extends ViewPage implements ImageSelection.SelectionListener {

    protected final GroupEntity group;
    protected GalleryRecyclerView recyclerView;
    protected AutoRefreshLayout refreshLayout;
    protected SlidingSelectLayout slidingSelect;
    protected View headerView;

    /**
     * group is assigned before initViews and initAdapter, so subclass code run from initAdapter
     * can read it; any subclass field initializer runs only after this constructor and would
     * overwrite what initAdapter stored.
     */
    public ClickFragmentDialog(BaseActivity activity, GroupEntity group) {
        super(activity);
        this.group = group;
        initViews();
        initAdapter();
    }

    private void initViews() {
        rootView = activity.getLayoutInflater().inflate(LayoutIds.layout_album_images, null);
        refreshLayout = rootView.findViewById(ViewIds.refresh_layout);
        slidingSelect = rootView.findViewById(ViewIds.sliding_select_layout);
        recyclerView = rootView.findViewById(ViewIds.recycler_view);
        refreshLayout.setRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        recyclerView.addItemDecoration(new BottomSpaceDecoration());
        recyclerView.setVisibility(View.GONE);
        headerView = rootView.findViewById(ViewIds.empty_view);
        // The empty view is filled from a GroupEntity built only to carry the empty-album hint
        // string.
        PrivacyHelper.bindEmptyGroup(headerView, new GroupEntity(12, activity.getString(StringIds.empty_album_hint)));
    }

    @Override
    public void onSelectionDone() {
        refreshAdapter();
    }

    @Override
    public void onCountChanged(int selectedCount) {
        ((AlbumPrivacyActivity) activity).updateSelectionCount(selectedCount);
    }

    @Override
    public void onSelectingChanged(boolean isSelecting) {
        // The refresh layout and the activity's flipper both follow the same selecting flag.
        refreshLayout.setSelectMode(isSelecting);
        ((AlbumPrivacyActivity) activity).setFlipperState(isSelecting);
    }

    @Override
    public boolean onBackPressed() {
        // Back leaves selection mode through release, which subclasses override, and reports the
        // press as consumed; otherwise it returns false so the host handles it.
        if (getSelectionState().isSelecting()) {
            release();
            return true;
        }
        return false;
    }

    /** Loads the album's images again, after they changed. */
    public void reload() {
        loadData();
    }

    public abstract void setSelectionMode(boolean enabled);

    public abstract List getImageList();

    public abstract ImageSelection getSelectionState();

    public abstract List<ImageEntity> getSelectedItems();

    protected abstract void initAdapter();

    public abstract void refreshAdapter();

    public abstract void onColumnsChanged();

    public abstract void resetSelection();
}
