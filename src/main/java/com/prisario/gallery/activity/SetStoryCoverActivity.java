/*
 * Shows a grid of a story's visible images so the user can pick one as its cover. initView reads
 * the entity from the extra and submits the activity itself, as a Runnable, to a background
 * executor. That task queries MediaDbManager and passes the list back to the UI thread for the
 * adapter. Tapping a cell stores that image's path as the cover, saves the story, posts
 * CoverChangedEvent and returns the path to the caller before closing.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.ClickAnimImageView;
import com.prisario.gallery.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import gallery.album.ThreadConfig;

import app.database.MediaDbManager;

import java.util.ArrayList;
import java.util.List;

import app.event.CoverChangedEvent;
import event.EventBus;

import util.ToastUtil;

import loader.ImageLoader;

import executor.BackgroundExecutor;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.gallery.ops.AppState;
import app.gallery.ops.DateTimeUtils;

public class SetStoryCoverActivity extends BaseActivity implements Runnable {

    private GroupEntity groupEntity;
    private CoverAdapter coverAdapter;
    private GalleryRecyclerView recyclerView;

    public static void start(BaseActivity activity, GroupEntity albumEntity) {
        Intent intent = new Intent(activity, SetStoryCoverActivity.class);
        intent.putExtra("group_entity", albumEntity);
        // Request code 20010 identifies this result to the caller, and the chosen path comes back
        // in the "data_type" extra.
        activity.startActivityForResult(intent, 20010);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        groupEntity = (GroupEntity) getIntent().getParcelableExtra("group_entity");
        CustomToolbarLayout toolbar = (CustomToolbarLayout) findViewById(ViewIds.toolbar);
        toolbar.setup(this, StringIds.setCover);
        recyclerView = (GalleryRecyclerView) findViewById(ViewIds.recyclerView);
        // The column count follows ThreadConfig's thread count, which also decides whether video
        // cells show the duration icon.
        GridLayoutManager layoutManager = new GridLayoutManager(this, ThreadConfig.getInstance().getThreadCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(coverAdapter = new CoverAdapter());
        // The query runs off the main thread, and the grid stays empty until showCovers fills it.
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activitySetStoryCover;
    }

    @Override
    public void run() {
        final List list = MediaDbManager.getInstance().getVisibleStoryImages(groupEntity);
        // The list is handed to the UI thread because the adapter must only be changed there.
        runOnUiThread(() -> showCovers(list));
    }

    private void showCovers(List list) {
        coverAdapter.setImages(list);
        // Posted so the scroll runs after the new data is laid out. In RTL the grid starts from
        // the last item, so 30 images scroll to position 29.
        recyclerView.post(() -> recyclerView.scrollToPosition(AppState.isRtl ? coverAdapter.getItemCount() - 1 : 0));
    }

    class CoverAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty so getItemCount is 0 before the query returns; setImages then keeps the
         * given list itself as the backing list.
         */
        private List images = new ArrayList();

        CoverAdapter() {
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        public void bindItem(CoverViewHolder holder, int position) {
            holder.bind((ImageEntity) images.get(position));
        }

        @Override
        public CoverViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new CoverViewHolder(getLayoutInflater().inflate(LayoutIds.itemStoryCover, viewGroup, false));
        }

        public void setImages(List images) {
            this.images = images;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((CoverViewHolder) holder, position);
        }

        private class CoverViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageEntity image;
            ClickAnimImageView imageView;
            LinearLayout container;
            ImageView badge;
            TextView label;

            CoverViewHolder(View itemView) {
                super(itemView);
                imageView = (ClickAnimImageView) itemView.findViewById(ViewIds.image);
                container = (LinearLayout) itemView.findViewById(ViewIds.durationLayout);
                badge = (ImageView) itemView.findViewById(ViewIds.durationIcon);
                label = (TextView) itemView.findViewById(ViewIds.durationText);
                itemView.setOnClickListener(this);
            }

            void bind(ImageEntity image) {
                this.image = image;
                ImageLoader.loadImage(SetStoryCoverActivity.this, image, imageView);

                // Photos hide the duration overlay. Videos show it, but the icon is
                // hidden at 5 or more columns.
                if (!image.isImage()) {
                    label.setText(DateTimeUtils.formatDuration(image.getDuration()));
                    badge.setVisibility(ThreadConfig.getInstance().getThreadCount() < 5 ? View.VISIBLE : View.GONE);
                    container.setVisibility(View.VISIBLE);
                } else {
                    container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClick(View v) {
                imageView.startClickAnim();
                // The chosen path is written onto the shared groupEntity and saved through
                // insertStory before CoverChangedEvent is posted.
                groupEntity.setCoverPath(image.getPath());
                MediaDbManager.getInstance().insertStory(groupEntity);
                EventBus.getInstance().post(CoverChangedEvent.obtain());
                ToastUtil.show(SetStoryCoverActivity.this, StringIds.coverSet);
                // The launching intent is reused as the result, so it still carries the
                // group_entity extra alongside the new path.
                Intent intent = getIntent();
                intent.putExtra("data_type", image.getPath());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
