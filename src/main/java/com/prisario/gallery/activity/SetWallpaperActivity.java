/*
 * Shows one image full-screen with a button that sets it as the wallpaper. The static start
 * methods turn the target into WallpaperManager flags and pass them with the image as intent
 * extras. onCreate reads the extras back, builds the layout in code and loads the image.
 * setWallpaper streams the image file to WallpaperManager on a background thread, then returns to
 * the UI thread to finish, or to re-enable the button and show a toast.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.gallery.entity.ImageEntity;

import java.io.FileInputStream;
import java.io.InputStream;

import executor.BackgroundExecutor;
import loader.ImageLoader;
import media.gallery.videomaker.slideshow.R;
import util.ToastUtil;

/**
 * Shows an image and, on the button, makes it the wallpaper of the lock screen, the home screen
 * or both. Finishes with RESULT_OK once the wallpaper is set.
 */
public class SetWallpaperActivity extends Activity {
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_WHICH = "which";

    public static void startLockScreen(Activity activity, ImageEntity image) {
        start(activity, image, WallpaperManager.FLAG_LOCK);
    }

    public static void startHomeScreen(Activity activity, ImageEntity image) {
        start(activity, image, WallpaperManager.FLAG_SYSTEM);
    }

    public static void startBoth(Activity activity, ImageEntity image) {
        start(activity, image, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
    }

    private static void start(Activity activity, ImageEntity image, int which) {
        Intent intent = new Intent(activity, SetWallpaperActivity.class);
        intent.putExtra(EXTRA_IMAGE, image);
        intent.putExtra(EXTRA_WHICH, which);
        activity.startActivity(intent);
    }

    private ImageEntity image;
    private int which;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = getIntent().getParcelableExtra(EXTRA_IMAGE);
        // Without the extra, the home screen (FLAG_SYSTEM) is the target; a missing image ends the
        // screen at once.
        which = getIntent().getIntExtra(EXTRA_WHICH, WallpaperManager.FLAG_SYSTEM);
        if (image == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button setButton = new Button(this);
        setButton.setText(R.string.set_wallpaper);
        setButton.setOnClickListener(v -> setWallpaper(setButton));
        root.addView(setButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        ImageLoader.loadImage(this, image, imageView);
    }

    private void setWallpaper(Button setButton) {
        // The button stays disabled while the write runs, so a second tap cannot start another; it
        // is enabled again only on failure.
        setButton.setEnabled(false);
        BackgroundExecutor.getExecutor().execute(() -> {
            boolean done;
            try (InputStream in = new FileInputStream(image.getPath())) {
                // A null crop hint sets the whole image and true allows backup; which picks lock,
                // home or both, e.g. FLAG_SYSTEM | FLAG_LOCK from startBoth.
                WallpaperManager.getInstance(this).setStream(in, null, true, which);
                done = true;
            } catch (Exception e) {
                done = false;
            }
            // This effectively final copy lets the UI lambda read the outcome, which done cannot
            // give because it is assigned in two branches.
            boolean set = done;
            runOnUiThread(() -> {
                if (set) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    setButton.setEnabled(true);
                    ToastUtil.show(this, R.string.actionFailed);
                }
            });
        });
    }
}
