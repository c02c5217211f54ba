/*
 * Runs a timed slideshow inside a SlideTouchLayout using one ImageView it adds itself. setData
 * fills the image list and the start index. start shows the current image and schedules the next
 * Runnable on the main thread; each tick advances the index, fades the new image in and schedules
 * itself again. pause cancels the ticks and reports the showing image through ItemCallback.
 */
package slide;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.slide.viewpager.SlideTouchLayout;

import java.util.ArrayList;
import java.util.List;

import app.gallery.ops.GallerySettings;

/**
 * Plays the preview's slideshow on a SlideTouchLayout: each image in turn for the slideshow's
 * play time (setting, in seconds), fading from one to the next, round and round. Pausing hides
 * the layer and hands the image that was showing back to the preview.
 */
public class SlideTouchHelper {

    /** Told which image was showing when the slideshow paused. */
    public interface ItemCallback {
        void onItem(ImageEntity item);
    }

    private final Activity activity;
    private final SlideTouchLayout layout;
    private final ItemCallback callback;
    private final ImageView imageView;
    /**
     * A main-looper handler, so every tick and view change runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageEntity> images = new ArrayList<>();
    private int index;
    private boolean active;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // A tick that was already queued when pause ran finds active false and stops the
            // chain.
            if (!active || images.isEmpty()) {
                return;
            }
            // Wraps around: with 3 images, index 2 moves to 0.
            index = (index + 1) % images.size();
            showCurrent(true);
            handler.postDelayed(this, intervalMillis());
        }
    };

    public SlideTouchHelper(Activity activity, SlideTouchLayout layout, ItemCallback callback) {
        this.activity = activity;
        this.layout = layout;
        this.callback = callback;
        this.imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The images to play, starting at current. Videos are left out. */
    public void setData(List<ImageEntity> list, ImageEntity current) {
        images.clear();
        for (ImageEntity image : list) {
            if (image.isImage()) {
                images.add(image);
            }
        }
        // indexOf gives -1 when current is absent or is a video, and that falls back to the first
        // image.
        index = Math.max(0, images.indexOf(current));
    }

    public void start() {
        // With no images the helper stays inactive and the layer stays hidden.
        if (images.isEmpty()) {
            return;
        }
        active = true;
        layout.setVisibility(View.VISIBLE);
        showCurrent(false);
        // Pending ticks are removed before posting, so calling start twice does not double the
        // speed.
        handler.removeCallbacks(next);
        handler.postDelayed(next, intervalMillis());
    }

    public void pause() {
        if (!active) {
            return;
        }
        active = false;
        handler.removeCallbacks(next);
        layout.setVisibility(View.GONE);
        // After setData with no images the index is 0 but the list is empty, and this check
        // prevents the get.
        if (callback != null && index < images.size()) {
            callback.onItem(images.get(index));
        }
    }

    public boolean isActive() {
        return active;
    }

    /** Shows the current image again, for example after the screen turned. */
    public void refresh() {
        if (active) {
            showCurrent(false);
        }
    }

    private void showCurrent(boolean fade) {
        // Loading is skipped once the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        Glide.with(activity).load(images.get(index).getPath()).into(imageView);
        if (fade) {
            imageView.setAlpha(0f);
            // The image fades from transparent to opaque over 500 ms; start and refresh show it
            // without a fade.
            imageView.animate().alpha(1f).setDuration(500).start();
        }
    }

    private long intervalMillis() {
        try {
            // The setting is a string: "5" gives 5000 ms, "0" gives 1000 ms, and a non-number or
            // null gives 3000 ms.
            return Math.max(1, Integer.parseInt(GallerySettings.getInstance().getSlidePlaySecond())) * 1000L;
        } catch (NumberFormatException e) {
            return 3000L;
        }
    }
}
