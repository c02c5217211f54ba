/*
 * Shows a read-only detail page for one album. The static launcher packs a GroupEntity and a path
 * flag into the intent; initView unpacks them, fills the text fields and builds a fling detector.
 * dispatchTouchEvent feeds every touch to that detector, which closes the page on a long downward
 * swipe. The same pair of transition animations is applied when the page opens and when it
 * finishes.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.CustomToolbarLayout;

import java.io.File;

import app.resources.AnimationIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import theme.ThemeManager;

import app.gallery.ops.DateTimeUtils;
import util.ScreenUtils;

public class DetailAlbumActivity extends BaseActivity {
    /**
     * Built in initView; dispatchTouchEvent hands it every touch before normal dispatch.
     */
    public GestureDetector gestureDetector;

    /**
     * Fills the detail views from the album, and a null entity leaves the layout as inflated. The
     * count string gets the boxed item count as its only format argument.
     */
    private void showDetail(GroupEntity groupEntity, boolean hasPath) {
        if (groupEntity != null) {
            String formattedSize = Formatter.formatFileSize(this, groupEntity.getSize());
            ((TextView) findViewById(ViewIds.detailName)).setText(groupEntity.getBucketName());
            ((TextView) findViewById(ViewIds.detailLastModified)).setText(DateTimeUtils.formatWithPattern(groupEntity.getLastModify(), "yyyy-MM-dd HH:mm:ss"));
            ((TextView) findViewById(ViewIds.detailSize)).setText(formattedSize);
            ((TextView) findViewById(ViewIds.detailCount)).setText(getString(StringIds.albumItemCount, Integer.valueOf(groupEntity.getCount())));
            // The shown path is the absolute path of the parent directory of the entity's path, so
            // an entity path of /sdcard/DCIM/Camera/a.jpg is shown as /sdcard/DCIM/Camera.
            if (hasPath) {
                ((TextView) findViewById(ViewIds.detailPath)).setText(new File(groupEntity.getPath()).getParentFile().getAbsolutePath());
            } else {
                // Both the title and the value are hidden, so no empty path row is left behind.
                findViewById(ViewIds.pathTitle).setVisibility(View.GONE);
                findViewById(ViewIds.detailPath).setVisibility(View.GONE);
            }
            // Only an album whose id is 17 loses the extra section, and its layout and title go
            // together.
            if (groupEntity.getAlbumId() == 17) {
                findViewById(ViewIds.albumExtraLayout).setVisibility(View.GONE);
                findViewById(ViewIds.albumExtraTitle).setVisibility(View.GONE);
            }
        }
    }

    /**
     * The extras keys must match what initView reads. The entity goes under preview_detail and is
     * read back with getParcelableExtra; the flag goes under hasPath_detail.
     */
    public static void start(BaseActivity baseActivity, GroupEntity groupEntity, boolean hasPath) {
        Intent intent = new Intent(baseActivity, DetailAlbumActivity.class);
        intent.putExtra("preview_detail", groupEntity);
        intent.putExtra("hasPath_detail", hasPath);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        CustomToolbarLayout customToolbarLayout = (CustomToolbarLayout) findViewById(ViewIds.toolbarLayout);
        customToolbarLayout.setup(this, StringIds.details);
        overridePendingTransition(AnimationIds.albumDetailEnter, AnimationIds.albumDetailExit);
        // A missing hasPath_detail extra defaults to true, so the path is shown.
        showDetail((GroupEntity) getIntent().getParcelableExtra("preview_detail"), getIntent().getBooleanExtra("hasPath_detail", true));
        this.gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
                // A downward swipe of at least a fifth of the screen height closes the page
                if (((double) Math.round(motionEvent2.getRawY() - motionEvent.getRawY())) >= ((double) ScreenUtils.getScreenHeight(DetailAlbumActivity.this)) * 0.2d) {
                    // On a 2000 px tall screen the threshold is 400. A fling from raw y 300 to 750
                    // (difference 450) finishes the page; an upward fling gives a negative
                    // difference and never does.
                    DetailAlbumActivity.this.finish();
                }
                // Returning false leaves the fling unconsumed, so the listener only watches.
                return false;
            }
        });
        applyTheme(ThemeManager.getInstance().getTheme());
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityDetailAlbum;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The detector sees every event first, but its result is ignored, so views still receive
        // all touches.
        this.gestureDetector.onTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this transition replaces the default closing one.
        overridePendingTransition(AnimationIds.albumDetailEnter, AnimationIds.albumDetailExit);
    }
}
