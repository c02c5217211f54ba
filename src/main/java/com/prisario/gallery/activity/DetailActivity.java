/*
 * Builds the details page as pairs of label and value text views added to one LinearLayout. The
 * images arrive through DataHolder rather than the intent, so start must store them before the
 * activity reads them; with none it finishes at once. A single image gives per-file rows, and
 * several give a count and a summed size.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.DataHolder;
import com.prisario.gallery.view.CustomToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import app.gallery.ops.DateTimeUtils;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import theme.ThemeManager;

/**
 * The details page of selected images, handed over through DataHolder under "preview_detail".
 * One image shows its name, date, size, resolution and path; several show their count and total
 * size.
 */
public class DetailActivity extends BaseActivity {

    private LinearLayout detailList;

    public static void start(BaseActivity activity, List<ImageEntity> images) {
        // Copied, so later changes to the caller's list do not reach the page.
        DataHolder.put("preview_detail", new ArrayList<>(images));
        activity.startActivity(new Intent(activity, DetailActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityDetail;
    }

    @Override
    protected boolean isAutoRequestPermission() {
        return false;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ((CustomToolbarLayout) findViewById(ViewIds.toolbarLayout)).setup(this, StringIds.details);
        detailList = findViewById(ViewIds.detailList);
        List<ImageEntity> images = (List<ImageEntity>) DataHolder.get("preview_detail", true);
        if (images == null || images.isEmpty()) {
            finish();
            return;
        }
        if (images.size() == 1) {
            ImageEntity image = images.get(0);
            addRow(StringIds.detailName, image.getFileName());
            // The date taken wins when it is known; a value of 0 or less falls back to the file's
            // modified time, so a photo with no taken date still shows a time.
            long time = image.getDateTaken() > 0 ? image.getDateTaken() : image.getLastModified();
            addRow(StringIds.detailTime, DateTimeUtils.formatWithPattern(time, "yyyy-MM-dd HH:mm"));
            addRow(StringIds.detailSize, Formatter.formatFileSize(this, image.getSize()));
            // Shown only when both sides are known, for example 4000 x 3000; a 0 in either one
            // leaves the row out.
            if (image.getWidth() > 0 && image.getHeight() > 0) {
                addRow(StringIds.detailResolution, image.getWidth() + " x " + image.getHeight());
            }
            addRow(StringIds.detailPath, image.getPath());
        } else {
            // Sizes add up in a long, so many large files do not overflow; three files of
            // 2,000,000 bytes give 6,000,000 bytes before formatting.
            long total = 0;
            for (ImageEntity image : images) {
                total += image.getSize();
            }
            addRow(StringIds.detailCount, String.valueOf(images.size()));
            addRow(StringIds.detailSize, Formatter.formatFileSize(this, total));
        }
    }

    private void addRow(int labelRes, String value) {
        // An empty or null value adds no row, so a missing name or path leaves its label out as
        // well.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        TextView label = new TextView(this);
        label.setText(labelRes);
        label.setTextColor(ThemeManager.getInstance().getTheme().getSecondaryTextColor());
        TextView text = new TextView(this);
        text.setText(value);
        text.setTextColor(ThemeManager.getInstance().getTheme().getTextColor());
        text.setTextIsSelectable(true);
        // The space below each value separates one pair from the next.
        text.setPadding(0, 0, 0, DensityUtil.dp2px(this, 8));
        detailList.addView(label);
        detailList.addView(text);
    }
}
