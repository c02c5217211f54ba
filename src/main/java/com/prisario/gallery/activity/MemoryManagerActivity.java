/*
 * Lets the user choose which images of a group stay visible in its story. The images load in the
 * background and appear in a selectable grid, with every image whose story hide time is 0 already
 * selected. Done runs on a background thread: selected images get hide time 0 and the rest get the
 * current time. The list is then written to the database, and a StoryChangeEvent is posted before
 * the activity finishes. Image-change and sort events reload the grid.
 */
package com.prisario.gallery.activity;


import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BasePreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.preview.PreviewLayout;
import com.prisario.gallery.view.recyclerview.SlidingSelectLayout;

import app.gallery.adapter.ImageAdapter;

import app.database.MediaDbManager;

import app.resources.ResourceIds2;
import app.resources.LayoutIds;

import gallery.album.ImageSelection;
import gallery.album.ThreadConfig;

import java.util.ArrayList;
import java.util.List;

import event.EventBus;
import event.ImageChangeEvent;
import app.event.StoryChangeEvent;
import event.SortEventFactory;

import executor.BackgroundExecutor;

import org.greenrobot.eventbus.Subscribe;

public class MemoryManagerActivity extends BasePreviewActivity implements View.OnClickListener, ImageSelection.SelectionListener {
    private TextView countView;
    private ImageAdapter adapter;
    private GroupEntity group;

    public static void launch(BaseActivity baseActivity, GroupEntity groupEntity) {
        Intent intent = new Intent(baseActivity, MemoryManagerActivity.class);
        intent.putExtra("group_entity", groupEntity);
        baseActivity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityMemoryManager;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        group = getIntent().getParcelableExtra("group_entity");
        findViewById(ResourceIds2.back).setOnClickListener(this);
        findViewById(ResourceIds2.done).setOnClickListener(this);
        countView = findViewById(ResourceIds2.countText);
        SlidingSelectLayout selectLayout = findViewById(ResourceIds2.slidingSelectLayout);
        RecyclerView recyclerView = findViewById(ResourceIds2.recyclerView);
        // The grid's column count comes from ThreadConfig.getThreadCount.
        recyclerView.setLayoutManager(new GridLayoutManager(this, ThreadConfig.getInstance().getThreadCount()));
        adapter = new ImageAdapter(this, group);
        adapter.getSelectionManager().setListener(this);
        adapter.setSlidingLayout(selectLayout, recyclerView);
        recyclerView.setAdapter(adapter);
        // Runs loadInBackground on the executor, and the result arrives in onLoadFinished.
        startLoad(BackgroundExecutor.getExecutor(), null);
    }

    public void finishWithEvent() {
        EventBus.getInstance().post(new StoryChangeEvent());
        finish();
    }

    @Override
    protected Object loadInBackground(Object obj) {
        return MediaDbManager.getInstance().getStoryImages(group);
    }

    /**
     * Collects the images not hidden from the story (hide time 0), shows the full list, then
     * selects those images. Select mode is entered before the selection so the selection can take
     * effect. An empty group closes the screen.
     */
    @Override
    protected void onLoadFinished(Object obj, Object obj2) {
        List<ImageEntity> list = (List) obj2;
        List arrayList = new ArrayList();
        for (ImageEntity imageEntity : list) {
            if (imageEntity.getStoryHideTime() == 0) {
                arrayList.add(imageEntity);
            }
        }
        adapter.setItems(list);
        adapter.enterSelectMode();
        adapter.getSelectionManager().setItemsSelected(arrayList, true);
        if (list.isEmpty()) {
            finish();
        }
    }

    @Override
    protected boolean needsLifecycleHook() {
        return true;
    }

    @Override
    public void onSelectingChanged(boolean z) {
    }

    @Override
    public void onSelectionDone() {
        adapter.refreshCheckState();
    }

    /**
     * Shows selected over total; for example, 3 picked out of 10 images reads "3/10".
     */
    @Override
    public void onCountChanged(int i) {
        countView.setText(i + "/" + adapter.getItemCount());
    }

    /**
     * An open preview handles back first; only otherwise does the screen close without saving.
     */
    @Override
    public void onBackPressed() {
        PreviewLayout preview = previewLayout;
        if (preview == null || !preview.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds2.back) {
            onBackPressed();
        } else if (v.getId() == ResourceIds2.done) {
            // contains is checked for each image, so the cost grows with images times selections.
            // finishWithEvent is sent back to the UI thread because it posts the event and
            // finishes the activity.
            BackgroundExecutor.getExecutor().execute(() -> {
                List<ImageEntity> items = adapter.getItems();
                List<ImageEntity> selected = adapter.getSelectionManager().getSelected();
                long currentTimeMillis = System.currentTimeMillis();
                for (ImageEntity imageEntity : items) {
                    if (selected.contains(imageEntity)) {
                        imageEntity.setStoryHideTime(0);
                    } else {
                        imageEntity.setStoryHideTime(currentTimeMillis);
                    }
                }
                MediaDbManager.getInstance().updateStoryHideTime(items);
                runOnUiThread(MemoryManagerActivity.this::finishWithEvent);
            });
        }
    }

    /**
     * Both handlers reload the whole group, which resets the selection to the stored hide times.
     */
    @Subscribe
    public void onDataChange(ImageChangeEvent imageEvent) {
        startLoad(BackgroundExecutor.getExecutor(), null);
    }

    @Subscribe
    public void onDataChange(SortEventFactory sortEvent) {
        startLoad(BackgroundExecutor.getExecutor(), null);
    }
}
