/*
 * Shows groups of similar photos in a sectioned grid and lets the user select images and act on
 * them: make private, share, delete, add to album, collage, favorite and details. start parks the
 * group list in DataHolder, and onViewCreated copies it into groupList. initViews wires the views,
 * and initData builds the adapter and hands this activity, as a Runnable, to BackgroundExecutor.
 * run drops images whose files are gone, renumbers the group titles and posts ShowGroupsRunnable
 * back to the UI thread; onDataChange repeats that pass. Selection state lives in the adapter's
 * ImageSelection, which this activity listens to in order to drive the count label, the select-all
 * icon and the bottom bar.
 */
package com.prisario.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.a.a.k;
import com.prisario.gallery.adapter.GroupAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.selection.ImageSelection;
import com.prisario.gallery.popup.MoreMenu;
import com.prisario.gallery.util.AlbumOrderStore;
import app.gallery.ops.AppState;
import com.prisario.gallery.util.ClickUtil;
import com.prisario.gallery.util.DataHolder;
import com.prisario.gallery.util.ImageActions;
import executor.BackgroundExecutor;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.module.event.ConfigChangeEvent;
import app.event.DataChangeEvent;
import event.EventBus;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.GroupItemDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.lb.library.AndroidUtil;
import util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.gallery.videomaker.slideshow.R;

public class SimilarPhotoActivity extends BaseActivity implements View.OnClickListener, androidx.appcompat.widget.aq.b,
        ImageSelection.SelectionListener, Runnable {
    private SlidingSelectLayout slidingSelectLayout;
    GalleryRecyclerView recyclerView;
    private View emptyView;
    GroupAdapter adapter;
    private Animation popupAnimIn;
    private Animation popupAnimOut;
    List<ImageGroupEntity> groupList;
    GridLayoutManager layoutManager;
    private boolean needRefresh;
    private ImageView selectAllView;
    private TextView selectCountView;
    private ViewFlipper titleSwitcher;
    private MoreMenu moreMenu;
    private boolean collectionSelected;
    ViewGroup bottomOperation;

    /**
     * Hands the groups over through DataHolder under the key "group_entity" instead of Intent
     * extras, so this key must match the one onViewCreated reads.
     */
    public static void start(Context context, List<ImageGroupEntity> list) {
        Intent intent = new Intent(context, SimilarPhotoActivity.class);
        DataHolder.put("group_entity", (List) list);
        context.startActivity(intent);
    }

    @Override
    protected void onViewCreated(View view, Bundle bundle) {
        statusBarHelper.apply(view.findViewById(R.id.action_bar_margin_top));
        // Wraps the held list in a new ArrayList, so run() can remove groups without changing the
        // list object DataHolder returned.
        this.groupList = new ArrayList((List) DataHolder.get("group_entity", false));
        // initViews must come first because initData uses recyclerView and slidingSelectLayout;
        // the popup animations are loaded after so setSelectionMode has them ready.
        initViews();
        initData();
        initPopupAnimIn();
        initPopupAnimOut();
    }

    private void initViews() {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new ToolbarBackListener(this));
        this.titleSwitcher = (ViewFlipper) findViewById(R.id.title_switcher);
        findViewById(R.id.select_back).setOnClickListener(this);
        this.selectCountView = (TextView) findViewById(R.id.similar_select_count);
        this.selectAllView = (ImageView) findViewById(R.id.similar_select_all);
        this.selectAllView.setOnClickListener(this);
        this.slidingSelectLayout = (SlidingSelectLayout) findViewById(R.id.sliding_select_layout);
        this.recyclerView = (GalleryRecyclerView) findViewById(R.id.recyclerview);
        this.recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // The grid starts hidden (GONE), and the empty message's extra info line is hidden too.
        this.recyclerView.setVisibility(8);
        this.emptyView = findViewById(R.id.empty_view);
        TextView textView = (TextView) this.emptyView.findViewById(R.id.empty_message);
        TextView textView2 = (TextView) this.emptyView.findViewById(R.id.empty_message_info);
        textView.setText(getString(R.string.similar_photo_no_items));
        textView2.setVisibility(8);
        Drawable drawable = getResources().getDrawable(R.drawable.image_empty);
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set here
        // from its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
        this.bottomOperation = (ViewGroup) findViewById(R.id.bottom_operation);
        this.bottomOperation.findViewById(R.id.bottom_menu_private).setOnClickListener(this);
        this.bottomOperation.findViewById(R.id.bottom_menu_share).setOnClickListener(this);
        this.bottomOperation.findViewById(R.id.bottom_menu_delete).setOnClickListener(this);
        this.bottomOperation.findViewById(R.id.bottom_menu_more).setOnClickListener(this);
    }

    private void initData() {
        initLayoutManager();
        // The adapter is created and registered as a selection listener only once, but the group
        // decoration below is added on every call.
        if (this.adapter == null) {
            this.adapter = new GroupAdapter(this);
            this.adapter.attachSlidingSelectLayout(this.slidingSelectLayout);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.getSelection().addListener(this);
        }
        this.recyclerView.addItemDecoration(new GroupItemDecoration(this, this.adapter));
        int size = this.groupList.size();
        // Provisional titles for descending order only, counting down from the group count, so 4
        // groups get set_index with 4, 3, 2, 1; run() retitles in both orders anyway.
        if (AppState.sortDescending) {
            for (ImageGroupEntity entity : this.groupList) {
                entity.setTitle(getString(R.string.set_index, new Object[]{Integer.valueOf(size)}));
                size--;
            }
        }
        // Makes the first updateSelection after this pass post one RefreshRunnable.
        this.needRefresh = true;
        BackgroundExecutor.getExecutor().execute(this);
    }

    private void initLayoutManager() {
        // The span count comes from the stored column count passed through ClickUtil.getSpanCount;
        // onConfigChange recomputes it the same way.
        this.layoutManager = new GridLayoutManager((Context) this,
                ClickUtil.getSpanCount((Context) this, AlbumOrderStore.getInstance().getColumnCount()));
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.layoutManager.a(new SpanSizeLookup(this));
    }

    private void initPopupAnimIn() {
        this.popupAnimIn = AnimationUtils.loadAnimation(this, R.anim.popup_anim_in);
        this.popupAnimIn.setAnimationListener(new AnimInListener(this));
    }

    private void initPopupAnimOut() {
        this.popupAnimOut = AnimationUtils.loadAnimation(this, R.anim.popup_anim_out);
        this.popupAnimOut.setAnimationListener(new AnimOutListener(this));
    }


    /**
     * Always resets the count label to 0 and unchecks select-all; true flips the title to the
     * selection header and slides the bottom bar in, false flips back and plays the out animation.
     * clearAnimation first so a running animation is replaced.
     */
    @Override
    public void setSelectionMode(boolean z) {
        this.selectCountView.setText(getString(R.string.share_selected_count, new Object[]{Integer.valueOf(0)}));
        this.selectAllView.setSelected(false);
        if (z) {
            this.titleSwitcher.showNext();
            this.bottomOperation.clearAnimation();
            this.bottomOperation.setVisibility(View.VISIBLE);
            this.bottomOperation.startAnimation(this.popupAnimIn);
        } else {
            this.titleSwitcher.showPrevious();
            this.bottomOperation.clearAnimation();
            this.bottomOperation.startAnimation(this.popupAnimOut);
        }
    }

    @Override
    public boolean a(MenuItem menuItem) {
        // Works on a snapshot of the selected images taken before the chosen action runs.
        ArrayList arrayList = new ArrayList(this.adapter.getSelection().getSelectedImages());
        switch (menuItem.getItemId()) {
            case R.id.menu_add_to_album:
                MoveActivity.start(this, (List<ImageEntity>) arrayList);
                break;
            case R.id.menu_collage:
                ImageActions.collage((Context) this, arrayList);
                break;
            case R.id.menu_collection:
                // collectionSelected is true when every selected image is already a favorite, so
                // this call unfavorites them; otherwise it marks them all as favorites.
                ImageActions.setFavorite((Context) this, (List<ImageEntity>) arrayList, !this.collectionSelected);
                break;
            case R.id.menu_details:
                // Opens details for the first image of the snapshot only.
                DetailActivity.start((Context) this, (ImageEntity) arrayList.get(0));
                break;
        }
        // Returns false for every item, handled or not.
        return false;
    }

    @Override
    public void onSelectedCountChanged(int count) {
        this.selectCountView.setText(getString(R.string.share_selected_count, new Object[]{Integer.valueOf(count)}));
        // Select-all shows checked only when the selected count equals the adapter's total image
        // count, e.g. 5 of 5.
        setSelectAllChecked(count == this.adapter.getImageCount());
        this.collectionSelected = this.adapter.getSelection().isAllFavorite();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_similar_photo;
    }

    @Override
    protected boolean needsToolbar() {
        return true;
    }

    @Override
    public void clearSelection() {
        this.adapter.clearSelection();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.select_back) {
            AndroidUtil.end(this);
        } else if (id != R.id.similar_select_all) {
            onBottomMenuClick(view);
        } else {
            // Passes whether the icon was checked before this click; onSelectedCountChanged then
            // updates the icon from the new count.
            this.adapter.toggleSelectAll(view.isSelected());
        }
    }

    @k
    public void onConfigChange(ConfigChangeEvent configChangeEvent) {
        // Recomputes the span count for the new configuration and dismisses any open more menu.
        this.layoutManager.a(ClickUtil.getSpanCount((Context) this, AlbumOrderStore.getInstance().getColumnCount()));
        if (this.moreMenu != null) {
            this.moreMenu.dismiss();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Turns the platform callback into a ConfigChangeEvent posted on the EventBus.
        EventBus.getInstance().post(ConfigChangeEvent.create());
    }

    @k
    public void onDataChange(DataChangeEvent dataChangeEvent) {
        // Any data change reruns the whole prune-and-renumber pass in the background.
        BackgroundExecutor.getExecutor().execute(this);
    }

    private void onBottomMenuClick(View view) {
        // An empty selection only shows a toast, and no action runs.
        List arrayList = new ArrayList(this.adapter.getSelection().getSelectedImages());
        if (arrayList.isEmpty()) {
            ToastUtil.show((Context) this, (int) R.string.selected_picture);
            return;
        }
        int id = view.getId();
        if (id != R.id.bottom_menu_delete) {
            if (id != R.id.bottom_menu_more) {
                if (id != R.id.bottom_menu_private) {
                    if (id == R.id.bottom_menu_share) {
                        // Share gets every image plus the live selection object, not the snapshot
                        // list.
                        ShareActivity.start(this, this.adapter.getAllImages(), this.adapter.getSelection());
                    }
                } else {
                    ImageActions.moveToPrivate((Context) this, arrayList, null);
                }
            } else {
                // Kept in a field so onConfigChange can dismiss it.
                this.moreMenu = new MoreMenu(this, view);
                this.moreMenu.show(this, arrayList);
            }
        } else {
            ImageActions.delete(this, arrayList, null);
        }
    }

    private void setSelectAllChecked(boolean z) {
        this.selectAllView.setSelected(z);
    }

    // Drops images whose files no longer exist (and groups left empty), then renumbers the groups.
    @Override
    public void run() {
        // Any exception ends pruning early and is ignored; the renumbering below still runs.
        try {
            int i = 0;
            while (i < this.groupList.size()) {
                int j = 0;
                while (j < ((ImageGroupEntity) this.groupList.get(i)).getImages().size()) {
                    if (!new File(((ImageEntity) ((ImageGroupEntity) this.groupList.get(i)).getImages().get(j)).getPath()).exists()) {
                        ((ImageGroupEntity) this.groupList.get(i)).getImages().remove(j);
                        // j-- cancels the j++ below, so the image that shifted into slot j is
                        // checked next; e.g. removing index 2 of 5 rechecks the new index 2.
                        j--;
                        if (((ImageGroupEntity) this.groupList.get(i)).getImages().size() <= 0) {
                            this.groupList.remove(i);
                            // An emptied group is removed, and i-- cancels the i++ after the
                            // break, so the group that shifted into slot i is scanned from its
                            // start.
                            i--;
                            break;
                        }
                    }
                    j++;
                }
                i++;
            }
        } catch (Exception ignored) {
        }
        for (int index = 0; index < this.groupList.size(); index++) {
            // Descending titles count down and ascending ones count up; with 3 groups the indices
            // are 3, 2, 1 or 1, 2, 3.
            if (AppState.sortDescending) {
                ((ImageGroupEntity) this.groupList.get(index)).setTitle(getString(R.string.set_index, new Object[]{Integer.valueOf(this.groupList.size() - index)}));
            } else {
                ((ImageGroupEntity) this.groupList.get(index)).setTitle(getString(R.string.set_index, new Object[]{Integer.valueOf(index + 1)}));
            }
        }
        // Widgets are touched only from the UI thread, so the result is posted there.
        runOnUiThread(new ShowGroupsRunnable(this));
    }

    /**
     * Pushes the groups into the adapter, resets the count label and attaches the empty view.
     */
    void updateSelection(List<ImageGroupEntity> list) {
        this.adapter.setData(list);
        if (this.needRefresh) {
            this.needRefresh = false;
            // Posted at most once per initData, since needRefresh is cleared first.
            this.recyclerView.post(new RefreshRunnable(this));
        }
        this.selectCountView.setText(getString(R.string.share_selected_count, new Object[]{Integer.valueOf(0)}));
        this.recyclerView.setEmptyView(this.emptyView);
        // An empty list turns selection off and a non-empty one turns it on; each call changes it
        // only when it is in the other state.
        if (list.isEmpty() && this.adapter.getSelection().isEnabled()) {
            this.adapter.disableSelection();
        } else if (!list.isEmpty() && !this.adapter.getSelection().isEnabled()) {
            this.adapter.enableSelection();
        }
    }
}
