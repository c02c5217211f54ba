/*
 * Builds the editor's top-level tab rows in the shared panel container, one row at a time, and
 * routes each option tap to the collage layout or to the activity. showTab throws away the
 * previous row and builds a new one for the chosen index, so the row reflects the current photo
 * count and downloaded groups. tab and tabView record which row exists and whether it shows;
 * selectGroup, refreshGroups, canShow and handleBack read them. Picking a background group opens a
 * second-level row through MenuPanel, and taps there come back to setSelectedPath.
 */
package com.prisario.photoeditor.panel.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.activity.MoreActivity;
import com.prisario.photoeditor.myview.collage.factory.CollageLayoutFactory;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.panel.base.EditPanel;
import com.prisario.photoeditor.util.StringUtil;

import util.ScreenUtils;

/**
 * The editor's four tabs: 0 templates for the photo count, 1 frames, 2 aspect ratios, 3
 * backgrounds (colours, a gallery picture through request 6, the downloaded groups, and "More",
 * which opens the background downloads, request 7).
 */
public class CollageController {
    /**
     * Matched by index with FRAME_NAMES; the entry 0 is the no-frame choice and is passed to
     * setOverlayRes as it is.
     */
    private static final int[] FRAMES = {0, R.drawable.collage_frame_1, R.drawable.collage_frame_2};
    private static final int[] FRAME_NAMES = {R.string.frame_none, R.string.frame_thin, R.string.frame_wide};
    /**
     * Each ratio is width over height and is matched by index to RATIO_NAMES; for example 3f / 4
     * is 0.75.
     */
    private static final float[] RATIOS = {1f, 3f / 4, 4f / 3, 9f / 16, 16f / 9};
    private static final String[] RATIO_NAMES = {"1:1", "3:4", "4:3", "9:16", "16:9"};
    private static final int[] COLORS = {0xFFFFFFFF, 0xFF000000, 0xFF9E9E9E, 0xFFF8BBD0, 0xFFBBDEFB};
    private static final int[] COLOR_NAMES = {R.string.color_white, R.string.color_black, R.string.color_grey,
            R.string.color_pink, R.string.color_blue};
    private final GridCollageActivity activity;
    private final MenuPanel menuPanel;
    private final JigsawModelLayout layout;
    private final ViewGroup container;
    private HorizontalScrollView tabView;
    /**
     * Stays -1 until a tab is shown. Any index other than 0, 1 or 2 builds the background tab, but
     * selectGroup and refreshGroups only check for 3.
     */
    private int tab = -1;

    public CollageController(GridCollageActivity activity, MenuPanel menuPanel, JigsawModelLayout layout) {
        this.activity = activity;
        this.menuPanel = menuPanel;
        this.layout = layout;
        this.container = activity.findViewById(R.id.panel_container);
    }

    public void showTab(int index) {
        if (tabView != null) {
            // The old row is removed, not hidden, so the container never holds two tab rows.
            container.removeView(tabView);
        }
        tab = index;
        tabView = EditPanel.createRow(activity);
        switch (index) {
            case 0:
                int[] types = CollageLayoutFactory.getLayoutTypes(layout.getPhotoCount());
                for (int i = 0; i < types.length; i++) {
                    // Copied into an effectively final local so each lambda keeps its own index.
                    int template = i;
                    EditPanel.addOption(tabView, activity.getString(R.string.template_name, i + 1), v -> {
                        layout.setCollageTemplate(CollageLayoutFactory.createTemplate(activity,
                                CollageLayoutFactory.getLayoutTypes(layout.getPhotoCount()), template));
                        layout.layoutCells(layout.getWidth(), layout.getHeight());
                    });
                }
                break;
            case 1:
                for (int i = 0; i < FRAMES.length; i++) {
                    int frame = FRAMES[i];
                    EditPanel.addOption(tabView, activity.getString(FRAME_NAMES[i]), v -> layout.setOverlayRes(frame));
                }
                break;
            case 2:
                for (int i = 0; i < RATIOS.length; i++) {
                    float ratio = RATIOS[i];
                    EditPanel.addOption(tabView, RATIO_NAMES[i], v -> {
                        // A wide ratio keeps the screen width and shrinks the height, and a tall
                        // one does the reverse. On a 1080 px screen, 16:9 gives 1080 x 607 and
                        // 9:16 gives 607 x 1080, so both fit in a square one screen wide.
                        int side = ScreenUtils.getScreenWidth(activity);
                        activity.setCollageSize(ratio >= 1 ? side : (int) (side * ratio),
                                ratio >= 1 ? (int) (side / ratio) : side, false);
                    });
                }
                break;
            // Index 3, and any index not matched above, builds the background tab.
            default:
                for (int i = 0; i < COLORS.length; i++) {
                    int color = COLORS[i];
                    EditPanel.addOption(tabView, activity.getString(COLOR_NAMES[i]), v -> layout.setBackgroundContent(color));
                }
                EditPanel.addOption(tabView, activity.getString(R.string.background_gallery), v ->
                        activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 6));
                // Only the folders present when the row is built are listed; refreshGroups
                // rebuilds the row after a download.
                for (String group : GroupFiles.listGroups("Background")) {
                    EditPanel.addOption(tabView, StringUtil.getDisplayName(activity, group), v -> selectGroup(group));
                }
                EditPanel.addOption(tabView, activity.getString(R.string.collage_more), v -> MoreActivity.start(activity, 0, 1, 7));
        }
        container.addView(tabView);
        EditPanel.showOnly(container, tabView);
    }

    /** Shows the background tab with the pictures of group. */
    public void selectGroup(String group) {
        // The background tab is rebuilt only when it isn't already the visible row, so MenuPanel
        // records it as the row that back should return to.
        if (tab != 3 || tabView == null || tabView.getVisibility() != View.VISIBLE) {
            showTab(3);
        }
        menuPanel.show(GroupFiles.createRow(activity, GroupFiles.listFiles("Background", group),
                file -> setSelectedPath(file.getPath())));
    }

    /** Makes the picture at path the collage's background. */
    public void setSelectedPath(String path) {
        // decodeFile gives null for a missing or undecodable file, and the background then stays
        // as it was.
        android.graphics.Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            layout.setBackgroundContent(bitmap);
        }
    }

    /** Whether the top bar may show: no tab is open. */
    public boolean canShow() {
        // Also true when another panel's showOnly has hidden the row.
        return tabView == null || tabView.getVisibility() != View.VISIBLE;
    }

    public boolean handleBack() {
        if (tabView != null && tabView.getVisibility() == View.VISIBLE) {
            // The row is only hidden: it stays in the container and tab keeps its value, so
            // refreshGroups can still rebuild it.
            tabView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /** Lists the background groups again, after a download. */
    public void refreshGroups() {
        if (tab == 3 && tabView != null) {
            // The visibility is read before showTab, because showTab always shows the new row.
            boolean shown = tabView.getVisibility() == View.VISIBLE;
            showTab(3);
            if (!shown) {
                // Keeps a hidden background tab hidden after the rebuild, so a finished download
                // doesn't pop the row open.
                tabView.setVisibility(View.GONE);
            }
        }
    }

    /** Closes the open tab, as the cells have been rearranged. */
    public void reset() {
        handleBack();
    }

    public void release() {
        if (tabView != null) {
            container.removeView(tabView);
            // tab keeps its last value here; only the row is dropped.
            tabView = null;
        }
    }
}
