/*
 * Shows a swipeable full-size preview of one album's photos, or of all photos when no album is
 * passed, starting at a given index, and lets the user add the shown photo to the slideshow
 * selection. The activity is its own background Runnable: run() queries the list, and
 * PreviewImagesTask hands it to setImages on the UI thread. This load runs once from initView and
 * again after each MediaCountEvent. PreviewPageChangeCallback keeps currentIndex on the shown
 * page, and onClick adds that image to SlideshowManager. Tapping a page toggles fullscreen; the
 * play icon on a video opens the player.
 */
package com.prisario.gallery.slideshow.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import app.database.MediaDbManager;
import events.MediaCountEvent;
import loader.ImageLoader;
import com.prisario.gallery.slideshow.manager.SlideshowManager;
import executor.BackgroundExecutor;
import com.prisario.mediasdk.view.photoview.PhotoView;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import player.PlayerController;
import util.WindowUtil;

import media.gallery.videomaker.slideshow.R;

public class SelectPreviewActivity extends BaseActivity
        implements View.OnClickListener, Runnable {
    private ViewGroup titleLayout;
    private Toolbar toolbar;
    private ViewPager2 previewPager;
    private PreviewAdapter previewAdapter;

    private GroupEntity group;

    /**
     * The activity's own list, refilled in place by setImages and handed as the same object to
     * PreviewAdapter, so both read one list.
     */
    private List<ImageEntity> images = new ArrayList<>();
    /**
     * Index of the shown page; package-visible so PreviewPageChangeCallback can write it and
     * onClick can read it.
     */
    int currentIndex;

    /**
     * Passes the album, or null for all photos, and the start index as extras; initView reads them
     * back under the same keys.
     */
    public static void start(BaseActivity activity, GroupEntity group, int currentIndex) {
        Intent intent = new Intent(activity, SelectPreviewActivity.class);
        intent.putExtra("key_group", group);
        intent.putExtra("key_current_index", currentIndex);
        activity.startActivity(intent);
    }


    /**
     * With an empty result, the pager is cleared and the activity ends. Otherwise currentIndex is
     * capped at the last index: with 5 images and a saved index of 7, it becomes 4. The pager then
     * jumps there without a smooth scroll.
     */
    private void setImages(List<ImageEntity> exist) {
        images.clear();
        images.addAll(exist);
        if (images.size() == 0) {
            previewAdapter.setImages(images);
            AndroidUtil.end(this);
        } else {
            previewAdapter.setImages(images);
            if (currentIndex >= images.size() - 1) {
                currentIndex = images.size() - 1;
            }
            previewPager.setCurrentItem(currentIndex, false);
        }
    }

    /**
     * Hides the title bar, turns the pager background black and sets FLAG_FULLSCREEN;
     * exitFullscreen reverses the same three steps.
     */
    private void enterFullscreen() {
        titleLayout.setVisibility(View.GONE);
        previewPager.setBackgroundColor(Color.BLACK);
        addFullscreenFlag();
    }

    private void exitFullscreen() {
        titleLayout.setVisibility(View.VISIBLE);
        previewPager.setBackgroundColor(Color.WHITE);
        clearFullscreenFlag();
    }

    /**
     * Read-modify-write of the window flags, so other flags stay as they are.
     */
    private void addFullscreenFlag() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
    }

    private void clearFullscreenFlag() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        group = getIntent().getParcelableExtra("key_group");
        currentIndex = getIntent().getIntExtra("key_current_index", 0);
        titleLayout = rootView.findViewById(R.id.layout_title);
        toolbar = rootView.findViewById(R.id.toolbar);
        WindowUtil.applyInsets(rootView.findViewById(R.id.action_bar_margin_top));
        toolbar.setNavigationIcon(R.drawable.vector_back);
        toolbar.setNavigationOnClickListener(new PreviewBackListener(this));
        rootView.findViewById(R.id.iv_add).setOnClickListener(this);
        previewPager = rootView.findViewById(R.id.preview_viewpager);
        previewAdapter = new PreviewAdapter(this);
        previewPager.setAdapter(previewAdapter);
        previewPager.registerOnPageChangeCallback(new PreviewPageChangeCallback(this));
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    protected boolean configureWindow(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        return super.configureWindow(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_preview;
    }

    @Override
    protected boolean needsEventSubscription() {
        return true;
    }

    /**
     * The title bar's visibility serves as the fullscreen state. Entering fullscreen is skipped
     * while the window lacks focus, but leaving it always proceeds.
     */
    public void toggleFullscreen() {
        if (titleLayout.getVisibility() == View.VISIBLE) {
            if (hasWindowFocus()) {
                enterFullscreen();
            }
        } else {
            exitFullscreen();
        }
    }

    @Override
    public void onClick(View v) {
        if (images.isEmpty()) {
            return;
        }
        SlideshowManager.getInstance().addImage(images.get(currentIndex));
        finish();
    }

    @Subscribe
    public void onDataChange(MediaCountEvent event) {
        BackgroundExecutor.getExecutor().execute(this);
    }

    @Override
    public void run() {
        List<ImageEntity> exist = group == null ? MediaDbManager.getInstance().getPhotosOnly() : MediaDbManager.getInstance().queryAlbumImages(group, MediaDbManager.TYPE_IMAGE, true);
        runOnUiThread(new PreviewImagesTask(this, exist));
    }

    /**
     * Pages over whatever list setImages last passed; before the first load the list is null and
     * counts as zero pages.
     */
    private class PreviewAdapter extends RecyclerView.Adapter<PreviewHolder> {
        private LayoutInflater inflater;
        private List<ImageEntity> images;
        private BaseActivity activity;

        public PreviewAdapter(BaseActivity activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public void onBindViewHolder(PreviewHolder holder, int position) {
            holder.bind(images.get(position));
        }

        @Override
        public int getItemCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public PreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PreviewHolder(inflater.inflate(R.layout.item_photo_preview, parent, false));
        }

        public void setImages(List<ImageEntity> images) {
            this.images = images;
            notifyDataSetChanged();
        }
    }

    /**
     * One page: a zoomable PhotoView and a play icon, both handled by onClick.
     */
    public class PreviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        PhotoView imageView;
        ImageView videoIcon;

        private ImageEntity item;

        PreviewHolder(View itemView) {
            super(itemView);
            videoIcon = (ImageView) itemView.findViewById(R.id.preview_video_icon);
            videoIcon.setOnClickListener(this);
            imageView = (PhotoView) itemView.findViewById(R.id.preview_image_view);
            imageView.setOnClickListener(this);
            // Pinch zoom is capped at six times the fitted size.
            imageView.setMaxScale(6.0f);
        }

        public void bind(ImageEntity item) {
            this.item = item;
            // The play icon shows only for non-image items.
            videoIcon.setVisibility(item.isImage() ? View.GONE : View.VISIBLE);
            // Items with a non-zero orientation go through the rotating loader.
            if (item.getOrientation() == 0) {
                ImageLoader.loadImage(SelectPreviewActivity.this, item, imageView);
            } else {
                ImageLoader.loadRotatedImage(SelectPreviewActivity.this, item, imageView);
            }
            // Zoom is enabled only for images.
            if (item.isImage()) {
                imageView.setZoomEnabled(true);
            } else {
                imageView.setZoomEnabled(false);
            }
        }

        @Override
        public void onClick(View v) {
            // The play icon hands the item to PlayerController and opens VideoPlayActivity; a tap
            // anywhere on the image toggles fullscreen.
            if (v.getId() == R.id.preview_video_icon) {
                PlayerController.getInstance().play(item);
                VideoPlayActivity.start(SelectPreviewActivity.this, true);
            } else {
                toggleFullscreen();
            }
        }
    }

    /**
     * The toolbar arrow finishes the activity directly without adding anything.
     */
    private static class PreviewBackListener implements View.OnClickListener {
        private final SelectPreviewActivity activity;

        PreviewBackListener(SelectPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** Keeps currentIndex on the page shown. */
    private static class PreviewPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        private final SelectPreviewActivity activity;

        PreviewPageChangeCallback(SelectPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            activity.currentIndex = position;
        }
    }

    /**
     * Carries the query result from the background thread onto the UI thread.
     */
    private static class PreviewImagesTask implements Runnable {
        private final SelectPreviewActivity activity;
        private final List<ImageEntity> images;

        PreviewImagesTask(SelectPreviewActivity activity, List<ImageEntity> images) {
            this.activity = activity;
            this.images = images;
        }

        @Override
        public void run() {
            activity.setImages(images);
        }
    }
}
