/*
 * Lists the sticker groups found on disk plus a More option, and a tap on a group hands a
 * thumbnail row of that group's files to MenuPanel. Tapping a thumbnail decodes the full file and
 * adds it to the sticker view. The group list is fixed when the view is built, and refresh
 * rebuilds it after a download.
 */
package com.prisario.photoeditor.panel.collage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.MoreActivity;
import com.prisario.photoeditor.myview.sticker.StickerView;
import com.prisario.photoeditor.panel.base.EditPanel;
import com.prisario.photoeditor.util.StringUtil;

/**
 * The sticker groups downloaded so far and "More", which opens the sticker downloads (request 8).
 * A group shows its stickers; a tap puts one on the collage.
 */
public class StickerPanel extends EditPanel {
    private final MenuPanel menuPanel;
    private final StickerView stickerView;

    public StickerPanel(Activity activity, MenuPanel menuPanel, StickerView stickerView) {
        super(activity);
        this.menuPanel = menuPanel;
        this.stickerView = stickerView;
    }

    @Override
    protected View createView() {
        HorizontalScrollView row = createRow(activity);
        // The groups are read from disk each time createView runs.
        for (String group : GroupFiles.listGroups("Sticker")) {
            addOption(row, StringUtil.getDisplayName(activity, group), v -> setGroup(group));
        }
        // Request code 8 opens the sticker downloads; the other arguments are passed on as they
        // are.
        addOption(row, activity.getString(R.string.collage_more), v -> MoreActivity.start(activity, 1, 2, 8));
        return row;
    }

    /** Shows the stickers of group. */
    public void setGroup(String group) {
        menuPanel.show(GroupFiles.createRow(activity, GroupFiles.listFiles("Sticker", group), file -> {
            // A file that doesn't decode to a bitmap is skipped without any message.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                stickerView.addSticker(new BitmapDrawable(activity.getResources(), bitmap));
            }
        }));
    }

    /** Lists the groups again, after a download. */
    public void refresh() {
        // Before the panel has first been shown there is nothing to rebuild, and the groups are
        // read when it opens.
        if (getView() != null) {
            container.removeView(getView());
            // The old view is removed first so the container doesn't hold both. setShown also
            // shows the new view, even if the old one was hidden.
            setShown(true);
        }
    }
}
