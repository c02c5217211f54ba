/*
 * Base for screens that show an image preview overlay on top of their own layout.
 * createContentView stacks the subclass layout and a PreviewLayout in one FrameLayout, and the
 * show methods open that overlay only while isPreviewEnabled is true. When the overlay is visible
 * at save time, its image list goes to DataHolder under a per-class key, and its album and
 * position go to the bundle. initView reopens it from those after recreation and hides it
 * otherwise. finish clears the DataHolder entry, and pause, resume and activity results are passed
 * on to the overlay.
 */
package com.prisario.gallery.base;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.prisario.file.dialog.DialogProgress;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.module.preview.PreviewLayout;

import gallery.album.ImageSelection;
import gallery.album.SubscriptionState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lib.ClassUtil;
import com.prisario.gallery.util.DataHolder;

public abstract class BasePreviewActivity extends BaseGalleryActivity {
    /**
     *  实际存储预览视图
     */
    public PreviewLayout previewLayout;
    public List previewImages = new ArrayList<>();
    /** Where the shown list stands for the preview, as last recorded by the screen. */
    protected int previewPosition;
    /**
     * Shared by all instances; holds the largest top system inset seen so far.
     */
    private static int topInset;
    private static boolean previewAllowed;

    public static void setPreviewAllowed(boolean allowed) {
        previewAllowed = allowed;
    }

    public static int getTopInset() {
        return topInset;
    }

    public static boolean isPreviewAllowed() {
        return previewAllowed;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // No saved state, no stored list, an empty list, or any exception while reading all leave
        // the overlay hidden; only a non-empty list reopens it at the saved position and album.
        if (savedInstanceState != null) {
            try {
                List<ImageEntity> data = (List<ImageEntity>) DataHolder.get(getStateKey(), true);
                if (data == null || data.isEmpty()) {
                    previewLayout.setVisibility(View.GONE);
                } else {
                    // 表示之前已经预览过,并且Activity被销毁,则需要重新展示
                    GroupEntity entity = savedInstanceState.getParcelable("out_state_preview_album");
                    int pos = savedInstanceState.getInt("out_state_preview_position");
                    previewLayout.open(this, data, pos, entity);
                }
            } catch (Exception e) {
                previewLayout.setVisibility(View.GONE);
            }
        } else {
            previewLayout.setVisibility(View.GONE);
        }
        // Keeps the window from resizing or panning when the soft keyboard shows.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private String getStateKey() {
        // The key is the runtime class name plus a fixed suffix, e.g. class a.Foo gives
        // a.Fooout_state_preview_images, so different subclasses don't share stored lists.
        return getClass().getName() + "out_state_preview_images";
    }

    @Override
    protected View createContentView() {
        FrameLayout frameLayout = new FrameLayout(this);
        // Inflated without a parent and added with FrameLayout's default params, so the content
        // fills the frame.
        View contentView = getLayoutInflater().inflate(getLayoutId(), null);
        frameLayout.addView(contentView);
        // Added second, so the preview draws above the content.
        frameLayout.addView(this.previewLayout = new PreviewLayout(this));
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, windowInsetsCompat) -> {
            // The stored inset only grows: a smaller inset, e.g. 0 after going full screen, leaves
            // the larger earlier value in place.
            if (topInset <= windowInsetsCompat.getSystemWindowInsetTop()) {
                topInset = windowInsetsCompat.getSystemWindowInsetTop();
                if (!previewImages.isEmpty()) {
                    Iterator iterator = previewImages.iterator();
                    if (iterator.hasNext()) {
                        // Any registered entry has no handler left and ends in a throw
                        iterator.next();
                        boolean active = SubscriptionState.subscribed;
                        throw null;
                    }
                }
            }
            // Insets are returned unchanged to the content view.
            return windowInsetsCompat;
        });
        return frameLayout;
    }

    @Override
    public void finish() {
        // Drops the saved preview list so it doesn't outlive the screen in DataHolder.
        DataHolder.remove(getStateKey());
        super.finish();
    }

    public void showPreview(List<ImageEntity> list, GroupEntity album) {
        // Every open path needs isPreviewEnabled and an existing overlay; otherwise the call does
        // nothing.
        if (isPreviewEnabled() && this.previewLayout != null) {
            this.previewLayout.openPrivate(this, list, album);
        }
    }


    public void showPreviewAtPosition(List<ImageEntity> imageEntities, int position, GroupEntity groupEntity) {
        if (isPreviewEnabled() && this.previewLayout != null) {
            this.previewLayout.open(this, imageEntities, position, groupEntity);
        }
    }

    public void showPreviewWithCallback(List<ImageEntity> imageEntities, int current, ImageSelection callback) {
        showPreviewWithCallbackAndGroup(imageEntities, current, callback, null);
    }

    public void showPreviewWithCallbackAndGroup(List<ImageEntity> imageEntities, int current, ImageSelection callback, GroupEntity groupEntity) {
        if (isPreviewEnabled() && previewLayout != null) {
            previewLayout.openWithCallback(this, imageEntities, current, callback, groupEntity);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.previewLayout != null) {
            // Each activity result's request code is forwarded to the overlay's permission
            // callback, whatever the result code.
            this.previewLayout.onPermissionGranted(requestCode);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPreviewEnabled() && this.previewLayout != null) {
            // Brightness handling pairs with onResume and is skipped when the preview is disabled.
            this.previewLayout.applyBrightness();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPreviewEnabled() && this.previewLayout != null) {
            this.previewLayout.restoreBrightness();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a visible overlay is saved; the image list goes to DataHolder rather than the
        // bundle, while album and position go into outState under the keys initView reads.
        if (this.previewLayout != null && this.previewLayout.getVisibility() == View.VISIBLE) {
            DataHolder.put(getStateKey(), this.previewLayout.getImageList());
            outState.putParcelable("out_state_preview_album", this.previewLayout.getGroup());
            outState.putInt("out_state_preview_position", this.previewLayout.getCurrentPosition());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (this.previewLayout != null && this.previewLayout.getVisibility() == View.VISIBLE) {
            ComponentName componentName = intent.getComponent();
            // Starting DialogProgress while the overlay is showing closes the overlay first; other
            // targets leave it open.
            if (componentName != null && ClassUtil.isSameClass(componentName.getClassName(), DialogProgress.class)) {
                this.previewLayout.close();
            }
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    public boolean isPreviewEnabled() {
        // Overriding this to return false turns every show method and the pause and resume
        // brightness calls into no-ops.
        return true;
    }

}
