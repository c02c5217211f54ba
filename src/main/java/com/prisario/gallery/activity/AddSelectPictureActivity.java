/*
 * Lets the user pick images across two pages in a pager that cannot be swiped, then hands the
 * chosen images and the group from the launching intent to ImageOperations.moveImagesToGroup. The
 * album detail page and the group select page share one ImageSelection. Its listener callbacks
 * come back to this activity, which updates the title, the select-all toggle and the select and
 * move buttons, and redraws the other page. TabAdapter builds the tab strip and reaches the pager
 * and its adapter through the two static accessors. initView must find the views before initPager
 * and initIndicator run, because both use them. The pages are detached in onDestroy.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import theme.ThemeConfig;
import theme.ThemeManager;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.preview.PreviewLayout;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.magicindicator.MagicIndicator;
import com.prisario.gallery.view.viewpager.MyViewPager;

import app.gallery.adapter.ItemPageAdapter;
import app.gallery.AlbumDetailPage;
import app.gallery.AsyncPage;
import app.gallery.GroupSelectPage;
import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.gallery.ops.ImageOperations;
import resource.R;

import pager.ViewPagerHelper;

import gallery.album.ImageSelection;

import navigator.CommonNavigator;

import java.util.ArrayList;
import java.util.List;

import com.lb.library.DensityUtil;
import util.ToastUtil;

public class AddSelectPictureActivity extends BasePreviewActivity implements View.OnClickListener, ImageSelection.SelectionListener {
    private GroupEntity group;
    private ColorImageView selectView;
    private ImageView moveView;
    private MyViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TextView titleView;
    private ImageSelection selection;
    private GroupSelectPage groupSelectPage;
    private AlbumDetailPage albumDetailPage;
    private List pageList;
    private ItemPageAdapter itemPageAdapter;

    /**
     * Lets TabAdapter, in the same package, switch pages when a tab title is tapped.
     */
    static MyViewPager getViewPager(AddSelectPictureActivity activity) {
        return activity.viewPager;
    }

    /**
     * Gives TabAdapter the page count and page titles for the tab strip.
     */
    static ItemPageAdapter getPagerAdapter(AddSelectPictureActivity activity) {
        return activity.itemPageAdapter;
    }

    /**
     * Builds the pill-shaped background behind the tab strip. Its corner radius is 26dp in pixels,
     * so a strip up to 52dp tall has fully round ends. The fill is opaque light grey on dark
     * themes and about 10% white (alpha 0x1a) otherwise.
     */
    private Drawable getIndicatorBg() {
        ThemeConfig config = ThemeManager.getInstance().getTheme();
        int height = DensityUtil.dp2px(this, 26f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(height);
        if (config.isDark()) {
            gradientDrawable.setColor(0xfff9f9f9);
        } else {
            gradientDrawable.setColor(0x1affffff);
        }
        return gradientDrawable;
    }

    private void initPager() {
        // Reads the extra set by start; when it is missing, the title is left unchanged here.
        group = getIntent().getParcelableExtra("group_entity");
        if (group != null) {
            titleView.setText(getString(R.string.selected_items, group.getBucketName()));
        }
        // Falls back to AppState.defaultDataType when no data_type extra was passed.
        int dataType = getIntent().getIntExtra("data_type", AppState.defaultDataType);
        // One selection, already in selecting mode, is shared by both pages. Picks made on either
        // page land in the same set that the move button acts on.
        selection = new ImageSelection();
        selection.setSelecting(true);
        selection.setListener(this);
        albumDetailPage = new AlbumDetailPage(this, selection, group, dataType);
        groupSelectPage = new GroupSelectPage(this, selection, group, dataType, GallerySettings.getInstance().isViewAsList());
        // The add order fixes the page indexes: 0 is the album detail page and 1 is the group
        // select page. onCountChanged, onClick and onBackPressed test getCurrentItem() == 1 for
        // the group page, and the titles below must follow the same order.
        pageList = new ArrayList<>(2);
        pageList.add(albumDetailPage);
        pageList.add(groupSelectPage);
        List titleList = new ArrayList(2);
        titleList.add(getString(R.string.albums_text));
        titleList.add(getString(R.string.cloud_photo_text));
        itemPageAdapter = new ItemPageAdapter(pageList, titleList);
        viewPager.setAdapter(itemPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages recomputes the title and the select-all state for the page now
                // shown. The same count can mean all selected on one page and not on the other.
                if (selection != null && selection.getSelected() != null) {
                    onCountChanged(selection.getSelected().size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initIndicator() {
        // ViewPagerHelper.bind links the indicator to the pager after the background and navigator
        // are in place.
        magicIndicator.setBackground(getIndicatorBg());
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new TabAdapter(this));
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * The target group and the data type travel as intent extras, which initPager reads back.
     */
    public static void start(BaseActivity activity, GroupEntity group, int dataType) {
        Intent intent = new Intent(activity, AddSelectPictureActivity.class);
        intent.putExtra("group_entity", group);
        intent.putExtra("data_type", dataType);
        activity.startActivity(intent);
    }

    private void setAllSelectedState(boolean selected) {
        selectView.setSelected(selected);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        findViewById(R.id.title_back).setOnClickListener(this);
        selectView = findViewById(R.id.gallery_select);
        selectView.setLinkedView(findViewById(R.id.gallery_select_image));
        selectView.setOnClickListener(this);
        moveView = findViewById(R.id.gallery_add);
        moveView.setOnClickListener(this);
        titleView = findViewById(R.id.title_text);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewpager);
        // Swiping is off, so pages change only through the tab titles wired up in TabAdapter.
        viewPager.setScrollEnabled(false);
        // The pager must be set up first, because the TabAdapter created in initIndicator reads
        // itemPageAdapter and viewPager.
        initPager();
        initIndicator();
    }

    /**
     * Loads groupEntity into the group select page (index 1).
     */
    public void loadGroup(GroupEntity groupEntity) {
        groupSelectPage.loadGroup(groupEntity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_select_picture;
    }

    @Override
    public void onSelectionDone() {
        albumDetailPage.refreshAdapter();
        groupSelectPage.refreshAdapter();
    }

    @Override
    public void onCountChanged(int selectedCount) {
        // With nothing selected, the title returns to the group's bucket name and both action
        // buttons are hidden.
        if (selectedCount == 0) {
            if (group != null) {
                titleView.setText(getString(R.string.selected_items, group.getBucketName()));
            }
            selectView.setVisibility(View.GONE);
            moveView.setVisibility(View.GONE);
        } else {
            titleView.setText(getString(R.string.selected_count, selectedCount));
            selectView.setVisibility(View.VISIBLE);
            moveView.setVisibility(View.VISIBLE);
        }

        // The select-all toggle is judged against the items of the visible page. If page 1 is
        // selecting, that means its own selected items; if page 1 is not selecting, all of its
        // items; on page 0, all album detail items. The count test fails early, for example 3
        // selected against 5 items, before containsAllSelected scans anything. The page not being
        // judged is then redrawn.
        if (groupSelectPage.isSelecting() && viewPager.getCurrentItem() == 1) {
            setAllSelectedState(selectedCount >= groupSelectPage.getSelectedCount() && (selection.containsAllSelected(groupSelectPage.getSelectedItems())));
            albumDetailPage.refreshAdapter();
        } else if (viewPager.getCurrentItem() == 1) {
            // Page 1 items may be null; then the toggle stays off.
            setAllSelectedState(groupSelectPage.getItems() != null && selectedCount >= groupSelectPage.getItems().size() && (selection.containsAllSelected(groupSelectPage.getItems())));
        } else {
            setAllSelectedState(selectedCount >= albumDetailPage.getItemCount() && (selection.containsAllSelected(albumDetailPage.getItems())));
            if (groupSelectPage.isSelecting()) {
                groupSelectPage.refreshAdapter();
            }
        }
    }

    @Override
    public void onSelectingChanged(boolean isSelecting) {
        if (group != null) {
            titleView.setText(getString(R.string.selected_items, group.getBucketName()));
        }
        selectView.setSelected(false);
    }

    @Override
    public void onBackPressed() {
        if (previewLayout != null && previewLayout.onBackPressed())
            return;
        // An open preview handles back first. On page 1 the group page gets the next chance, and
        // the activity closes only if that page declines.
        if (viewPager.getCurrentItem() == 1 && groupSelectPage != null) {
            if (groupSelectPage.onBackPressed()) {
                return;
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            onBackPressed();
        } else if (id == R.id.gallery_select) {
            // These branches follow the page cases in onCountChanged and toggle between selecting
            // everything and clearing. When page 1 is selecting, only its selected items flip and
            // only that page redraws, hence the early return. The clear branches empty the whole
            // shared selection, not just the visible page's items.
            if (groupSelectPage.isSelecting() && viewPager.getCurrentItem() == 1) {
                selection.setItemsSelected(groupSelectPage.getSelectedItems(), !selection.containsAllSelected(groupSelectPage.getSelectedItems()));
                groupSelectPage.refreshAdapter();
                return;
            } else if (viewPager.getCurrentItem() == 1 && selection.containsAllSelected(groupSelectPage.getItems())) {
                selection.clearSelection();
            } else if (viewPager.getCurrentItem() == 1 && !selection.containsAllSelected(groupSelectPage.getItems())) {
                // There are no group page items to select, so a toast is shown and the selection
                // is left as it was.
                if (groupSelectPage.getItems() == null) {
                    ToastUtil.show(this, R.string.no_image);
                    return;
                }
                selection.setSelected(groupSelectPage.getItems());
            } else if (selection.containsAllSelected(albumDetailPage.getItems())) {
                selection.clearSelection();
            } else {
                selection.setSelected(albumDetailPage.getItems());
            }
            // The album detail page is redrawn after each remaining branch.
            albumDetailPage.refreshAdapter();
        } else if (id == R.id.gallery_add) {
            // With an empty selection, a toast is shown and nothing is handed to the move.
            if (selection.getSelected().isEmpty()) {
                ToastUtil.show(this, getString(R.string.select_nothing));
                return;
            }
            ImageOperations.moveImagesToGroup(this, selection.getSelected(), group);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches each of the two pages added in initPager; the cast is unchecked because
        // pageList is a raw List.
        if (pageList != null) {
            for (AsyncPage page : (List<AsyncPage>) pageList) {
                page.detach();
            }
        }
        super.onDestroy();
    }
}
