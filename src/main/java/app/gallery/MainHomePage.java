/*
 * Shows the home screen's story list in a grid. A header entry is placed first and spans the whole
 * row, and the column count depends on orientation and tablet size. On attach, the page registers
 * on the EventBus and queues MemoryGroupCreator.update on BackgroundExecutor; data, sort, story
 * and album events call loadData. prepareData returns AlbumListHelper.fillAlbumDetails, and
 * onDataLoaded toggles the empty view and fills the inner StoryAdapter. Tapping a story opens
 * MemoryPreviewActivity with the stored group.
 */
package app.gallery;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MemoryPreviewActivity;
import com.prisario.gallery.activity.SearchActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.behavior.MainScrollHeaderBehavior;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.AndroidUtil;

import org.greenrobot.eventbus.Subscribe;
import billing.BillingChangeEvent;
import event.AlbumChangeEvent;
import app.event.ConfigChangeEvent;
import app.event.DataChangeEvent;
import event.EventBus;
import event.SortEventFactory;
import app.event.StoryChangeEvent;
import executor.BackgroundExecutor;
import app.gallery.adapter.HeaderAdapter;
import menu.ActionItem;
import popup.MainMenuPopup;
import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.PrivacyHelper;
import loader.ImageLoader;
import app.memories.MemoryGroupCreator;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;
import ui.ViewUtils;
import com.lb.library.DensityUtil;
import util.ScreenUtils;

import gallery.album.AlbumListHelper;
import gallery.album.SubscriptionState;

import java.util.ArrayList;
import java.util.List;

public class MainHomePage extends ViewPage {

    private View proTip;
    private View emptyView;
    private RecyclerView recyclerView;
    private StoryAdapter storyAdapter;
    private MainScrollHeaderBehavior headerBehavior;
    private GridLayoutManager gridLayout;

    /**
     * Landscape gives 3 columns on a tablet and 2 on a phone; portrait gives 2 on a tablet and 1
     * on a phone.
     */
    private int spanCount(boolean landscape) {
        if (landscape) return ScreenUtils.isTablet(activity) ? 3 : 2;
        else return ScreenUtils.isTablet(activity) ? 2 : 1;
    }

    public MainHomePage(BaseGalleryActivity activity) {
        super(activity);
        findViews();
        setupRecycler();
    }

    private void setupRecycler() {
        // The 4dp grid spacing is converted to pixels before use.
        int gridSpacing = DensityUtil.dp2px(activity, 4.0f);
        // Three SpaceItemDecorations are stacked: this one and the next take two sizes each, and
        // the third takes the 4dp gridSpacing.
        recyclerView.addItemDecoration(
                new SpaceItemDecoration(DensityUtil.dp2px(activity, 8.0f), DensityUtil.dp2px(activity, 16.0f)));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dp2px(activity, 16.0f)));
        // The first column count comes from the current orientation; onConfigChange recomputes it
        // later.
        gridLayout = new GridLayoutManager(activity, spanCount(ScreenUtils.isLandscape(activity)));
        recyclerView.addItemDecoration(new SpaceItemDecoration(gridSpacing));
        recyclerView.setLayoutManager(gridLayout);
        // Only the constructor reaches this point, so the adapter is created and attached once.
        if (storyAdapter == null) {
            storyAdapter = new StoryAdapter();
            recyclerView.setAdapter(storyAdapter);
        }
        gridLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header entry fills the full row, and stories take one column each. For
                // example, a landscape tablet shows the header across all 3 columns with three
                // stories per row below it.
                return storyAdapter.isMemoryItem(position) ? gridLayout.getSpanCount() : 1;
            }
        });
    }

    private void findViews() {
        rootView = activity.getLayoutInflater().inflate(LayoutIds.mainHome, null);
        rootView.findViewById(ResourceIds2.searchButton).setOnClickListener(this);
        rootView.findViewById(ResourceIds2.menuButton).setOnClickListener(this);
        proTip = rootView.findViewById(ResourceIds2.billingView);
        proTip.setVisibility(SubscriptionState.subscribed ? View.VISIBLE : View.GONE);
        emptyView = rootView.findViewById(ResourceIds2.emptyView);
        recyclerView = rootView.findViewById(ResourceIds2.recyclerView);
        // The header view's CoordinatorLayout behavior is cast to MainScrollHeaderBehavior and
        // kept for onHide.
        headerBehavior = (MainScrollHeaderBehavior) ((CoordinatorLayout.LayoutParams) rootView
                .findViewById(ResourceIds2.headerView).getLayoutParams()).getBehavior();
    }

    @Override
    public void attach(ViewGroup container) {
        super.attach(container);
        EventBus.getDefault().register(this);
        // Each attach queues a MemoryGroupCreator update on the background executor.
        BackgroundExecutor.getExecutor().execute(refreshRunnable);
    }

    @Override
    public void detach() {
        EventBus.getDefault().unregister(this);
        super.detach();
    }

    @Override
    public List getMenuItems() {
        List list = new ArrayList();
        // The premium entry appears only while AppState.isPurchased is false; the options entry is
        // always present.
        if (!AppState.isPurchased)
            list.add(ActionItem.create(ResourceIds3.menuPremium));
        list.add(ActionItem.create(ResourceIds3.menuOptions));
        return list;
    }

    @Override
    protected Object prepareData() {
        return AlbumListHelper.fillAlbumDetails(activity);
    }

    @Subscribe
    public void onBillingChange(BillingChangeEvent event) {
        if (proTip != null) {
            proTip.setVisibility(SubscriptionState.subscribed ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that PrivacyHelper.isFastClick flags are dropped before the view id is checked.
        if (PrivacyHelper.isFastClick())
            return;
        int id = view.getId();
        if (id == ResourceIds2.menuButton) {
            // The host activity is passed both as itself and cast to MainActivity, so this menu
            // requires a MainActivity host.
            new MainMenuPopup(activity, (MainActivity) activity).show(view);
        } else if (id == ResourceIds2.searchButton) {
            AndroidUtil.start(activity, SearchActivity.class);
        }
    }

    @Subscribe
    public void onConfigChange(ConfigChangeEvent event) {
        // Orientation is read from the event's Configuration, not from the activity, and the full
        // rebind redraws the cells at the new column count.
        boolean landscape = event.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        gridLayout.setSpanCount(spanCount(landscape));
        storyAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onDataChange(DataChangeEvent event) {
        // A data change both reloads the list and reruns the MemoryGroupCreator update; the other
        // events only reload.
        loadData();
        BackgroundExecutor.getExecutor().execute(refreshRunnable);
    }

    @Subscribe
    public void onDataChange(SortEventFactory event) {
        loadData();
    }

    @Subscribe
    public void onStoryChange(StoryChangeEvent event) {
        loadData();
    }

    @Subscribe
    public void onDataChange(AlbumChangeEvent event) {
        loadData();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void onDataLoaded(Object data) {
        List items = (List) data;
        // The empty view is decided from the loaded list before StoryAdapter adds its header, so
        // an empty result shows the empty view and no header.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        storyAdapter.setItems(items);
    }

    @Override
    public void onHide() {
        if (headerBehavior != null) {
            headerBehavior.clampHeader();
        }
    }

    /**
     * Only attach and data-change events queue this update.
     */
    private final Runnable refreshRunnable = () -> MemoryGroupCreator.getInstance().update();

    class StoryAdapter extends RecyclerView.Adapter {
        /**
         * The view type decides the inflated layout and, through isMemoryItem, the span size.
         */
        final int headerType = 1;
        final int itemType = 2;
        /**
         * The adapter owns this list and refills it in setItems; it does not keep the caller's
         * list.
         */
        List items = new ArrayList();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == headerType) {
                return new HeaderHolder(activity.getLayoutInflater().inflate(LayoutIds.storyHeader, parent, false));
            }
            return new StoryHolder(activity.getLayoutInflater().inflate(LayoutIds.storyItem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Header holders need no binding; only story holders receive their GroupEntity.
            if (holder instanceof StoryHolder) {
                ((StoryHolder) holder).bind((GroupEntity) items.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The header is recognised by its album id, the same id setItems uses when it inserts
            // the header.
            return (((GroupEntity) items.get(position)).getAlbumId() == 10) ? headerType : itemType;
        }

        public boolean isMemoryItem(int position) {
            return getItemViewType(position) == headerType;
        }

        public void setItems(List newItems) {
            items.clear();
            items.addAll(newItems);
            // The header is added only when there are stories, so an empty result leaves the
            // adapter with zero items.
            if (!items.isEmpty()) {
                // Header entry (album id 10) ahead of the stories
                items.add(0, new GroupEntity(10, null));
            }
            // The whole list is rebound, since both the contents and the header may have changed.
            notifyDataSetChanged();
        }

        private class HeaderHolder extends HeaderAdapter.HeaderViewHolder {
            public HeaderHolder(View itemView) {
                super(itemView);
            }
        }

        private class StoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            View itemLayout;
            ImageView thumbnail;
            TextView timeText;
            TextView nameText;
            GroupEntity group;

            StoryHolder(View itemView) {
                super(itemView);
                itemLayout = itemView.findViewById(ResourceIds2.storyItemLayout);
                thumbnail = itemView.findViewById(ResourceIds2.storyThumbnail);
                nameText = itemView.findViewById(ResourceIds2.storyName);
                timeText = itemView.findViewById(ResourceIds2.storyTime);
                itemView.setOnClickListener(this);
                // Thumbnails are clipped with a 16dp corner radius, converted to pixels.
                ViewUtils.setRoundedCorners(thumbnail, DensityUtil.dp2px(activity, 16.0f));
            }

            public void bind(GroupEntity entity) {
                // The entity is stored so that onClick opens the story this holder currently
                // shows.
                group = entity;
                ImageLoader.loadGroup(activity, entity, thumbnail);
                nameText.setText(group.getBucketName());
                timeText.setText(group.getStoryTime());
            }

            @Override
            public void onClick(View v) {
                // Memory play is turned off in the settings before the preview activity is started
                // for this group.
                GallerySettings.getInstance().setMemoryPlay(false);
                MemoryPreviewActivity.start(activity, group);
            }
        }
    }
}
