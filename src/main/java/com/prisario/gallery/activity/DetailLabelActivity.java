/*
 * Shows the detail sheet for one image or video and lets the user rename it or set its label.
 * initView reads the ImageEntity from the intent and finishes at once when it is absent. Otherwise
 * it caches the views, and loadDetail fills the file, media and EXIF fields, hiding any row that
 * has no value. The rename and label dialogs come from the base gallery activity. Their callbacks
 * refresh the shown fields and post an ImageInfoChangeEvent carrying the same entity. A downward
 * fling, fed through dispatchTouchEvent, closes the page, and opening and closing use the same
 * transition pair.
 */
package com.prisario.gallery.activity;

import com.prisario.gallery.util.PathUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ExifInfo;

import java.io.File;
import java.text.DecimalFormat;

import app.gallery.ops.DateTimeUtils;
import app.resources.AnimationIds;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import event.EventBus;
import event.ImageInfoChangeEvent;

import util.FileUtil;
import util.ScreenUtils;
import util.StatusBarHelper;

public class DetailLabelActivity extends BaseGalleryActivity implements View.OnClickListener {
    /**
     * The entity being shown, set once in initView. The dialog callbacks re-read its path and
     * label rather than taking new values from the callback.
     */
    private ImageEntity entity;
    public GestureDetector gestureDetector;
    public ImageView labelIcon;
    private TextView labelTitleView;
    private TextView labelValueView;
    private TextView nameView;
    private TextView pathView;

    /**
     * Everything runs inside one try. An exception at any step, such as the file or EXIF read,
     * stops the remaining steps; fields not yet reached keep their layout defaults, and the error
     * is only printed.
     */
    private void loadDetail() {
        try {
            String path = this.entity.getPath();
            this.nameView.setText(PathUtils.getFileName(path));
            ((TextView) findViewById(ViewIds.detailLastModified)).setText(DateTimeUtils.formatWithPattern(new File(path).lastModified(), "yyyy-MM-dd HH:mm"));
            ((TextView) findViewById(ViewIds.detailDate)).setText(DateTimeUtils.formatWithPattern(this.entity.getDateTaken(), "yyyy-MM-dd HH:mm"));
            // The location row is hidden both for an empty address and for the literal marker
            // unknow_address.
            if (TextUtils.isEmpty(this.entity.getAddress()) || this.entity.getAddress().equals("unknow_address")) {
                findViewById(ViewIds.locationLayout).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(ViewIds.detailLocation)).setText(this.entity.getAddress());
            }
            ((TextView) findViewById(ViewIds.detailSize)).setText(Formatter.formatFileSize(this, this.entity.getSize()).toUpperCase());
            // Megapixels are width*height/1,000,000 with one decimal, so 4000x3000 gives 12.0. The
            // text is set before the zero check, so a zero dimension still formats 0.0, but its
            // row is then hidden.
            int width = this.entity.getWidth();
            int height = this.entity.getHeight();
            ((TextView) findViewById(ViewIds.detailResolution)).setText(getString(StringIds.resolutionFormat, new DecimalFormat("0.0").format(width * height / 1000.0f / 1000.0f), Integer.valueOf(width), Integer.valueOf(height)));
            if (width == 0 || height == 0) {
                findViewById(ViewIds.resolutionLayout).setVisibility(View.GONE);
            }
            // updateLabel writes into the cached label views, so loadDetail must run after
            // initView has looked them up.
            updateLabel();
            this.pathView.setText(path);
            // A zero duration hides the whole duration row.
            if (this.entity.getDuration() == 0) {
                findViewById(ViewIds.durationLayout).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(ViewIds.detailDuration)).setText(DateTimeUtils.formatDuration(this.entity.getDuration()));
            }
            // EXIF is read from the file path. Each EXIF row below is shown only when its value is
            // non-null (the model row also needs a non-empty value); otherwise its whole layout is
            // hidden.
            ExifInfo exifInfo = ExifInfo.fromPath(path);
            if (!TextUtils.isEmpty(exifInfo.getModel())) {
                ((TextView) findViewById(ViewIds.detailModel)).setText(exifInfo.getModel());
            } else {
                findViewById(ViewIds.modelLayout).setVisibility(View.GONE);
            }
            if (exifInfo.getFocalLength() != null) {
                ((TextView) findViewById(ViewIds.detailFocalLength)).setText(exifInfo.getFocalLength());
            } else {
                findViewById(ViewIds.focalLengthLayout).setVisibility(View.GONE);
            }
            if (exifInfo.getAperture() != null) {
                ((TextView) findViewById(ViewIds.detailAperture)).setText(exifInfo.getAperture());
            } else {
                findViewById(ViewIds.apertureLayout).setVisibility(View.GONE);
            }
            if (exifInfo.getIso() != null) {
                ((TextView) findViewById(ViewIds.detailIso)).setText(exifInfo.getIso());
            } else {
                findViewById(ViewIds.isoLayout).setVisibility(View.GONE);
            }
            // White balance and flash are computed twice, once for the check and once for the
            // text, and both take the activity as a Context.
            if (exifInfo.getWhiteBalance(this) != null) {
                ((TextView) findViewById(ViewIds.detailWhiteBalance)).setText(exifInfo.getWhiteBalance(this));
            } else {
                findViewById(ViewIds.whiteBalanceLayout).setVisibility(View.GONE);
            }
            if (exifInfo.getFlash(this) != null) {
                ((TextView) findViewById(ViewIds.detailFlash)).setText(exifInfo.getFlash(this));
            } else {
                findViewById(ViewIds.flashLayout).setVisibility(View.GONE);
            }
            if (exifInfo.getExposure() != null) {
                ((TextView) findViewById(ViewIds.detailExposure)).setText(exifInfo.getExposure());
            } else {
                findViewById(ViewIds.exposureLayout).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the label row between two modes. With no label, the value is hidden and the add
     * text and icon are shown; with a label, the value is shown with the edit text and icon.
     * Called on load and after the label dialog.
     */
    private void updateLabel() {
        String label = this.entity.getLabel();
        if (TextUtils.isEmpty(label)) {
            this.labelValueView.setVisibility(View.GONE);
            this.labelTitleView.setText(StringIds.addLabel);
            this.labelIcon.setImageResource(ResourceIds.iconAddLabel);
            return;
        }
        this.labelValueView.setVisibility(View.VISIBLE);
        this.labelValueView.setText(label);
        this.labelTitleView.setText(StringIds.editLabel);
        this.labelIcon.setImageResource(ResourceIds.iconEditLabel);
    }

    /**
     * The entity goes under group_entity, the key that initView reads with getParcelableExtra.
     */
    public static void start(BaseActivity baseActivity, ImageEntity imageEntity) {
        Intent intent = new Intent(baseActivity, DetailLabelActivity.class);
        intent.putExtra("group_entity", imageEntity);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void initView(View view, Bundle bundle) {
        // The transition is set before the entity check, so it also applies when a missing entity
        // finishes the page at once.
        overridePendingTransition(AnimationIds.labelDetailEnter, AnimationIds.labelDetailExit);
        StatusBarHelper.setupStatusBar(this);
        this.entity = (ImageEntity) getIntent().getParcelableExtra("group_entity");
        // Returns before any view is cached, loadDetail runs or the gesture detector is built.
        if (this.entity == null) {
            finish();
            return;
        }
        findViewById(ViewIds.backButton).setOnClickListener(this);
        this.nameView = (TextView) findViewById(ViewIds.detailName);
        this.pathView = (TextView) findViewById(ViewIds.detailPath);
        this.labelValueView = (TextView) findViewById(ViewIds.detailLabel);
        this.labelIcon = (ImageView) findViewById(ViewIds.labelIcon);
        this.labelTitleView = (TextView) findViewById(ViewIds.labelTitle);
        findViewById(ViewIds.labelLayout).setOnClickListener(this);
        findViewById(ViewIds.renameButton).setOnClickListener(this);
        // Runs after all cached views are assigned, because loadDetail and updateLabel write into
        // them.
        loadDetail();
        this.gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
                // A downward swipe of at least a fifth of the screen height closes the page
                if (((double) Math.round(motionEvent2.getRawY() - motionEvent.getRawY())) >= ((double) ScreenUtils.getScreenHeight(DetailLabelActivity.this)) * 0.2d) {
                    DetailLabelActivity.this.finish();
                }
                // Returning false leaves the fling unconsumed; the detector only watches for the
                // close gesture.
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityDetailLabel;
    }

    @Override
    protected boolean onPreCreate(Bundle bundle) {
        // The dim-behind flag is cleared before the base class creates the window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Returns the base class's answer unchanged after the flag is cleared.
        return super.onPreCreate(bundle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Every touch reaches the detector first; its result is ignored, so normal dispatch still
        // happens.
        this.gestureDetector.onTouchEvent(motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing transition matches the opening one.
        overridePendingTransition(AnimationIds.labelDetailEnter, AnimationIds.labelDetailExit);
    }

    @Override
    public void onClick(View view) {
        // Back goes through onBackPressed rather than calling finish directly.
        if (view.getId() == ViewIds.backButton) {
            onBackPressed();
        } else if (view.getId() == ViewIds.renameButton) {
            // The success argument is not checked. Whenever the callback runs, the name and path
            // are re-read from the entity and an ImageInfoChangeEvent is posted.
            showRenameImageDialog(this.entity, success -> {
                String path = this.entity.getPath();
                this.nameView.setText(PathUtils.getFileName(path));
                this.pathView.setText(path);
                EventBus.getInstance().post(ImageInfoChangeEvent.create(this.entity));
            });
        } else if (view.getId() == ViewIds.labelLayout) {
            // The second argument is true exactly when the entity has no label. Afterwards
            // updateLabel redraws the row from the entity and the change is posted.
            showImageDialog(this.entity, TextUtils.isEmpty(this.entity.getLabel()), success -> {
                updateLabel();
                EventBus.getInstance().post(ImageInfoChangeEvent.create(this.entity));
            }, null);
        }
    }
}
