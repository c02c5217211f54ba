/*
 * Rebuilds a 2x2 grid of image views on each setCovers call, one per album for at most the first
 * four, each loaded through ImageLoader.loadGroup.
 */
package com.prisario.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.lb.library.DensityUtil;
import com.prisario.gallery.entity.GroupEntity;

import java.util.List;

import loader.ImageLoader;

/**
 * The cover of an album group: the covers of up to four of its albums in a 2x2 grid.
 */
public class GroupCoverView extends GridLayout {
    /**
     * Albums past the fourth are ignored, since the grid has only four cells.
     */
    private static final int MAX_COVERS = 4;

    public GroupCoverView(Context context) {
        this(context, null);
    }

    public GroupCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(2);
        setRowCount(2);
    }

    public void setCovers(Context context, List<GroupEntity> albums) {
        // Old covers go first, so a reused view shows only the new list; a null list leaves the
        // grid empty.
        removeAllViews();
        if (albums == null) {
            return;
        }
        int gap = DensityUtil.dp2px(context, 1);
        int count = Math.min(albums.size(), MAX_COVERS);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cell i goes to row i / 2 and column i % 2, so index 3 lands at row 1, column 1;
            // weight 1 lets rows and columns share the space evenly.
            LayoutParams params = new LayoutParams(spec(i / 2, 1f), spec(i % 2, 1f));
            // A zero size with weights makes each cell take an equal share rather than the image's
            // own size.
            params.width = 0;
            params.height = 0;
            // 1 dp on each side leaves a 2 dp gap between neighbouring covers.
            params.setMargins(gap, gap, gap, gap);
            addView(imageView, params);
            ImageLoader.loadGroup(context, albums.get(i), imageView);
        }
    }
}
