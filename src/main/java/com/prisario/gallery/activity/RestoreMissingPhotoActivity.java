/*
 * Shows a grid of missing images passed in through DataHolder under "missing_image_list" and lets
 * the user choose which of them to restore. The adapter enters selection mode in setupList, and
 * the adapter's selection manager calls back here to update the counter, the select-all button and
 * the header flipper. The restore button hands the selected items to
 * RestoreMissingToAlbumActivity. Back first goes to the preview layout and otherwise asks for
 * confirmation before closing. A RESULT_OK result for request code 8 also closes the screen.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;

import app.dialog.MessageDialog;
import app.gallery.adapter.ImageAdapter;
import app.gallery.ops.AppState;
import app.gallery.ops.PrivacyHelper;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.ResourceIds3;

import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

import com.prisario.gallery.util.DataHolder;
import util.ToastUtil;

public class RestoreMissingPhotoActivity extends BasePreviewActivity implements View.OnClickListener, ImageSelection.SelectionListener {

    private ViewFlipper flipper;
    private ColorImageView selectAllButton;
    private TextView countText;
    private GalleryRecyclerView recyclerView;
    private ImageAdapter adapter;
    private SlidingSelectLayout selectLayout;
    /**
     * This is a local copy of the DataHolder list; the adapter shows it, and onCountChanged
     * compares the selection count against its size.
     */
    private final List missingList = new ArrayList<>();

    private void setupList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, ThreadConfig.getInstance().getThreadCount());
        recyclerView.setLayoutManager(layoutManager);
        // The guard makes sure the adapter, its sliding layout, its listener and its items are set
        // up only once.
        if (adapter == null) {
            adapter = new ImageAdapter(this, null);
            adapter.setSlidingLayout(selectLayout, recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.getSelectionManager().setListener(this);
            adapter.setItems(missingList);
        }

        // Selection mode is entered on every call, so this screen never shows the grid outside
        // selection.
        adapter.enterSelectMode();
        // The 300 ms delay comes before the scroll; AppState.scrollToEnd picks the last item
        // instead of the first.
        recyclerView.postDelayed(() -> recyclerView.scrollToPosition(AppState.scrollToEnd ? adapter.getItemCount() - 1 : 0), 300);
    }

    private void setSelectAllState(boolean selectAll) {
        selectAllButton.setSelected(selectAll);
    }

    private void resetSelectionText() {
        countText.setText(getString(ResourceIds3.resourceIdZb, 0));
        selectAllButton.setSelected(false);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        List list = (List) DataHolder.get("missing_image_list", false);
        // Without the list the screen closes; the return is needed because finish() does not stop
        // the rest of initView from running.
        if (list == null) {
            finish();
            return;
        }
        // Clearing first keeps a repeated initView from doubling the items.
        missingList.clear();
        missingList.addAll(list);

        flipper = findViewById(ResourceIds2.res_Sj);
        findViewById(ResourceIds2.res_Q).setOnClickListener(this);

        ((TextView)findViewById(ResourceIds2.res_Nj)).setText(ResourceIds3.resourceIdLowerGb);

        selectAllButton = findViewById(ResourceIds2.res_ag);
        selectAllButton.setLinkedView(findViewById(ResourceIds2.res_bg));
        selectAllButton.setOnClickListener(this);
        countText = findViewById(ResourceIds2.res_dg);

        TextView restoreButton = findViewById(ResourceIds2.res_eg);
        restoreButton.setText(ResourceIds3.resourceIdM6);
        restoreButton.setOnClickListener(this);
        // These two bar items are hidden on this screen.
        findViewById(ResourceIds2.res_gg).setVisibility(View.GONE);
        findViewById(ResourceIds2.res_ig).setVisibility(View.GONE);
        selectLayout = findViewById(ResourceIds2.res_kh);
        recyclerView = findViewById(ResourceIds2.res_Ud);
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        setupList();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.S;
    }

    @Override
    public boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    public void onSelectionDone() {
        adapter.refreshCheckState();
    }

    @Override
    public void onCountChanged(int selectedCount) {
        countText.setText(getString(ResourceIds3.resourceIdZb, selectedCount));
        // The select-all button is checked only when every item is selected: 12 of 12 checks it,
        // 11 of 12 clears it.
        setSelectAllState(selectedCount == missingList.size());
    }

    @Override
    public void onSelectingChanged(boolean isSelecting) {
        if (isSelecting) {
            flipper.setDisplayedChild(1);
        } else {
            flipper.setDisplayedChild(0);
        }
        // Every switch of mode shows a count of 0 again and clears the select-all state.
        resetSelectionText();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first; a RESULT_OK result for request code 8 then closes this screen as well.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // previewLayout comes from the base class; if it handles back, nothing else happens.
        if (previewLayout != null) {
            if (previewLayout.onBackPressed()) {
                return;
            }
        }
        // Otherwise a confirmation dialog is shown, and only its confirm action closes the screen.
        new MessageDialog(this, getString(ResourceIds3.resourceIdL1), getString(ResourceIds3.resourceIdN1),
                view -> RestoreMissingPhotoActivity.this.finish()).show();
    }

    @Override
    public void onClick(View view) {
        // Taps that come too fast after the last one are dropped.
        if (PrivacyHelper.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == ResourceIds2.res_Q) {
            onBackPressed();
            return;
        }
        if (id == ResourceIds2.res_ag) {
            // The button's own selected state decides the toggle: selected clears all, unselected
            // selects all.
            adapter.setSelectAll(!view.isSelected());
            return;
        }
        if (id == ResourceIds2.res_eg) {
            List list = adapter.getSelectionManager().getSelected();
            // With nothing selected a toast is shown instead of opening the restore screen.
            if (list.isEmpty()) {
                ToastUtil.show(this, ResourceIds3.resourceIdOd);
            } else {
                RestoreMissingToAlbumActivity.start(this, list);
            }
        }
    }
}
